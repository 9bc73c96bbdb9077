/*
 * Models one team's row in a standings table, carrying a superset of the fields any sport may
 * send, and pairs it with a Gson deserializer that chooses the concrete subclass. The deserializer
 * reads the SportID value and hands the same JSON back to Gson as the matching subclass. Boxed
 * fields stay null when a sport doesn't send them, while primitives such as wins, losses and
 * winningPercentage read 0. The deserializer only takes effect once it is registered with a Gson
 * instance.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Team standings MVO; holds the members of all sports, so some may be unset for a given sport.
 */
public class TeamStandingsMVO implements HasTeamInfo {

    private String name;
    private String standingsName;
    private long teamId;
    private int wins;
    private int losses;
    /**
     * Read from the JSON key CSNID, which is named explicitly rather than taken from the field
     * name.
     */
    @SerializedName("CSNID")
    private String csnId;
    private String primaryColor;
    private String secondaryColor;
    private String sportacularColor;
    /**
     * A primitive float, so an absent value reads 0.0, not null.
     */
    private float winningPercentage;
    /**
     * Boxed so that a sport without ties leaves it null instead of 0. Callers must null-check
     * before unboxing, like for the other Integer fields below.
     */
    private Integer ties;
    private String gamesBack;
    /**
     * Boxed, unlike winningPercentage, so an absent value can be told apart from zero.
     */
    private Float wildCardGamesBack;
    private String streak;
    private String last10;
    private Integer place;
    /**
     * These four Boolean flags stay null when absent, and their getters turn null into false.
     */
    private Boolean wonDivision;
    private Boolean madePlayoffs;
    private Boolean wonConference;
    private Boolean clinchedHomeField;
    private String confGamesBack;
    private Integer confPlace;
    private Integer confWins;
    private Integer confLosses;
    private Integer confTies;
    
    
    private Integer pointsFor;
    private Integer pointsAgainst;
    private Integer points;
    /**
     * Returned by getSplits as stored, so it is null when absent and is the same list the caller
     * holds.
     */
    private List<TeamSplitMVO> splits;

    /**
     * Keyed as SportID, the same key the deserializer reads to pick the subclass, so the field and
     * the class choice come from one value.
     */
    @SerializedName("SportID")
    private int sportId;

    public TeamStandingsMVO() {
    }

    @Override
    public String getName() {
        return name;
    }

    public String getStandingsName() {
        return standingsName;
    }

    public long getTeamId() {
        return teamId;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    @Override
    public String getCsnId() {
        return csnId;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getSportacularColor() {
        return sportacularColor;
    }

    public float getWinningPercentage() {
        return winningPercentage;
    }

    public Integer getTies() {
        return ties;
    }

    public String getGamesBack() {
        return gamesBack;
    }

    public Float getWildCardGamesBack() {
        return wildCardGamesBack;
    }

    public String getStreak() {
        return streak;
    }

    public String getLast10() {
        return last10;
    }

    public Integer getPlace() {
        return place;
    }

    /**
     * Null is reported as false, so callers can't tell an absent flag from a false one. The three
     * getters below follow the same rule.
     */
    public boolean getWonDivision() {
        return wonDivision == null ? false : wonDivision;
    }

    public boolean getMadePlayoffs() {
        return madePlayoffs == null ? false : madePlayoffs;
    }

    public boolean getWonConference() {
        return wonConference == null ? false : wonConference;
    }

    public boolean getClinchedHomeField() {
        return clinchedHomeField == null ? false : clinchedHomeField;
    }

    public String getConfGamesBack() {
        return confGamesBack;
    }

    public Integer getConfPlace() {
        return confPlace;
    }

    public Integer getConfWins() {
        return confWins;
    }

    public Integer getConfLosses() {
        return confLosses;
    }

    public Integer getConfTies() {
        return confTies;
    }

    public Integer getPointsFor() {
        return pointsFor;
    }

    public Integer getPointsAgainst() {
        return pointsAgainst;
    }

    public Integer getPoints() {
        return points;
    }

    public List<TeamSplitMVO> getSplits() {
        return splits;
    }

    public int getSportId() {
        return sportId;
    }

    /**
     * Looks up the Sport again on each call from the stored int id; what an unknown id gives back
     * is decided by Sport.getSport.
     */
    public Sport getSport() {
        return Sport.getSport(sportId);
    }

    /**
     * Dumps every field, printing null for boxed fields that were never sent and using the splits
     * list's own toString.
     */
    @Override
    public String toString() {
        return "TeamStandingsMVO [name=" + name + ", standingsName=" + standingsName + ", teamId=" + teamId + ", wins=" + wins + ", losses=" + losses + ", csnId=" + csnId + ", primaryColor=" + primaryColor + ", secondaryColor=" + secondaryColor + ", sportacularColor=" + sportacularColor + ", winningPercentage=" + winningPercentage + ", ties=" + ties
                + ", gamesBack=" + gamesBack + ", wildCardGamesBack=" + wildCardGamesBack + ", streak=" + streak + ", last10=" + last10 + ", place=" + place + ", wonDivision=" + wonDivision + ", madePlayoffs=" + madePlayoffs + ", wonConference=" + wonConference + ", clinchedHomeField=" + clinchedHomeField + ", confGamesBack=" + confGamesBack
                + ", confPlace=" + confPlace + ", confWins=" + confWins + ", confLosses=" + confLosses + ", confTies=" + confTies + ", pointsFor=" + pointsFor + ", pointsAgainst=" + pointsAgainst + ", points=" + points + ", splits=" + splits
                + ", sportId=" + sportId + "]";
    }

    /**
     * Custom deserializer that picks the sport specific standings class from the SportID field.
     */
    public static class TeamMvoDeserializer extends BaseObject implements JsonDeserializer<TeamStandingsMVO> {

        /**
         * Checks NCAA first, so an NCAA sport gets TeamNCAAStandingsMVO even if it is also soccer.
         * Soccer other than Y_FB_MLS gets TeamSoccerStandingsMVO, and every other sport gets
         * TeamStandingsBasicMVO. For example, Y_FB_MLS, when not NCAA, fails the identity check in
         * the soccer branch and lands on the basic class.
         */
        private static final Class<? extends TeamStandingsMVO> getTeamMVOClassBySport(Sport sport) {
            return sport.isNCAA() ? TeamNCAAStandingsMVO.class : (sport.isSoccer() && sport != Sport.Y_FB_MLS) ? TeamSoccerStandingsMVO.class : TeamStandingsBasicMVO.class;
        }

        @Override
        public TeamStandingsMVO deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            // The element must be a JSON object. Without a SportID key the method throws
            // UnsupportedOperationException, an unchecked exception that isn't a
            // JsonParseException.
            JsonObject json = element.getAsJsonObject();
            if (!json.has("SportID")) {
                throw new UnsupportedOperationException("don't know how to deserialize json team for unknown sportId");

            } else {
                // Reads SportID as a long and resolves it to a Sport. Sport.getSport must return a
                // Sport here, because the class chooser calls methods on it.
                long sportId = json.get("SportID").getAsLong();
                Sport sport = Sport.getSport(sportId);
                Class<? extends TeamStandingsMVO> clazz = getTeamMVOClassBySport(sport);
                // Passes the unchanged element back to the context with the concrete subclass, so
                // the subclass's own fields and the inherited ones are filled from the same JSON
                // object.
                return (TeamStandingsMVO) context.deserialize(element, clazz);
            }
        }

    }

}

/*
 * Season and scheduling data for one sport, deserialized from JSON: season phase dates, week
 * counts, region, alert types and flags. Each JsonDateFullMVO becomes a Date through one helper
 * that replaces a missing date with the current time. GsonTypeAdapter reads the NameModern field
 * to choose the concrete subclass, weekly or default, and then deserializes into it. Subclasses
 * supply newGameSchedule.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.mobile.ysports.data.GameSchedule;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class SportMVO extends BaseObject {

    /**
     * Mapped to the JSON key competition.
     */
    @SerializedName("competition")
    private boolean competition;
    private List<AlertTypeServer> alertEventTypes;
    private SportRegion sportRegion;
    private JsonDateFullMVO preSeasonEndDate;
    private JsonDateFullMVO regularSeasonStartDate;
    private boolean disabled;

    /**
     * Same key that GsonTypeAdapter reads to choose the subclass.
     */
    @SerializedName("NameModern")
    private String nameModern;
    private String newsLeagueId;
    private Integer week;
    private Integer totalWeeks;
    private Integer totalPreSeasonWeeks;

    private JsonDateFullMVO preSeasonStartDate;
    private JsonDateFullMVO maxDate;
    private JsonDateFullMVO minDate;
    private JsonDateFullMVO regularSeasonEndDate;
    private JsonDateFullMVO postSeasonStartDate;
    private JsonDateFullMVO postSeasonEndDate;

    public boolean isDisabled() {
        return disabled;
    }

    public String getNameModern() {
        return nameModern;
    }

    public String getNewsLeagueId() {
        return newsLeagueId;
    }

    public Integer getWeek() {
        return week;
    }
    
    public Integer getTotalWeeks() {
        return totalWeeks;
    }

    public Integer getTotalPreSeasonWeeks() {
        return totalPreSeasonWeeks;
    }

    /**
     * A missing date yields the current time at the moment of the call, not null, so absent season
     * dates look like "now".
     */
    private Date getDate(JsonDateFullMVO in) {
         return in == null ? Calendar.getInstance().getTime() : in.getDate();
     }
    public Date getMinDate() {
        return getDate(minDate);
    }
    public Date getMaxDate() {
        return getDate(maxDate);
    }
    public Date getPreSeasonStartDate() {
        return getDate(preSeasonStartDate);
    }
    public Date getPreSeasonEndDate() {
        return getDate(preSeasonEndDate);
    }
    public Date getRegularSeasonStartDate() {
        return getDate(regularSeasonStartDate);
    }
    public Date getRegularSeasonEndDate() {
        return getDate(regularSeasonEndDate);
    }
    public Date getPostSeasonStartDate() {
        return getDate(postSeasonStartDate);
    }
    public Date getPostSeasonEndDate() {
        return getDate(postSeasonEndDate);
    }

    /**
     * The day whose games are shown first: now, moved into the sport's min to max date range when
     * it falls outside.
     */
    public Date getGameDate() {
        // The null checks use the fields themselves, so a missing bound is skipped instead of
        // being compared with a second reading of the clock. Example: if now is after maxDate,
        // maxDate is returned; with neither bound set, now is returned.
        Date now = Calendar.getInstance().getTime();
        if (minDate != null && now.before(getMinDate())) {
            return getMinDate();
        }
        if (maxDate != null && now.after(getMaxDate())) {
            return getMaxDate();
        }
        return now;
    }

    /**
     * Each concrete subclass creates the schedule type matching its paging.
     */
    public abstract GameSchedule newGameSchedule();
        
    public SportRegion getSportRegion() {
        return sportRegion;
    }

    public boolean isCompetition() {
        return competition;
    }

    public List<AlertTypeServer> getAlertEventTypes() {
        return alertEventTypes;
    }


    /**
     * Routes deserialization to a concrete subclass chosen from the sport named in the JSON. It
     * fails outright without NameModern, but it tolerates an unknown name.
     */
    public static class GsonTypeAdapter extends BaseObject implements JsonDeserializer<SportMVO>, JsonSerializer<SportMVO> {
        public static final String JSON_NAME_MODERN = "NameModern";

        @Override
        public SportMVO deserialize(JsonElement element, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject json = element.getAsJsonObject();

            // Get the sport
            if (!json.has(JSON_NAME_MODERN)) {
                // A missing NameModern key aborts deserialization with an
                // UnsupportedOperationException, which is not a JsonParseException.
                throw new UnsupportedOperationException("don't know how to deserialize json sport for unknown sport NameModern");
            }
            String nameModern = json.get(JSON_NAME_MODERN).getAsString();
            // An unrecognised name gives Sport.UNK with a warning instead of an error, so such
            // JSON still deserializes.
            Sport sport = getSportNoLogError(nameModern);

            // Get the class for that sport
            Class<? extends SportMVO> sportMvoClass = getSportMvoClassFromSport(sport);

            // Deserialize using that class
            return context.deserialize(element, sportMvoClass);
        }

        private Sport getSportNoLogError(String nameModern) {
            Sport sport = Sport.UNK;
            try {
                sport = Sport.getSportFromSportacularSymbolModern(nameModern);
            } catch (Exception e) {
                SLog.w("did not recognize sport %s", nameModern);
            }
            return sport;
        }

        @Override
        public JsonElement serialize(SportMVO in, Type type, JsonSerializationContext ctx) {
            return ctx.serialize(in);
        }
    }

    /**
     * Week-based sports map to WeeklySportMVO; every other sport maps to DefaultSportMVO.
     */
    private static Class<? extends SportMVO> getSportMvoClassFromSport(Sport sport)
    {
        return sport.isWeekBased() ? WeeklySportMVO.class : DefaultSportMVO.class;
    }

    @Override
    public String toString() {
        return "SportMVO{" +
                ", disabled=" + disabled +
                ", nameModern='" + nameModern + '\'' +
                ", newsLeagueId='" + newsLeagueId + '\'' +
                ", week=" + week +
                ", totalWeeks=" + totalWeeks +
                ", totalPreSeasonWeeks=" + totalPreSeasonWeeks +
                ", minDate=" + minDate +
                ", maxDate=" + maxDate +
                ", preSeasonStartDate=" + preSeasonStartDate +
                ", preSeasonEndDate=" + preSeasonEndDate +
                ", regularSeasonStartDate=" + regularSeasonStartDate +
                ", regularSeasonEndDate=" + regularSeasonEndDate +
                ", postSeasonStartDate=" + postSeasonStartDate +
                ", postSeasonEndDate=" + postSeasonEndDate +
                ", sportRegion=" + sportRegion +
                ", competition=" + competition +
                ", alertEventTypes=" + alertEventTypes +
                '}';
    }
}

/*
 * Read-only holder for one team's standings figures: win, loss and tie counts, percentages,
 * points, games-back values, streaks, record strings, positions and poll rank, plus four clinch
 * flags. Every figure is kept as the String it arrives in, so callers must parse numbers
 * themselves and handle null for absent fields. The Gson annotation maps the JSON key "Played" to
 * gamesPlayed; every other field uses its own name as the key.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class StandingsYVO extends BaseObject
{
    private String wins;
    private String ties;
    /**
     * Overtime losses, exposed under the longer name getOvertimeLosses.
     */
    private String otl;
    private String losses;
    /**
     * This is the only renamed field, so a change to that JSON key needs only this annotation
     * updated.
     */
    @SerializedName("Played")
    private String gamesPlayed;
    /**
     * Held as text, so its format stays as received; nothing here derives it from wins and losses.
     */
    private String winPct;
    private String pointsAgainst;
    private String pointsFor;
    private String points;
    private String pointsDifferential;
    private String wcGamesBack;
    private String gamesBack;
    private String confGamesBack;
    private String streak;
    private String recordLast10;
    private String recordOverall;
    private String recordConference;
    private String position;
    private String positionWildcard;
    private String pollRank;
    /**
     * Primitive flags, so each reads false when never set, while the String fields read null.
     */
    private boolean clinchedDivision;
    private boolean clinchedPlayoff;
    private boolean clinchedConference;
    private boolean clinchedHome;

    public String getWins()
    {
        return wins;
    }

    public String getTies()
    {
        return ties;
    }

    /**
     * The getter name differs from the field name otl.
     */
    public String getOvertimeLosses()
    {
        return otl;
    }

    public String getPollRank()
    {
        return pollRank;
    }

    public String getLosses()
    {
        return losses;
    }

    public String getPointsAgainst()
    {
        return pointsAgainst;
    }

    public String getPointsFor()
    {
        return pointsFor;
    }

    public String getPointsDifferential()
    {
        return pointsDifferential;
    }

    public String getPosition()
    {
        return position;
    }

    public String getPoints()
    {
        return points;
    }

    public String getWcGamesBack()
    {
        return wcGamesBack;
    }

    public String getWinPct()
    {
        return winPct;
    }

    public String getStreak()
    {
        return streak;
    }

    public String getRecordLast10()
    {
        return recordLast10;
    }

    public String getGamesBack()
    {
        return gamesBack;
    }

    public String getConfGamesBack()
    {
        return confGamesBack;
    }

    public String getRecordOverall()
    {
        return recordOverall;
    }

    public String getRecordConference()
    {
        return recordConference;
    }

    public String getGamesPlayed()
    {
        return gamesPlayed;
    }

    public String getPositionWildcard()
    {
        return positionWildcard;
    }

    public boolean getClinchedDivision()
    {
        return clinchedDivision;
    }

    public boolean getClinchedPlayoff()
    {
        return clinchedPlayoff;
    }

    public boolean getClinchedConference()
    {
        return clinchedConference;
    }

    public boolean getClinchedHome()
    {
        return clinchedHome;
    }

    /**
     * Lists every field, with strings quoted and flags unquoted, then appends BaseObject's own
     * toString.
     */
    @Override
    public String toString()
    {
        return "StandingsYVO{" +
                "wins='" + wins + '\'' +
                ", ties='" + ties + '\'' +
                ", otl='" + otl + '\'' +
                ", losses='" + losses + '\'' +
                ", gamesPlayed='" + gamesPlayed + '\'' +
                ", winPct='" + winPct + '\'' +
                ", pointsAgainst='" + pointsAgainst + '\'' +
                ", pointsFor='" + pointsFor + '\'' +
                ", points='" + points + '\'' +
                ", pointsDifferential='" + pointsDifferential + '\'' +
                ", wcGamesBack='" + wcGamesBack + '\'' +
                ", gamesBack='" + gamesBack + '\'' +
                ", confGamesBack='" + confGamesBack + '\'' +
                ", streak='" + streak + '\'' +
                ", recordLast10='" + recordLast10 + '\'' +
                ", recordOverall='" + recordOverall + '\'' +
                ", recordConference='" + recordConference + '\'' +
                ", position='" + position + '\'' +
                ", positionWildcard='" + positionWildcard + '\'' +
                ", pollRank='" + pollRank + '\'' +
                ", clinchedDivision=" + clinchedDivision +
                ", clinchedPlayoff=" + clinchedPlayoff +
                ", clinchedConference=" + clinchedConference +
                ", clinchedHome=" + clinchedHome +
                "} " + super.toString();
    }
}

/*
 * Holds a user's pick for one game together with both team ids, abbreviations, scores and period
 * text, read from and written to JSON. Scores are kept as strings and parsed with Integer.valueOf
 * only when isCorrectPick or getWinner compares them. Any pick id other than the away team's id is
 * treated as a home pick.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.AwayHome;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Game pick result
 */
public class GamePickResult
    extends BaseObject
    implements JSONSerializable {

    private long pickId;
    private long awayId;
    private long homeId;
    private String awayTeamAbbrev;
    private String homeTeamAbbrev;
    private String awayScore;
    private String homeScore;
    private String period;


    public boolean isFinal() {
        // A case-insensitive substring test, so a period such as "Final/OT" counts. Locale.ROOT
        // keeps the lowercasing independent of the default locale.
        return period.toLowerCase(Locale.ROOT).contains("final");
    }

    public boolean isCorrectPick() {
        boolean isCorrect = false;

        // No such thing as correct if scores are even
        if (!awayScore.equals(homeScore)) {
            // A pick id matching neither team falls to the home branch. Example: away "3", home
            // "1", pick is the away id, so 3 > 1 gives true.
            if (pickId == awayId) {
                isCorrect = getAwayScoreAsInt() > getHomeScoreAsInt();
            } else {
                isCorrect = (getHomeScoreAsInt() > getAwayScoreAsInt());
            }
        }

        return isCorrect;
    }

    public AwayHome getTeamPicked() {
        return (pickId == awayId) ? AwayHome.AWAY : AwayHome.HOME;
    }

    public AwayHome getWinner() {
        // A tie gives HOME, since only a strictly higher away score yields AWAY.
        return (getAwayScoreAsInt() > getHomeScoreAsInt())
               ? AwayHome.AWAY : AwayHome.HOME;
    }

    private Integer getAwayScoreAsInt() {
        // Throws NumberFormatException if the score string is not a decimal integer.
        return Integer.valueOf(awayScore);
    }

    private Integer getHomeScoreAsInt() {
        return Integer.valueOf(homeScore);
    }


    public long getAwayId() {
        return awayId;
    }

    public String getAwayTeamAbbrev() {
        return awayTeamAbbrev;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getHomeTeamAbbrev() {
        return homeTeamAbbrev;
    }

    public String getHomeScore() {
        return homeScore;
    }

    @Override
    public String toString() {
        return "GamePickResult [pickId=" + pickId + ", awayId=" + awayId + ", homeId=" + homeId + ", awayTeamAbbrev="
               + awayTeamAbbrev + ", homeTeamAbbrev=" + homeTeamAbbrev + ", awayScore=" + awayScore + ", homeScore="
               + homeScore + "]";
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        this.pickId = JSUtl.getLong(json, "PickTeamID", 0);
        this.awayId = JSUtl.getLong(json, "AwayTeamID", 0);
        this.homeId = JSUtl.getLong(json, "HomeTeamID", 0);
        // A missing Period becomes an empty string, for which isFinal is false.
        this.period = JSUtl.getString(json, "Period", "");
        this.awayTeamAbbrev = JSUtl.getString(json, "AwayTeamAbbrev", "");
        this.homeTeamAbbrev = JSUtl.getString(json, "HomeTeamAbbrev", "");
        // Scores default to "0" rather than empty, so the integer parsing still succeeds when they
        // are absent.
        this.awayScore = JSUtl.getString(json, "AwayScore", "0");
        this.homeScore = JSUtl.getString(json, "HomeScore", "0");
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        JSUtl.putLong(json, "PickTeamID", this.pickId);
        JSUtl.putLong(json, "AwayTeamID", this.awayId);
        JSUtl.putLong(json, "HomeTeamID", this.homeId);

        JSUtl.putString(json, "Period", this.period);

        JSUtl.putString(json, "AwayTeamAbbrev", this.awayTeamAbbrev);
        JSUtl.putString(json, "HomeTeamAbbrev", this.homeTeamAbbrev);
        JSUtl.putString(json, "AwayScore", this.awayScore);
        JSUtl.putString(json, "HomeScore", this.homeScore);

        return json;
    }
}

/*
 * Holds the basketball stat line shared by the game, season and box-score rows. It extends the
 * generic player record, reads its own fields after the parent's in fromJSON, and adds them to the
 * parent's object in toJSON. Almost every stat is kept as the string found in the JSON, with an
 * empty string when absent; only play time is an int. Display getters build derived text such as
 * one-decimal percentages and made/attempts pairs, and the subclasses choose which columns to
 * show.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.PlayerStat;

import org.json.JSONObject;

public class NBAPlayerStat extends PlayerStat {
    /**
     * Stats are kept as raw strings so they pass straight to display; only the percent getters
     * parse them.
     */
    private String games;
    private String points;
    private String rebounds;
    private String assists;
    private String steals;
    private String turnovers;
    private String blocks;
    /**
     * The one numeric stat, 0 when absent. Subclasses compare it against zero and format it
     * through Functions.timeRemainingString.
     */
    private int playTime;
    private String fouls;
    private String fieldGoalsMade;
    private String fieldGoalAttempts;
    private String freeThrowsMade;
    private String freeThrowAttempts;
    private String threePointersMade;
    private String threePointAttempts;
    private String offensiveRebounds;
    private String totalRebounds;
    private String freeThrowPercent;
    private String fieldGoalPercent;
    private String threePointPercent;

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean result = false;
        try {
            // Parent fields are read first. Its return value is not used, so the result here
            // tracks only the reads below.
            super.fromJSON(obj);

            games = JSUtl.getString(obj, "Games", "");
            points = JSUtl.getString(obj, "Points", "");
            rebounds = JSUtl.getString(obj, "Rebounds", "");
            assists = JSUtl.getString(obj, "Assists", "");
            steals = JSUtl.getString(obj, "Steals", "");
            turnovers = JSUtl.getString(obj, "Turnovers", "");
            blocks = JSUtl.getString(obj, "Blocks", "");
            playTime = JSUtl.getInt(obj, "PlayTime", 0);
            // The field is fouls but the JSON key is "PersonalFouls"; toJSON writes the same key.
            fouls = JSUtl.getString(obj, "PersonalFouls", "");

            fieldGoalsMade = JSUtl.getString(obj, "FieldGoalsMade", "");
            fieldGoalAttempts = JSUtl.getString(obj, "FieldGoalAttempts", "");
            freeThrowsMade = JSUtl.getString(obj, "FreeThrowsMade", "");
            freeThrowAttempts = JSUtl.getString(obj, "FreeThrowAttempts", "");
            threePointersMade = JSUtl.getString(obj, "ThreePointersMade", "");
            // The JSON keys in this group differ from the field names ("ThreePointerAttempts",
            // "OffRebounds"). toJSON must keep these exact spellings for a round trip.
            threePointAttempts = JSUtl.getString(obj, "ThreePointerAttempts", "");
            offensiveRebounds = JSUtl.getString(obj, "OffRebounds", "");
            totalRebounds = JSUtl.getString(obj, "TotalRebounds", "");

            // Percent strings are stored as given and only parsed when their getters run.
            fieldGoalPercent = JSUtl.getString(obj, "FieldGoalPct", "");
            freeThrowPercent = JSUtl.getString(obj, "FreeThrowPct", "");
            threePointPercent = JSUtl.getString(obj, "ThreePointerPct", "");
            
            result = true;
        } catch (Exception e) {
            log().error(e, "Unable to create NBAPlayerStat");
        }
        return result;
    }

    @Override
    public JSONObject toJSON() {
        // Starts from the parent's object so parent and NBA keys share one JSON object. The try
        // guards only the puts made here.
        JSONObject obj = super.toJSON();
        try {
            JSUtl.putString(obj, "Games", games);
            JSUtl.putString(obj, "Points", points);
            JSUtl.putString(obj, "Rebounds", rebounds);
            JSUtl.putString(obj, "Assists", assists);
            JSUtl.putString(obj, "Steals", steals);
            JSUtl.putString(obj, "Turnovers", turnovers);
            JSUtl.putString(obj, "Blocks", blocks);
            JSUtl.putInt(obj, "PlayTime", playTime);
            JSUtl.putString(obj, "PersonalFouls", fouls);

            JSUtl.putString(obj, "FieldGoalsMade", fieldGoalsMade);
            JSUtl.putString(obj, "FieldGoalAttempts", fieldGoalAttempts);
            JSUtl.putString(obj, "FreeThrowsMade", freeThrowsMade);
            JSUtl.putString(obj, "FreeThrowAttempts", freeThrowAttempts);
            JSUtl.putString(obj, "ThreePointersMade", threePointersMade);
            JSUtl.putString(obj, "ThreePointerAttempts", threePointAttempts);

            JSUtl.putString(obj, "OffRebounds", offensiveRebounds);
            JSUtl.putString(obj, "TotalRebounds", totalRebounds);

            JSUtl.putString(obj, "FieldGoalPct", fieldGoalPercent);
            JSUtl.putString(obj, "FreeThrowPct", freeThrowPercent);
            JSUtl.putString(obj, "ThreePointerPct", threePointPercent);
        } catch (Exception e) {
            log().error(e, "Unable to create NBAPlayerStat");
        }
        return obj;
    }

    public String getGames() {
        return games;
    }

    public String getPoints() {
        return points;
    }

    public String getRebounds() {
        return rebounds;
    }

    public String getAssists() {
        return assists;
    }

    public String getSteals() {
        return steals;
    }

    public String getTurnovers() {
        return turnovers;
    }

    public String getBlocks() {
        return blocks;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPlayTimeFormatted() {
        return Functions.timeRemainingString(getPlayTime());
    }

    public String getFouls() {
        return fouls;
    }

    public String getFieldGoalsMade() {
        return fieldGoalsMade;
    }

    public String getFieldGoalAttempts() {
        return fieldGoalAttempts;
    }

    public String getFreeThrowsMade() {
        return freeThrowsMade;
    }

    public String getFreeThrowAttempts() {
        return freeThrowAttempts;
    }

    public String getThreePointersMade() {
        return threePointersMade;
    }

    public String getThreePointAttempts() {
        return threePointAttempts;
    }

    public String getOffensiveRebounds() {
        return offensiveRebounds;
    }

    public String getTotalRebounds() {
        return totalRebounds;
    }

    public String getFreeThrowPercent() {
        // Parses the stored string and rounds to one decimal, so "45.678" gives "45.7". The stored
        // value must be numeric text. String.format uses the default locale, so some locales print
        // a comma as the decimal separator.
        return String.format("%.1f", Float.valueOf(freeThrowPercent));
    }

    public String getFieldGoalPercent() {
        return String.format("%.1f", Float.valueOf(fieldGoalPercent));
    }

    public String getThreePointPercent() {
        return String.format("%.1f", Float.valueOf(threePointPercent));
    }

    public String getFieldGoalsFormatted() {
        // Joins made and attempts with a slash, so "7" and "15" give "7/15", and two empty values
        // give just "/".
        return String.format("%s/%s", getFieldGoalsMade(), getFieldGoalAttempts());

    }

    public String getFreeThrowsFormatted() {
        return String.format("%s/%s", getFreeThrowsMade(), getFreeThrowAttempts());

    }

    public String getThreePointsFormatted() {
        return String.format("%s/%s", getThreePointersMade(), getThreePointAttempts());
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

/*
 * Holds one play of a game and reads it from two sources: the older org.json feed through
 * fromJSON, written back through toJSON, and Gson through GsonTypeAdapter, which picks
 * FootballGamePlayDetail when football yardage keys are present. Scores and the scoring team are
 * kept as strings and converted on each read, the away-or-home side as an int character code
 * turned into AwayHome by getAwayHome, and the play time as whole seconds plus an optional
 * fractional value that the time-left formatters prefer.
 */
package com.yahoo.citizen.vdata.data;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.util.FunctionsV;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import org.json.JSONObject;

public class GamePlayDetailImpl implements GamePlayDetail {

    public static final int UNREGISTERED = 0;
    public static final int SCORE = 1;
    public static final int PENALTY = 2;
    public static final int OTHER = 3;
    private boolean scoringPlay;
    private String type;
    private String playerCsnid;
    private String name;
    private String period;
    private BigDecimal playTimeFrac;
    private Long playTime;
    /**
     * Holds a character code, e.g. 65 for "A", or -1 when the feed gave no side; AwayHome.parseInt
     * maps it.
     */
    private int awayHome;
    private String details;
    /**
     * Scores stay strings as read and are parsed by FunctionsV.parseInt in the getters.
     */
    private String awayScore;
    private String homeScore;
    private String scoringTeam;
    private boolean homeTeamOnOffense;
    private Integer periodNum;

    /**
     * Uses the context-aware Formatter on the fractional time when present, else the whole-second
     * playTime through FunctionsV.minSec.
     */
    @Override
    public String getPlayTimeAsTimeLeft(Context context) {
        String res;
        if (getPlayTimeFrac() != null) {
            Formatter tf = new Formatter(context);
            res = tf.getTimeRemaining(getPlayTimeFrac());
        } else {
            res = FunctionsV.minSec(getPlayTime());
        }

        return res;
    }

    /**
     * The fractional time is truncated by longValue, so 75.9 seconds is formatted as 75.
     */
    @Override
    public String getPlayTimeAsTimeLeft() {
        if (getPlayTimeFrac() != null) {
            return FunctionsV.minSec(getPlayTimeFrac().longValue());
        }
        return FunctionsV.minSec(getPlayTime());
    }

    @Override
    public int getAwayScore() {
        return FunctionsV.parseInt(awayScore);
    }

    @Override
    public int getHomeScore() {
        return FunctionsV.parseInt(homeScore);
    }

    @Override
    public String getPeriod() {
        return period;
    }

    /**
     * A null or non-numeric type, e.g. "abc", yields 0, the same as UNREGISTERED.
     */
    @Override
    public int getTypeInt() {
        int res = 0;
        try {
            res = Integer.parseInt(type);
        } catch (Exception e) {
            // Skip
        }
        return res;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isScoringPlay() {
        return scoringPlay;
    }

    @Override
    public void setScoringPlay(boolean scoringPlay) {
        this.scoringPlay = scoringPlay;
    }

    @Override
    public String getPlayerCsnId() {
        return playerCsnid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public BigDecimal getPlayTimeFrac() {
        return playTimeFrac;
    }

    @Override
    public Long getPlayTime() {
        return playTime;
    }

    @Override
    public AwayHome getAwayHome() {
        return AwayHome.parseInt(awayHome);
    }

    /**
     * False, including a field never set, gives AWAY.
     */
    public AwayHome getTeamOnOffense() {
        return homeTeamOnOffense ? AwayHome.HOME : AwayHome.AWAY;
    }

    @Override
    public AwayHome getScoringTeam() {
        // Only the exact lowercase strings "away" and "home" match; anything else, including null,
        // gives null.
        return StrUtl.equals(scoringTeam, "away") ? AwayHome.AWAY : StrUtl.equals(scoringTeam, "home") ? AwayHome.HOME : null;
    }

    @Override
    public String getDetails() {
        return details;
    }

    /**
     * @param period the period it is in
     */
    @Override
    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    public Integer getPeriodNum() {
        return periodNum;
    }

    /**
     * Reads a play of the older JSON feed: attributes such as "@Period", "@PlayType" and
     * "@PlayerID", and elements such as "PlayTime", "AwayHome" (the letter code) and "Details".
     */
    @Override
    public boolean fromJSON(JSONObject jso) {
        // Fields are set in order, so an exception midway leaves earlier fields filled; the error
        // is logged and false returned.
        try {
            period = JSUtl.getString(jso, "@Period", "");
            type = String.valueOf(JSUtl.getInt(jso, "@PlayType", UNREGISTERED));
            playerCsnid = JSUtl.getString(jso, "@PlayerID", null);
            name = JSUtl.getString(jso, "@PlayerName", "");
            playTime = JSUtl.getLong(jso, "PlayTime", 0L);
            // A one-letter string such as "A" is stored as its character code 65; any other value
            // is read as an int, -1 when absent.
            Object awayHomeCode = jso.opt("AwayHome");
            awayHome = awayHomeCode instanceof String && ((String) awayHomeCode).length() == 1 ? ((String) awayHomeCode).charAt(0)
                    : JSUtl.getInt(jso, "AwayHome", -1);
            details = JSUtl.getString(jso, "Details", "");
            awayScore = JSUtl.getString(jso, "@AwayScore", "");
            homeScore = JSUtl.getString(jso, "@HomeScore", "");
            // The element form wins over the attribute form; with neither present, scoringPlay
            // keeps its current value.
            if (jso.has("ScoringPlay")) {
                scoringPlay = JSUtl.getBoolean(jso, "ScoringPlay", false);
            } else if (jso.has("@ScoringPlay")) {
                scoringPlay = JSUtl.getBoolean(jso, "@ScoringPlay", false);
            }
            return true;
        } catch (Exception e) {
            SLog.e(e, "Unable to build GamePlayDetail");
            return false;
        }
    }

    /**
     * Writes the keys fromJSON reads.
     */
    @Override
    public JSONObject toJSON() {
        // The side goes out as an int, which fromJSON reads back through its int branch, and the
        // scoring flag is written only as "@ScoringPlay"; playTimeFrac, scoringTeam,
        // homeTeamOnOffense and periodNum are not written. Errors are logged and the partly filled
        // object is returned.
        JSONObject jso = new JSONObject();
        try {
            JSUtl.putString(jso, "@Period", period);
            // Written through getTypeInt, so a non-numeric type is stored as 0.
            JSUtl.putInt(jso, "@PlayType", getTypeInt());
            JSUtl.putString(jso, "@PlayerID", playerCsnid);
            JSUtl.putString(jso, "@PlayerName", name);
            JSUtl.putLong(jso, "PlayTime", playTime);
            JSUtl.putInt(jso, "AwayHome", awayHome);
            JSUtl.putString(jso, "Details", details);
            JSUtl.putString(jso, "@AwayScore", awayScore);
            JSUtl.putString(jso, "@HomeScore", homeScore);
            JSUtl.putBoolean(jso, "@ScoringPlay", scoringPlay);
        } catch (Exception e) {
            SLog.e(e, "Unable to save GamePlayDetail");
        }
        return jso;
    }

    @Override
    public String toString() {
        return "GamePlayDetail [type=" + type + ", scoringPlay=" + scoringPlay + ", playerCsnid=" + playerCsnid + ", name=" + name + ", period="
                + period + ", playTimeFrac=" + playTimeFrac + ", playTime=" + playTime + ", awayHome=" + awayHome + ", details=" + details
                + ", awayScore=" + awayScore + ", homeScore=" + homeScore + "]";
    }

    /**
     * Lets Gson build the right GamePlayDetail subtype when asked for the interface type.
     */
    public static class GsonTypeAdapter extends BaseObject implements JsonSerializer<GamePlayDetail>, JsonDeserializer<GamePlayDetail> {

        @Override
        public GamePlayDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
            JsonObject asJsonObj = json.getAsJsonObject();

            boolean isFootballGame = false;
            // Either yardage key marks a football play; all other plays become GamePlayDetailImpl.
            isFootballGame = asJsonObj.has("YardsToGo") || asJsonObj.has("YardsOnPlay");

            // Deserializing to a concrete class rather than to typeOfT fills that class's fields,
            // including the football ones.
            GamePlayDetail base = isFootballGame ? (GamePlayDetail) ctx.deserialize(json, FootballGamePlayDetail.class)
                    : (GamePlayDetail) ctx.deserialize(json, GamePlayDetailImpl.class);
            return base;
        }

        @Override
        public JsonElement serialize(GamePlayDetail src, Type typeOfSrc, JsonSerializationContext context) {
            // Gson serializes by the object's runtime class, so subclass fields such as the
            // football ones are written.
            return context.serialize(src);
        }

    }

}

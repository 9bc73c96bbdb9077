/*
 * Holds one team's aggregate game totals, read from a JSON object whose keys all start with @.
 * fromJSON fills every field in one pass, passing 0 as the fallback value to the JSUtl readers (or
 * "0" for the two averages), and always reports success. The getters and toString then only read
 * those fields. The averages are kept as the strings they arrive as rather than parsed into
 * numbers.
 */
package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

/**
 * Unlike the other football classes here, it does not extend BaseObject and is filled through
 * JSONSerializable with explicit keys rather than by matching field names.
 */
public class TeamGameStatsFootball implements JSONSerializable {
    /**
     * The first fifteen fields are Integer and the later counts are int. The getters keep the same
     * split, so callers of the first group receive boxed values.
     */
    private Integer firstDowns;
    /**
     * Third and fourth downs each come as a made/attempted pair, so a conversion rate such as 5 of
     * 12 needs both getters.
     */
    private Integer thirdDownsMade;
    private Integer thirdDownAttempts;
    private Integer fourthDownsMade;
    private Integer fourthDownAttempts;
    private Integer passingYards;
    private Integer rushingYards;
    private Integer penalties;
    private Integer penaltyYards;
    private Integer fumblesLost;
    private Integer interceptionsThrown;
    private Integer secondsOfPossession;
    private Integer totalPlays;
    private Integer rushingPlays;
    private Integer passingPlays;
    /**
     * The average is kept as text, defaulting to "0", so no rounding or parsing happens here.
     */
    private String  avgGainPerPlay;
    private int     totalYards;
    private int     punts;
    private String  avgPunt;
    private int     timesSacked;
    private int     sackYardsLost;

    @Override
    public boolean fromJSON(final JSONObject json) {
        // Each key string must match the incoming @-prefixed name exactly, and the third argument
        // is the fallback given to JSUtl for that key.
        this.firstDowns = JSUtl.getInteger(json, "@FirstDowns", 0);
        this.thirdDownsMade = JSUtl.getInteger(json, "@ThirdDownsMade", 0);
        this.thirdDownAttempts = JSUtl.getInteger(json, "@ThirdDownAttempts", 0);
        this.fourthDownsMade = JSUtl.getInteger(json, "@FourthDownsMade", 0);
        this.fourthDownAttempts = JSUtl.getInteger(json, "@FourthDownAttempts", 0);
        this.passingYards = JSUtl.getInteger(json, "@PassingYards", 0);
        this.rushingYards = JSUtl.getInteger(json, "@RushingYards", 0);
        this.penalties = JSUtl.getInteger(json, "@Penalties", 0);
        this.penaltyYards = JSUtl.getInteger(json, "@PenaltyYards", 0);
        this.fumblesLost = JSUtl.getInteger(json, "@FumblesLost", 0);
        this.interceptionsThrown = JSUtl.getInteger(json, "@InterceptionsThrown", 0);
        this.secondsOfPossession = JSUtl.getInteger(json, "@TimeOfPossession", 0);
        this.totalPlays = JSUtl.getInteger(json, "@TotalPlays", 0);
        this.rushingPlays = JSUtl.getInteger(json, "@RushingPlays", 0);
        this.passingPlays = JSUtl.getInteger(json, "@PassingPlays", 0);
        this.avgGainPerPlay = JSUtl.getString(json, "@AvgGainPerPlay", "0");
        // totalYards, punts, timesSacked and sackYardsLost are int fields, so the Integer result
        // is unboxed on assignment.
        this.totalYards = JSUtl.getInteger(json, "@TotalYards", 0);
        this.punts = JSUtl.getInteger(json, "@Punts", 0);
        this.avgPunt = JSUtl.getString(json, "@AvgPunt", "0");
        this.timesSacked = JSUtl.getInteger(json, "@TimesSacked", 0);
        this.sackYardsLost = JSUtl.getInteger(json, "@SackYardsLost", 0);
        // This returns true whatever the keys held.
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject returnVal = new JSONObject();

        return returnVal;
    }

    public Integer getFirstDowns() {
        return this.firstDowns;
    }

    public Integer getThirdDownsMade() {
        return this.thirdDownsMade;
    }

    public Integer getThirdDownAttempts() {
        return this.thirdDownAttempts;
    }

    public Integer getFourthDownsMade() {
        return this.fourthDownsMade;
    }

    public Integer getFourthDownAttempts() {
        return this.fourthDownAttempts;
    }

    public Integer getPassingYards() {
        return this.passingYards;
    }

    public Integer getRushingYards() {
        return this.rushingYards;
    }

    public Integer getPenalties() {
        return this.penalties;
    }

    public Integer getPenaltyYards() {
        return this.penaltyYards;
    }

    public Integer getFumblesLost() {
        return this.fumblesLost;
    }

    public Integer getInterceptionsThrown() {
        return this.interceptionsThrown;
    }

    public Integer getSecondsOfPossession() {
        return this.secondsOfPossession;
    }

    public Integer getTotalPlays() {
        return this.totalPlays;
    }

    public Integer getRushingPlays() {
        return this.rushingPlays;
    }

    public Integer getPassingPlays() {
        return this.passingPlays;
    }

    public String getAvgGainPerPlay() {
        return this.avgGainPerPlay;
    }

    public int getTotalYards() {
        return this.totalYards;
    }

    public int getPunts() {
        return this.punts;
    }

    public String getAvgPunt() {
        return this.avgPunt;
    }

    public int getTimesSacked() {
        return this.timesSacked;
    }

    public int getSackYardsLost() {
        return this.sackYardsLost;
    }

    @Override
    public String toString() {
        // Every field is listed in declaration order, and any Integer field still unset prints as
        // null.
        return "TeamGameStatsFootball [firstDowns=" + this.firstDowns + ", thirdDownsMade=" + this.thirdDownsMade + ", thirdDownAttempts=" + this.thirdDownAttempts
                + ", fourthDownsMade=" + this.fourthDownsMade + ", fourthDownAttempts=" + this.fourthDownAttempts + ", passingYards=" + this.passingYards
                + ", rushingYards=" + this.rushingYards + ", penalties=" + this.penalties + ", penaltyYards=" + this.penaltyYards + ", fumblesLost=" + this.fumblesLost
                + ", interceptionsThrown=" + this.interceptionsThrown + ", secondsOfPossession=" + this.secondsOfPossession + ", totalPlays=" + this.totalPlays
                + ", rushingPlays=" + this.rushingPlays + ", passingPlays=" + this.passingPlays + ", avgGainPerPlay=" + this.avgGainPerPlay + ", totalYards=" + this.totalYards
                + ", punts=" + this.punts + ", avgPunt=" + this.avgPunt + ", timesSacked=" + this.timesSacked + ", sackYardsLost=" + this.sackYardsLost + "]";
    }
}

/*
 * Baseball-specific game fields layered on GameYVO: hits and errors per side, each side's pitcher
 * with three kinds of identifier, and live at-bat state (runners, inning, count, outs, pitch
 * sequence, current pitcher and batter). The class only reads its fields and never assigns them.
 * The @SerializedName annotations tie certain fields to fixed JSON keys.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;

/**
 * Silences unused-declaration warnings for fields this class never assigns itself.
 */
@SuppressWarnings ("UnusedDeclaration")
public class GameBaseballYVO extends GameYVO{
    private Integer awayHits;
    private Integer awayErrors;
    private String awayPitcher;
    // Gson reads this field from the exact key AwayPitcherID; renaming the Java field keeps the
    // mapping, but editing the key string breaks it.
    @SerializedName (value = "AwayPitcherID")
    private Long awayPitcherId;
    // Each pitcher carries three identifiers: a Long Id, a Long Csnid and a String YahooIdFull,
    // and these must not be interchanged.
    @SerializedName (value = "AwayPitcherCSNID")
    private Long awayPitcherCsnid;
    // Fields without @SerializedName are matched by whatever field-naming policy the Gson instance
    // uses.
    private String awayPitcherYahooIdFull;
    private Integer homeHits;
    private Integer homeErrors;
    private String homePitcher;
    @SerializedName (value = "HomePitcherID")
    private Long homePitcherId;
    @SerializedName (value = "HomePitcherCSNID")
    private Long homePitcherCsnid;
    private String homePitcherYahooIdFull;
    // Runners, inning and pitchSequence are raw Strings with no parsing in this class.
    private String runners;
    private String inning;
    // Balls, strikes and outs are boxed, so a game with no live count reads them as null rather
    // than 0.
    private Integer balls;
    private Integer strikes;
    private Integer outs;
    private String pitchSequence;
    // The current pitcher and batter each pair a fixed-key Long id with a name String.
    @SerializedName (value = "CurrentPitcherID")
    private Long currentPitcherId;
    private String currentPitcherName;
    @SerializedName (value = "CurrentBatterID")
    private Long currentBatterId;
    private String currentBatterName;

    public Integer getAwayHits(){
        return awayHits;
    }

    public Integer getAwayErrors(){
        return awayErrors;
    }

    public String getAwayPitcher(){
        return awayPitcher;
    }

    public Long getAwayPitcherId(){
        return awayPitcherId;
    }

    public Long getAwayPitcherCsnid(){
        return awayPitcherCsnid;
    }

    public Integer getHomeHits(){
        return homeHits;
    }

    public Integer getHomeErrors(){
        return homeErrors;
    }

    public String getHomePitcher(){
        return homePitcher;
    }

    public Long getHomePitcherId(){
        return homePitcherId;
    }

    public Long getHomePitcherCsnid(){
        return homePitcherCsnid;
    }

    public String getRunners(){
        return runners;
    }

    public String getInning(){
        return inning;
    }

    public Integer getBalls(){
        return balls;
    }

    public Integer getStrikes(){
        return strikes;
    }

    public Integer getOuts(){
        return outs;
    }

    public String getPitchSequence(){
        return pitchSequence;
    }

    public Long getCurrentPitcherId(){
        return currentPitcherId;
    }

    public String getCurrentPitcherName(){
        return currentPitcherName;
    }

    public Long getCurrentBatterId(){
        return currentBatterId;
    }

    public String getCurrentBatterName(){
        return currentBatterName;
    }

    public String getAwayPitcherYahooIdFull(){
        return awayPitcherYahooIdFull;
    }

    public String getHomePitcherYahooIdFull(){
        return homePitcherYahooIdFull;
    }

    // Prints this class's fields and then nests the GameYVO output as toString()=; the two
    // YahooIdFull fields are not printed.
    @Override
    public String toString(){
        return "GameBaseballYVO [awayHits=" + awayHits + ", awayErrors=" + awayErrors + ", awayPitcher=" + awayPitcher + ", awayPitcherId=" + awayPitcherId
                + ", awayPitcherCsnid=" + awayPitcherCsnid + ", homeHits=" + homeHits + ", homeErrors=" + homeErrors + ", homePitcher=" + homePitcher + ", homePitcherId=" + homePitcherId
                + ", homePitcherCsnid=" + homePitcherCsnid + ", runners=" + runners + ", inning=" + inning + ", balls=" + balls + ", strikes=" + strikes + ", outs=" + outs
                + ", pitchSequence=" + pitchSequence + ", currentPitcherId=" + currentPitcherId + ", currentPitcherName=" + currentPitcherName + ", currentBatterId=" + currentBatterId
                + ", currentBatterName=" + currentBatterName + ", toString()=" + super.toString() + "]";
    }
}

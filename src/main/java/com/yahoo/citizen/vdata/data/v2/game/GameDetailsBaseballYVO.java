/*
 * Holds the detailed state of one baseball game as read from JSON, on top of the inherited
 * baseball game fields. It adds pitcher records for each side, the current batter and pitcher,
 * three next-up batter slots per team, the winning, losing and save pitchers, and the recent
 * plays. Gson fills the fields, and @SerializedName fixes the exact key for each ID, ERA and CSNID
 * field, so renaming those fields does not change what they read. No setters are shown, so each
 * getter returns what was parsed, and a boxed field is null for any key the payload leaves out.
 * getLatestPlaysGeneric widens the baseball plays to the shared play type, and isTopInning derives
 * the half-inning from the inherited period number.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.kiwi.collect.Lists;

import java.math.BigDecimal;
import java.util.List;

public class GameDetailsBaseballYVO extends GameBaseballYVO {

    /**
     * The next-up batters come as three fixed slots per team, each split into an ID field and a
     * name field, so slot 1, 2 or 3 must be read as a pair; a slot missing from the payload leaves
     * both of its fields null.
     */
    @SerializedName("AwayNextUp1ID")
    private Long               awayNextUp1Id;
    private String             awayNextUp1Name;
    @SerializedName("AwayNextUp2ID")
    private Long               awayNextUp2Id;
    private String             awayNextUp2Name;
    @SerializedName("AwayNextUp3ID")
    private Long               awayNextUp3Id;
    private String             awayNextUp3Name;
    
    /**
     * Away pitcher line: ERA is a Float while WHIP is a BigDecimal, so WHIP keeps the exact
     * decimal the JSON carries and ERA may not. The home pitcher block below mirrors this layout.
     */
    private Integer            awayPitcherLosses;
    @SerializedName("AwayPitcherERA")
    private Float              awayPitcherEra;
    private Integer            awayPitcherStrikeouts;
    private Integer            awayPitcherWalksAllowed;
    private BigDecimal         awayPitcherWhip;
    private Integer            awayPitcherWins;
    private String             currentBatter;
    private Integer            currentBatterAtBats;
    /**
     * The current batter and pitcher CSNIDs are Strings, while the winning, losing and save
     * pitcher CSNIDs below are Longs, so matching one against another needs a conversion.
     */
    @SerializedName("CurrentBatterCSNID")
    private String             currentBatterCsnid;
    private Integer            currentBatterHits;
    private Integer            currentBatterHomeRuns;
    private String             currentPitcher;
    /** csnid of pitcher **/
    @SerializedName("CurrentPitcherCSNID")
    private String             currentPitcherCsnid;
    /**
     * Innings pitched is kept as the Float the payload sends; nothing here rounds or converts it.
     */
    private Float              currentPitcherInningsPitched;
    private Integer            currentPitcherPitchCount;
    @SerializedName("HomeNextUp1ID")
    private Long               homeNextUp1Id;
    private String             homeNextUp1Name;
    @SerializedName("HomeNextUp2ID")
    private Long               homeNextUp2Id;
    private String             homeNextUp2Name;
    @SerializedName("HomeNextUp3ID")
    private Long               homeNextUp3Id;
    private String             homeNextUp3Name;
    private Integer            homePitcherLosses;
    @SerializedName("HomePitcherERA")
    private Float              homePitcherEra;
    private Integer            homePitcherStrikeouts;
    private Integer            homePitcherWalksAllowed;
    private BigDecimal         homePitcherWhip;
    private Integer            homePitcherWins;
    /**
     * Free text kept apart from latestPlays; nothing in this class ties the two together.
     */
    private String             lastPlay;
    private String             losingPitcher;
    /**
     * Each decision pitcher (losing, save, winning) has a name, a CSNID, an ID and a nested stats
     * object, and any of these is null when the payload omits it.
     */
    @SerializedName("LosingPitcherCSNID")
    private Long               losingPitcherCsnid;
    @SerializedName("LosingPitcherID")
    private Long               losingPitcherId;
    private BaseballPitcherGameDetailsYVO losingPitcherStats;

    /**
     * Stays null if the payload omits it, and getLatestPlaysGeneric then returns an empty list.
     */
    private List<PlayDetailBaseballYVO>   latestPlays;
    /**
     * The save pitcher block has the same shape as the other decision pitchers, plus
     * savePitcherSaves.
     */
    private String             savePitcher;
    @SerializedName("SavePitcherCSNID")
    private Long               savePitcherCsnid;
    @SerializedName("SavePitcherID")
    private Long               savePitcherId;
    private Integer            savePitcherSaves;
    private BaseballPitcherGameDetailsYVO savePitcherStats;
    private String             winningPitcher;
    @SerializedName("WinningPitcherCSNID")
    private Long               winningPitcherCsnid;
    @SerializedName("WinningPitcherID")
    private Long               winningPitcherId;
    private BaseballPitcherGameDetailsYVO winningPitcherStats;

    /**
     * From here on the plain getters return the parsed fields unchanged, null included, with no
     * defaults filled in.
     */
    public Integer getAwayPitcherWins() {
        return awayPitcherWins;
    }

    public Integer getAwayPitcherLosses() {
        return awayPitcherLosses;
    }
    
    public Float getAwayPitcherEra() {
        return awayPitcherEra;
    }

    public Integer getAwayPitcherStrikeouts() {
        return awayPitcherStrikeouts;
    }

    public Integer getAwayPitcherWalksAllowed() {
        return awayPitcherWalksAllowed;
    }

    public BigDecimal getAwayPitcherWhip() {
        return awayPitcherWhip;
    }

    public Long getAwayNextUp1Id() {
        return awayNextUp1Id;
    }

    public String getAwayNextUp1Name() {
        return awayNextUp1Name;
    }

    public Long getAwayNextUp2Id() {
        return awayNextUp2Id;
    }

    public String getAwayNextUp2Name() {
        return awayNextUp2Name;
    }

    public Long getAwayNextUp3Id() {
        return awayNextUp3Id;
    }

    public String getAwayNextUp3Name() {
        return awayNextUp3Name;
    }

    public Integer getHomePitcherWins() {
        return homePitcherWins;
    }

    public Integer getHomePitcherLosses() {
        return homePitcherLosses;
    }
    
    public Float getHomePitcherEra() {
        return homePitcherEra;
    }

    public Integer getHomePitcherStrikeouts() {
        return homePitcherStrikeouts;
    }

    public Integer getHomePitcherWalksAllowed() {
        return homePitcherWalksAllowed;
    }

    public BigDecimal getHomePitcherWhip() {
        return homePitcherWhip;
    }

    public Long getHomeNextUp1Id() {
        return homeNextUp1Id;
    }

    public String getHomeNextUp1Name() {
        return homeNextUp1Name;
    }

    public Long getHomeNextUp2Id() {
        return homeNextUp2Id;
    }

    public String getHomeNextUp2Name() {
        return homeNextUp2Name;
    }

    public Long getHomeNextUp3Id() {
        return homeNextUp3Id;
    }

    public String getHomeNextUp3Name() {
        return homeNextUp3Name;
    }

    public String getCurrentBatter() {
        return currentBatter;
    }

    public String getCurrentBatterCsnid() {
        return currentBatterCsnid;
    }

    public Integer getCurrentBatterHomeRuns() {
        return currentBatterHomeRuns;
    }

    public String getCurrentPitcher() {
        return currentPitcher;
    }

    public String getCurrentPitcherCsnid() {
        return currentPitcherCsnid;
    }

    public Float getCurrentPitcherInningsPitched() {
        return currentPitcherInningsPitched;
    }

    public Integer getCurrentPitcherPitchCount() {
        return currentPitcherPitchCount;
    }

    public String getWinningPitcher() {
        return winningPitcher;
    }

    public Long getWinningPitcherId() {
        return winningPitcherId;
    }

    public Long getWinningPitcherCsnid() {
        return winningPitcherCsnid;
    }

    public BaseballPitcherGameDetailsYVO getWinningPitcherStats() {
        return winningPitcherStats;
    }

    public String getLosingPitcher() {
        return losingPitcher;
    }

    public Long getLosingPitcherId() {
        return losingPitcherId;
    }

    public Long getLosingPitcherCsnid() {
        return losingPitcherCsnid;
    }

    public BaseballPitcherGameDetailsYVO getLosingPitcherStats() {
        return losingPitcherStats;
    }

    public String getSavePitcher() {
        return savePitcher;
    }

    public Long getSavePitcherId() {
        return savePitcherId;
    }

    public Long getSavePitcherCsnid() {
        return savePitcherCsnid;
    }

    public Integer getSavePitcherSaves() {
        return savePitcherSaves;
    }

    public BaseballPitcherGameDetailsYVO getSavePitcherStats() {
        return savePitcherStats;
    }

    /**
     * Returns the field itself rather than a copy, and it is null when the payload omitted it;
     * getLatestPlaysGeneric is the null-free alternative.
     */
    public List<PlayDetailBaseballYVO> getLatestPlays() {
        return latestPlays;
    }
    
    /**
     * Copies into a new list because a List<PlayDetailBaseballYVO> cannot be returned as a
     * List<PlayDetailYVO>. The copy also keeps callers from changing latestPlays. Returns an
     * empty list when latestPlays is null.
     */
    @Override
    public List<PlayDetailYVO> getLatestPlaysGeneric() { 
            // The new list holds references to the same play objects, so the list is fresh but the
            // plays inside it are shared with this object.
            List<PlayDetailYVO> out = Lists.newArrayList();
            if (latestPlays != null) {
                out.addAll(latestPlays);
            }
            return out;
        }
    
    public String getLastPlay() {
        return lastPlay;
    }

    public Integer getCurrentBatterAtBats() {
        return currentBatterAtBats;
    }

    public Integer getCurrentBatterHits() {
        return currentBatterHits;
    }

    @Override
    public String toString() {
        // Prints every field of this class in a fixed order, with the nested stats objects and
        // plays rendered by their own toString, then appends the parent's string; a long play list
        // makes the result long.
        return "GameDetailsBaseballYVO [awayPitcherWins=" + awayPitcherWins + ", awayPitcherLosses="
                + awayPitcherLosses + ", awayPitcherEra=" + awayPitcherEra + ", awayPitcherStrikeouts="
                + awayPitcherStrikeouts + ", awayPitcherWalksAllowed=" + awayPitcherWalksAllowed
                + ", awayPitcherWhip=" + awayPitcherWhip + ", awayNextUp1Id=" + awayNextUp1Id + ", awayNextUp1Name="
                + awayNextUp1Name + ", awayNextUp2Id=" + awayNextUp2Id + ", awayNextUp2Name=" + awayNextUp2Name
                + ", awayNextUp3Id=" + awayNextUp3Id + ", awayNextUp3Name=" + awayNextUp3Name
                + ", homePitcherWins=" + homePitcherWins + ", homePitcherLosses=" + homePitcherLosses
                + ", homePitcherEra=" + homePitcherEra + ", homePitcherStrikeouts=" + homePitcherStrikeouts
                + ", homePitcherWalksAllowed=" + homePitcherWalksAllowed + ", homePitcherWhip=" + homePitcherWhip
                + ", homeNextUp1Id=" + homeNextUp1Id + ", homeNextUp1Name=" + homeNextUp1Name + ", homeNextUp2Id="
                + homeNextUp2Id + ", homeNextUp2Name=" + homeNextUp2Name + ", homeNextUp3Id=" + homeNextUp3Id
                + ", homeNextUp3Name=" + homeNextUp3Name + ", currentBatter=" + currentBatter
                + ", currentBatterCsnid=" + currentBatterCsnid + ", currentBatterHits=" + currentBatterHits
                + ", currentBatterAtBats=" + currentBatterAtBats + ", currentBatterHomeRuns="
                + currentBatterHomeRuns + ", currentPitcher=" + currentPitcher + ", currentPitcherCsnid="
                + currentPitcherCsnid + ", currentPitcherInningsPitched=" + currentPitcherInningsPitched
                + ", currentPitcherPitchCount=" + currentPitcherPitchCount + ", winningPitcher=" + winningPitcher
                + ", winningPitcherId=" + winningPitcherId + ", winningPitcherCsnid=" + winningPitcherCsnid
                + ", winningPitcherStats=" + winningPitcherStats + ", losingPitcher=" + losingPitcher
                + ", losingPitcherId=" + losingPitcherId + ", losingPitcherCsnid=" + losingPitcherCsnid
                + ", losingPitcherStats=" + losingPitcherStats + ", savePitcher=" + savePitcher
                + ", savePitcherId=" + savePitcherId + ", savePitcherCsnid=" + savePitcherCsnid
                + ", savePitcherSaves=" + savePitcherSaves + ", savePitcherStats=" + savePitcherStats
                + ", latestPlays=" + latestPlays + ", lastPlay=" + lastPlay + ", toString()=" + super.toString()
                + "]";
    }       
    
    /**
     * Odd period numbers count as the top half. Period 1 gives 1 % 2 == 1, so true; period 2 gives
     * 0, so false. getPeriodNum must be non-null, since intValue is called on it, and a negative
     * value leaves a remainder of -1 and so gives false.
     */
    public boolean isTopInning(){
        return this.getPeriodNum().intValue() % 2 == 1;
    }    
}

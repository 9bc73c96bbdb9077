/*
 * Subclass that the map assigns to two Sport values; it adds ball, strike and out counts, pitcher
 * names and ids, and runner text, all filled by Gson. The inning string serves as the period, and
 * a DELAYED game that has no period yet is reported as delayed before the start.
 */
package com.yahoo.citizen.vdata.data.v2.game;

@SuppressWarnings("unused")
public class GameMlbMVO extends GameMVO {

    /**
     * Returned by getPeriod, so generic period display shows this text.
     */
    private String  inning;

    private Integer balls;
    private Integer strikes;
    private Integer outs;

    private String  awayPitcher;
    /**
     * Pitcher ids are boxed Long and stay null when the JSON omits them.
     */
    private Long    awayPitcherCsnid;

    private String  homePitcher;
    private Long    homePitcherCsnid;

    private String  runners;
    
    private String winningPitcher;
    private Long winningPitcherCsnid;

    private String losingPitcher;
    private Long losingPitcherCsnid;

    public String getInning() {
        return inning;
    }

    @Override
    public String getPeriod() {
        return getInning();
    }

    public Integer getBalls() {
        return balls;
    }

    public Integer getStrikes() {
        return strikes;
    }

    public Integer getOuts() {
        return outs;
    }

    public String getAwayPitcher() {
        return awayPitcher;
    }

    public Long getAwayPitcherCsnid() {
        return awayPitcherCsnid;
    }

    public String getHomePitcher() {
        return homePitcher;
    }

    public Long getHomePitcherCsnid() {
        return homePitcherCsnid;
    }

    public String getRunners() {
        return runners;
    }
    
    public String getWinningPitcher() {
    	return winningPitcher;
    }
    
    public Long getWinningPitcherCsnid() {
    	return winningPitcherCsnid;
    }
    
	public String getLosingPitcher() {
		return losingPitcher;
	}
	
	public Long getLosingPitcherCsnid() {
		return losingPitcherCsnid;
	}
	
	@Override
	public boolean isPreGameDelayed() {
	    // Overrides the base false: true only when the status is DELAYED and periodNum is null,
	    // the same condition that makes isPreGame true for a delayed game.
	    return getGameStatus() == GameStatus.DELAYED && getPeriodNum() == null;
	}

    @Override
    public String toString() {
        // Lists this subclass's fields first, then nests the full base string inside
        // "super=[...]".
        return "GameMlbMVO [inning=" + inning + ", balls=" + balls + ", strikes=" + strikes + ", outs=" + outs
                + ", awayPitcher=" + awayPitcher + ", awayPitcherCsnid=" + awayPitcherCsnid + ", homePitcher="
                + homePitcher + ", homePitcherCsnid=" + homePitcherCsnid + ", runners=" + runners + ", winningPitcher="
                + winningPitcher + ", winningPitcherCsnid=" + winningPitcherCsnid + ", losingPitcher=" + losingPitcher
                + ", losingPitcherCsnid=" + losingPitcherCsnid + ", super=[" + super.toString() + "]]";
    }
}

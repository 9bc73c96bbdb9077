/*
 * A plain holder for one matchup: two BracketItem teams plus game time and preview text, all
 * public mutable fields set by the constructor.
 */
package com.yahoo.mobile.ysports.bracket.activity;

public class BracketMatchupItem {
    public BracketItem teamOne;
    public BracketItem teamTwo;
    public String gameTime;
    public String preview;
    
    public BracketMatchupItem(BracketItem teamOne, BracketItem teamTwo, String gameTime, String preview) {
        this.teamOne = teamOne;
        this.teamTwo = teamTwo;
        this.gameTime = gameTime;
        this.preview = preview;
    }
    
}

/*
 * A plain holder pairing a team's rank and name as public mutable strings.
 */
package com.yahoo.mobile.ysports.bracket.activity;

public class BracketItem {
    public String teamRank;
    public String teamName;
    
    public BracketItem(String teamRank, String teamName) {
        this.teamRank = teamRank;
        this.teamName = teamName;
    }
}

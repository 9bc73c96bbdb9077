/*
 * Immutable holder for one row of a two-team stat comparison: a label, each team's display text,
 * an integer per team used for comparing, and an isBadStat flag. The fields are set only in the
 * constructors and are exposed only through getters.
 */
package com.yahoo.mobile.ysports.view.row;

public class TeamStatRow {

    private String label;
    /**
     * The compared integers are kept apart from the display strings, so the text shown and the
     * number compared can differ.
     */
    private int comparedValue1;
    private int comparedValue2;
    private String team1String;
    private String team2String;
    private boolean isBadStat;

    /**
     * Sets isBadStat to false.
     */
    public TeamStatRow(String label, String team1String, String team2String, int comparedValue1, int comparedValue2) {
        this(label, team1String, team2String, comparedValue1, comparedValue2, false);
    }

    public TeamStatRow(String label, String team1String, String team2String, int comparedValue1, int comparedValue2, boolean isBadStat) {
        this.label = label;
        this.comparedValue1 = comparedValue1;
        this.comparedValue2 = comparedValue2;
        this.team1String = team1String;
        this.team2String = team2String;
        this.isBadStat = isBadStat;
    }

    public int getComparedValue1() {
        return comparedValue1;
    }

    public int getComparedValue2() {
        return comparedValue2;
    }

    public String getTeam1String() {
        return team1String;
    }

    public String getTeam2String() {
        return team2String;
    }

    public String getLabel() {
        return label;
    }

    public boolean isBadStat() {
        return isBadStat;
    }
    
}

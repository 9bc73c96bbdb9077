package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

/**
 * One golfer's line on a tournament leaderboard. Round scores are boxed and stay null for rounds
 * not played yet. currentRound and status hold scores to par as text (or a word such as "CUT").
 */
public class GolferResultMVO extends BaseObject {
    private String playerName;
    private String position;
    private String status;
    private String currentRound;
    private String currentRoundHole;
    private String teeTime;
    private Integer round1;
    private Integer round2;
    private Integer round3;
    private Integer round4;
    private Integer round5;
    private Integer total;
    private Double winnings;

    public String getPlayerName() {
        return playerName;
    }

    public String getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentRound() {
        return currentRound;
    }

    public String getCurrentRoundHole() {
        return currentRoundHole;
    }

    public String getTeeTime() {
        return teeTime;
    }

    public Integer getRound1() {
        return round1;
    }

    public Integer getRound2() {
        return round2;
    }

    public Integer getRound3() {
        return round3;
    }

    public Integer getRound4() {
        return round4;
    }

    public Integer getRound5() {
        return round5;
    }

    public Integer getTotal() {
        return total;
    }

    public Double getWinnings() {
        return winnings;
    }

    public String getCurrentRoundFormatted() {
        return formatToPar(currentRound);
    }

    public String getStatusFormatted() {
        return formatToPar(status);
    }

    /**
     * A score to par reads "E" at par and gets a "+" above par: "0" gives "E", "3" gives "+3", "-2"
     * stays "-2". Text that is no number (such as "CUT") is shown as given, and null as "-".
     */
    static String formatToPar(String toPar) {
        if (StrUtl.isEmpty(toPar)) {
            return "-";
        }
        String trimmed = toPar.trim();
        try {
            int val = Integer.parseInt(trimmed.startsWith("+") ? trimmed.substring(1) : trimmed);
            if (val == 0) {
                return "E";
            }
            return val > 0 ? "+" + val : String.valueOf(val);
        } catch (NumberFormatException e) {
            return trimmed;
        }
    }

    @Override
    public String toString() {
        return "GolferResultMVO [playerName=" + playerName + ", position=" + position + ", status=" + status + ", currentRound=" + currentRound
                + ", currentRoundHole=" + currentRoundHole + ", teeTime=" + teeTime + ", round1=" + round1 + ", round2=" + round2 + ", round3="
                + round3 + ", round4=" + round4 + ", round5=" + round5 + ", total=" + total + ", winnings=" + winnings + "]";
    }
}

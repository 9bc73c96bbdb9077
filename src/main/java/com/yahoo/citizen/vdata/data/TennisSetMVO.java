/*
 * Holds the result of one tennis set: its number, each player's score, optional tiebreak scores
 * and the winner. It exposes only getters and a text form.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class TennisSetMVO extends com.yahoo.citizen.common.BaseObject {
    
    private int setNumber;
    private int player1Score;
    /**
     * Wrapped in JsonInteger and unwrapped by the getter through getValue(), so this wrapper must
     * be non-null before getPlayer1TiebreakerScore is called; the same holds for player 2.
     */
    private JsonInteger player1TiebreakerScore;
    private int player2Score;
    private JsonInteger player2TiebreakerScore;
    /**
     * Boxed, so it stays null when no winner value is present.
     */
    private Integer winner;
    
    public int getSetNumber() {
        return setNumber;
    }
    public int getPlayer1Score() {
        return player1Score;
    }
    public Integer getPlayer1TiebreakerScore() {
        return player1TiebreakerScore.getValue();
    }
    public int getPlayer2Score() {
        return player2Score;
    }
    public Integer getPlayer2TiebreakerScore() {
        return player2TiebreakerScore.getValue();
    }
    public Integer getWinner() {
        return winner;
    }
    @Override
    public String toString() {
        return "TennisSetMVO [setNumber=" + setNumber + ", player1Score=" + player1Score + ", player1TiebreakerScore=" + player1TiebreakerScore
                + ", player2Score=" + player2Score + ", player2TiebreakerScore=" + player2TiebreakerScore + ", winner=" + winner + "]";
    }
    
    
}

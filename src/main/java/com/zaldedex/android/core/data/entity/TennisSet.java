/*
 * Stores the two players' scores for one tennis set as strings and works out once, while parsing,
 * whether player 1 won it. The winner flag is derived rather than stored, so toJSON writes only
 * the two scores and fromJSON recomputes the flag.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TennisSet extends BaseObject implements JSONSerializable {

    private String player1Score;
    private String player2Score;
    private boolean isPlayer1Winner;

    @Override
    public boolean fromJSON( JSONObject obj ) {
        try {
            player1Score = obj.getString( "Player1Score" );
            player2Score = obj.getString( "Player2Score" );

            // Compares the scores as numbers, not as text, so "10" against "7" makes player 1 the
            // winner even though "10" sorts first as a string.
            isPlayer1Winner = Integer.parseInt( player1Score ) > Integer.parseInt( player2Score );
        } catch ( JSONException e ) {
            log().error( e );
            // A missing score key makes getString throw, and the set is reported as not parsed.
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put( "Player1Score", player1Score );
            obj.put( "Player2Score", player2Score );
        } catch ( JSONException e ) {
            log().error( e );
        }
        return obj;
    }


    // ------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------
    public String getPlayer1Score() {
        return player1Score;
    }


    public String getPlayer2Score() {
        return player2Score;
    }


    public boolean isPlayer1Winner() {
        return isPlayer1Winner;
    }


    public boolean isPlayer2Winner() {
        // Always the negation of isPlayer1Winner, so exactly one of the two methods returns true
        // for any parsed set.
        return !isPlayer1Winner;
    }


    @Override
    public String toString() {
        return "TennisSet [player1Score=" + player1Score + ", player2Score=" + player2Score + ", isPlayer1Winner=" + isPlayer1Winner + "]";
    }
}

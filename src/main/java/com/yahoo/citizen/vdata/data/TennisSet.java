/*
 * Holds the two players' scores for one tennis set and works out the set winner from them.
 * fromJSON keeps the scores as strings but parses both as integers to set the winner flag. toJSON
 * writes only the scores, because the flag can be worked out again from them.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TennisSet extends BaseObject implements JSONSerializable {
    private boolean isPlayer1Winner;
    private String player1Score;
    private String player2Score;
    
    public boolean fromJSON(JSONObject json)  {
        boolean r;
        try {
            // Starts as success; only the two catch blocks below turn it into failure.
            r = true;
            player1Score = json.getString("Player1Score");
            player2Score = json.getString("Player2Score");
            
            // Player 1 wins only with a strictly higher score, so a tie such as 6 and 6 counts as
            // a win for player 2. A score that is not a number fails the load after both strings
            // have already been stored.
            isPlayer1Winner = Integer.parseInt(player1Score) > Integer.parseInt(player2Score);
        } catch(JSONException e) {
            log().error(e);
            r = false;
        } catch(NumberFormatException e) {
            log().error(e);
            r = false;
        }
        return r;
    }
    
    public JSONObject toJSON()  {
        JSONObject json = new JSONObject();
        
        try {
            json.put("Player1Score", player1Score);
            json.put("Player2Score", player2Score);
        } catch (JSONException e) {
            log().error(e);
        }
        
        return json;
    }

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
        // The plain negation, so exactly one player is always reported as winner, and player 2 is
        // the winner before any load.
        return !isPlayer1Winner;
    }

    @Override
    public String toString() {
        return "TennisSet [player1Score=" + player1Score + ", player2Score=" + player2Score + ", isPlayer1Winner="
                + isPlayer1Winner + "]";
    }
}

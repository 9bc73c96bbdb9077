/*
 * Holds one golfer's line in a tournament result: name, position, status, current round and hole,
 * tee time, up to five round scores, a total and winnings. fromJSON reads these from capitalized
 * keys and toJSON writes the same keys back. Public setters also let callers build or adjust an
 * instance without JSON. GolfTournamentResults creates one of these through its collection builder
 * for each entry in its "Results" list, and it relies on the public no-argument constructor to do
 * so.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;

import org.json.JSONObject;

public class GolferResult extends BaseObject implements JSONSerializable
{
    
    private String playerName;
    /**
     * Position, current round and current round hole are kept as the strings read, not as numbers.
     */
    private String position;
    private String status;
    private String currentRound;
    private String currentRoundHole;
    private String teeTime;
    /**
     * Round scores get 0 as the default passed, so a round missing from the JSON reads the same as
     * an explicit 0.
     */
    private int round1;
    private int round2;
    private int round3;
    private int round4;
    private int round5;
    /**
     * Read from the "Total" key, not summed from round1 through round5.
     */
    private int total;
    private double winnings;
    
    public GolferResult() {}

    @Override
    public boolean fromJSON(JSONObject json)
    {
        // An entry counts as valid only when PlayerName is non-empty per StrUtl.isEmpty. Every
        // other field can be absent and take its default.
        boolean rv = false;
        try
        {
            playerName = JSUtl.getString(json, "PlayerName", null);
            position = JSUtl.getString(json, "Position", null);
            status = JSUtl.getString(json, "Status", null);
            currentRound = JSUtl.getString(json, "CurrentRound", null);
            currentRoundHole = JSUtl.getString(json, "CurrentRoundHole", null);
            // TeeTime is kept as the raw string, with no time parsing.
            teeTime = JSUtl.getString(json, "TeeTime", null);
            round1 = JSUtl.getInt(json, "Round1", 0);
            round2 = JSUtl.getInt(json, "Round2", 0);
            round3 = JSUtl.getInt(json, "Round3", 0);
            round4 = JSUtl.getInt(json, "Round4", 0);
            round5 = JSUtl.getInt(json, "Round5", 0);
            total = JSUtl.getInt(json, "Total", 0);

            winnings = JSUtl.getDouble(json, "Winnings", 0.0);

            if (!StrUtl.isEmpty(playerName))
            {
                rv = true;
            }
        }
        catch (Exception e)
        {
            // Parsing stops at the first exception. Earlier fields keep their new values and false
            // is returned.
            log().error(e);
        }
        return rv;
    }

    @Override
    public JSONObject toJSON()
    {
        // Built before the try, so a failure partway returns the keys already written.
        JSONObject rv = new JSONObject();
        try
        {
            JSUtl.putString(rv, "PlayerName", playerName);
            JSUtl.putString(rv, "Position", position);
            JSUtl.putString(rv, "Status", status);
            JSUtl.putString(rv, "CurrentRound", currentRound);
            JSUtl.putString(rv, "CurrentRoundHole", currentRoundHole);
            JSUtl.putString(rv, "TeeTime", teeTime);
            JSUtl.putInt(rv, "Round1", round1);
            JSUtl.putInt(rv, "Round2", round2);
            JSUtl.putInt(rv, "Round3", round3);
            JSUtl.putInt(rv, "Round4", round4);
            JSUtl.putInt(rv, "Round5", round5);
            JSUtl.putInt(rv, "Total", total);
            JSUtl.putDouble(rv, "Winnings", winnings);
        }
        catch (Exception e)
        {
            log().error(e);
        }
        return rv;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(String currentRound) {
        this.currentRound = currentRound;
    }

    public String getCurrentRoundHole() {
        return currentRoundHole;
    }

    public void setCurrentRoundHole(String currentRoundHole) {
        this.currentRoundHole = currentRoundHole;
    }

    public String getTeeTime() {
        return teeTime;
    }

    public void setTeeTime(String teeTime) {
        this.teeTime = teeTime;
    }

    public int getRound1() {
        return round1;
    }

    public void setRound1(int round1) {
        this.round1 = round1;
    }

    public int getRound2() {
        return round2;
    }

    public void setRound2(int round2) {
        this.round2 = round2;
    }

    public int getRound3() {
        return round3;
    }

    public void setRound3(int round3) {
        this.round3 = round3;
    }

    public int getRound4() {
        return round4;
    }

    public void setRound4(int round4) {
        this.round4 = round4;
    }

    public int getRound5() {
        return round5;
    }

    public void setRound5(int round5) {
        this.round5 = round5;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getWinnings() {
        return winnings;
    }

    public void setWinnings(double winnings) {
        this.winnings = winnings;
    }

    /**
     * Returns null, so no value array is offered for a golfer row.
     */
    public String[] getValues() {
        return null;
    }

}

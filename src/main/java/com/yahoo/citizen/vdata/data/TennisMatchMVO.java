/*
 * Holds one tennis match: two player names, a winner number, a start time, sets and a status
 * string. The status string is parsed into TennisMatchStatus on every status query. The winner
 * checks count only once that status is FINAL.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.Date;
import java.util.List;

public class TennisMatchMVO extends BaseObject
{
    /**
     * Compared with 1 for player 1 and 2 for player 2 in the winner checks.
     */
    private int matchWinner;
    
    @SerializedName("Period")
    private String matchStatusString;
    
    @SerializedName("Player1")
    private String player1Name;
    
    @SerializedName("Player2")
    private String player2Name;

    private JsonDateFullMVO startTime;
    
    private List<TennisSetMVO> sets; 
    
    public int getMatchWinner()
    {
        return matchWinner;
    }

    public String getPlayer1Name()
    {
        return player1Name;
    }

    public String getPlayer2Name()
    {
        return player2Name;
    }

    /**
     * Returns null when no start time was received.
     */
    public Date getStartTimeLocal() {
        Date startDate = null;
        if (startTime != null)
        {
            startDate = startTime.getDate();
        }
        return startDate;
    }

    public List<TennisSetMVO> getSets()
    {
        return sets;
    }

    public TennisMatchStatus getStatus()
    {
        TennisMatchStatus status;
        try
        {
            // valueOf needs the exact constant name: "FINAL" parses but "Final" throws, and null
            // also throws. Either way the failure is logged and SCHEDULED is used, so isScheduled
            // is true for unknown text.
            status = TennisMatchStatus.valueOf(matchStatusString);
        }
        catch (Exception e)
        {
            SLog.e("could not get TennisMatchStatus from %s", matchStatusString);
            status = TennisMatchStatus.SCHEDULED;
        }
        return status;
    }

    public boolean isFinal()
    {
        return getStatus() == TennisMatchStatus.FINAL;
    }

    public boolean isScheduled()
    {
        return getStatus() == TennisMatchStatus.SCHEDULED;
    }

    public boolean isDelayed() {
        return getStatus() == TennisMatchStatus.DELAYED;
    }

    public boolean isPlayer1Winner()
    {
        // For example, status "FINAL" with matchWinner 1 gives true, while the same winner with
        // status "STARTED" gives false.
        return isFinal() && matchWinner == 1;
    }

    public boolean isPlayer2Winner()
    {
        return isFinal() && matchWinner == 2;
    }

    @Override
    public String toString()
    {
        return "TennisMatchMVO [matchWinner=" + matchWinner + ", matchStatusString=" + matchStatusString + ", player1Name=" + player1Name + ", player2Name=" +
                       player2Name + ", startTime=" + startTime + ", sets=" + sets + "]";
    }
}

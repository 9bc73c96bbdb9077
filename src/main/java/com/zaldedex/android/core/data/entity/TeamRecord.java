/*
 * Holds a team's win, loss and tie counts, rank, place and division, read from and written to JSON
 * under '@'-prefixed keys. The team is fixed by the constructor and is never serialized; fromJSON
 * and toJSON touch only the six record fields.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

/**
 * Business entity class to represent the overall record of a team in a league
 */
public class TeamRecord extends BaseObject implements JSONSerializable
{
    private int wins;

    private int losses;

    private int ties;

    private int rank;

    private String place;

    private String division;

    /**
     * Transient and absent from the JSON, so a rebuilt record can get its team only through the
     * constructor.
     */
    private transient Team team;

    /**
     * @param team team this record belongs to
     */
    public TeamRecord(Team team)
    {
        this.team = team;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean fromJSON(JSONObject json)
    {
        boolean hasValues = false;

        try
        {
            // Every key has a default, so a missing key gives 0 or an empty string rather than a
            // failure.
            wins = JSUtl.getInt(json, "@Wins", 0);
            losses = JSUtl.getInt(json, "@Losses", 0);
            ties = JSUtl.getInt(json, "@Ties", 0);
            rank = JSUtl.getInt(json, "@Rank", 0);
            place = JSUtl.getString(json, "@Place", "");
            division = JSUtl.getString(json, "@Division", "");
            // Success means only that no exception occurred. An empty JSON object still returns
            // true, with all counts at 0 and both strings empty.
            hasValues = true;
        }
        catch (Exception e)
        {
            log().error(e);
        }

        return hasValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJSON()
    {
        JSONObject json = null;

        try
        {
            json = new JSONObject();
            JSUtl.putInt(json, "@Wins", wins);
            JSUtl.putInt(json, "@Losses", losses);
            JSUtl.putInt(json, "@Ties", ties);
            JSUtl.putInt(json, "@Rank", rank);
            JSUtl.putString(json, "@Place", place);
            JSUtl.putString(json, "@Division", division);
        }
        catch (Exception e)
        {
            log().error(e);
            // Any failure yields an empty object rather than a partial one.
            json = new JSONObject();
        }

        return json;
    }

    public Team getTeam()
    {
        return team;
    }

    public int getWins()
    {
        return wins;
    }

    public void setWins(int wins)
    {
        this.wins = wins;
    }

    public int getLosses()
    {
        return losses;
    }

    public void setLosses(int losses)
    {
        this.losses = losses;
    }

    public int getTies()
    {
        return ties;
    }

    public void setTies(int ties)
    {
        this.ties = ties;
    }

    public int getRank()
    {
        return rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public String getPlace()
    {
        return place;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }

    public String getDivision()
    {
        return division;
    }

    public void setDivision(String division)
    {
        this.division = division;
    }
}

/*
 * Holds one tennis match: two player names, a start time string, a status and its sets, read from
 * and written to JSON. fromJSON requires both player keys and reads the status from the Period
 * key, defaulting to SCHEDULED. It builds the set list through the inherited buildCollection,
 * creating a fresh TennisSet for each item, and reads the winner only once the match is final. The
 * winner predicates and toJSON all check isFinal, so the stored winner flag matters only for a
 * FINAL match.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TennisMatch extends JSONSerializableWithCollections implements JSONSerializable
{
    private String player1;

    private String player2;

    private String startTimeUtc;

    private TennisMatchStatus status;

    private List<TennisSet> sets;

    private boolean isPlayer1Winner;

    @Override
    public boolean fromJSON(final JSONObject json)
    {
        boolean hasValues = false;
        try
        {
            // json.getString throws when the key is missing. That skips the rest of parsing and
            // makes fromJSON return false.
            player1 = json.getString("Player1"); // required
            player2 = json.getString("Player2"); // required
            startTimeUtc = JSUtl.getString(json, "StartTimeStr", "");
            status = JSUtl.getEnum(json, "Period", TennisMatchStatus.class, TennisMatchStatus.SCHEDULED);

            // A new list is created on each call, so parsing again replaces the sets instead of
            // adding to them.
            sets = new ArrayList<TennisSet>();
            buildCollection(sets, json, "Sets", null, new CollectionItemBuilder<TennisSet>()
            {
                @Override
                public TennisSet buildItem()
                {
                    return new TennisSet();
                }
            });

            if (isFinal())
            {
                // A value of 1 means player 1 won. Any other value, including a missing key,
                // counts as player 2. When the match is not final, the flag keeps its earlier
                // value.
                final int matchWinner = JSUtl.getInt(json, "MatchWinner", -1);
                isPlayer1Winner = (matchWinner == 1);
            }

            hasValues = true;
        }
        catch (final Exception e)
        {
            log().error(e);
        }

        return hasValues;
    }

    @Override
    public JSONObject toJSON()
    {
        final JSONObject json = new JSONObject();

        try
        {
            json.put("Player1", player1);
            json.put("Player2", player2);
            json.put("StartTimeStr", startTimeUtc);
            JSUtl.putEnum(json, "Period", status);
            if (isFinal())
            {
                // Written as 1 or 2 so that fromJSON reads the same winner back.
                json.put("MatchWinner", isPlayer1Winner ? 1 : 2);
            }
            buildJSONArray(json, sets, "Sets", null);
        }
        catch (final Exception e)
        {
            log().error(e);
        }

        return json;
    }

    public String getPlayer1()
    {
        return player1;
    }

    public String getPlayer2()
    {
        return player2;
    }

    public boolean isFinal()
    {
        return (status == TennisMatchStatus.FINAL);
    }

    public boolean isPlayer1Winner()
    {
        return (isFinal() && isPlayer1Winner);
    }

    public boolean isPlayer2Winner()
    {
        // Both winner checks are false until the match is final; after that, exactly one of them
        // is true.
        return (isFinal() && !isPlayer1Winner);
    }

    public TennisMatchStatus getStatus()
    {
        return status;
    }

    public List<TennisSet> getSets()
    {
        return sets;
    }

    /**
     * @return the local start time as hour and minutes with am/pm, or today's date
     *         if the start time can't be parsed
     */
    public String getStartTimeLocal()
    {
        String startTimeLocal;
        try
        {
            // Only a ParseException falls back to today's date; any other exception thrown by
            // DateUtil reaches the caller.
            final Date startTimeDate = DateUtil.toDateFromMDDYYHHMMUTC(startTimeUtc);
            startTimeLocal = DateUtil.toString_hmma(startTimeDate);
        }
        catch (final ParseException e)
        {
            startTimeLocal = DateUtil.toString_EEEEMMMMD(new Date());
        }

        return startTimeLocal;
    }

    public String getStartTimeUtc()
    {
        return startTimeUtc;
    }

    @Override
    public String toString()
    {
        return "TennisMatch [player1=" + player1 + ", player2=" + player2 + ", status=" + status + "]";
    }
}

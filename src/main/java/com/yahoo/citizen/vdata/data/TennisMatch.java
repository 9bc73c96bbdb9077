/*
 * Represents one tennis match between two named players, read from JSON together with its sets,
 * status and start time, and written back in the same shape. fromJSON reads the players and start
 * time, maps "Period" to a status that defaults to SCHEDULED, builds each set as a TennisSet
 * through the inherited collection builder, and reads the winner only for final matches. The
 * winner getters return false until the status is FINAL.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSONSerializableWithCollections;
import com.yahoo.citizen.common.JSUtl;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TennisMatch extends JSONSerializableWithCollections implements JSONSerializable {
    private String player1;
    private String player2;
    private boolean isPlayer1Winner;
    private List<TennisSet> sets;
    private TennisMatchStatus status;
    private String startTimeUtc;
    
    public boolean fromJSON(JSONObject json) {
        boolean r;

        try {
            // Both player names are required: org.json's getString throws for a missing key, and
            // the catch turns that into false.
            player1 = json.getString("Player1");
            player2 = json.getString("Player2");
            startTimeUtc = JSUtl.getString(json, "StartTimeStr", "");
            status = JSUtl.getEnum(json, "Period", TennisMatchStatus.class, TennisMatchStatus.SCHEDULED);
            // A new list replaces any earlier sets, so loading the same object again does not
            // append to them.
            sets = Lists.newArrayList();
            buildCollection(sets, json, "Sets", null, new CollectionItemBuilder<TennisSet>() {
                @Override
                public TennisSet buildItem() {
                    return new TennisSet();
                }
            });

            // This check relies on the status read above, so the status must be set first. A
            // MatchWinner of 1 makes player 1 the winner; any other value, including the default
            // of -1 for a missing key, makes player 2 the winner.
            if (isFinal()) {
                int value = JSUtl.getInt(json, "MatchWinner", -1);
                isPlayer1Winner = value == 1;
            }

            r = true;
        } catch (Exception e) {
            log().error(e);
            r = false;
        }

        return r;
    }

    /**
     * Players, start time, period and sets are written. The winner is written only for final matches.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("Player1", player1);
            json.put("Player2", player2);
            json.put("StartTimeStr", startTimeUtc);
            JSUtl.putEnum(json, "Period", status);
            if (isFinal()) {
                // Written as 1 or 2, which fromJSON maps back to the same flag.
                json.put("MatchWinner", isPlayer1Winner ? 1 : 2);
            }
            buildJSONArray(json, sets, "Sets", null);
        } catch (Exception e) {
            log().error(e);
        }
        return json;
    }

    public String getPlayer1() {
        return player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public boolean isFinal() {
        return status == TennisMatchStatus.FINAL;
    }
    
    public boolean isScheduled() {
        return status == TennisMatchStatus.SCHEDULED;
    }

    public boolean isPlayer1Winner() {
        // Both winner getters require a final status, so a match that has not finished reports no
        // winner whatever the stored flag holds.
        return isFinal() && isPlayer1Winner;
    }

    public boolean isPlayer2Winner() {
        return isFinal() && !isPlayer1Winner;
    }

    public TennisMatchStatus getStatus() {
        return status;
    }

    public List<TennisSet> getSets() {
        return sets;
    }

    public Date getStartTimeLocal() throws ParseException {
        // Parses the stored UTC text through DateUtil on every call and passes on any
        // ParseException.
        return DateUtil.toDateFromMDDYYHHMMUTC(startTimeUtc);
    }
    
    public String getStartTimeUtc() {
        return startTimeUtc;
    }

    @Override
    public String toString() {
        return "TennisMatch [player1=" + player1 + ", player2=" + player2 + ", status=" + status + "]";
    }
}

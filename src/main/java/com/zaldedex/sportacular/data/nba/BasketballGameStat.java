/*
 * Extends the shared NBA player row with a started flag and a box order, read and written after
 * the parent's fields. It also formats a box-score row for display. BasketballBoxScore uses the
 * started flag to split a team into starters and bench.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.data.HasStats;

import org.json.JSONObject;

public class BasketballGameStat extends NBAPlayerStat implements HasStats {
    private boolean started;
    private int boxOrder;

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean result = false;
        try {
            // The parent's fields are read first. Its return value is not used, so the result here
            // reflects only whether the two reads below succeed.
            super.fromJSON(obj);
            started = JSUtl.getBoolean(obj, "Started", false);
            // -1 marks a row with no "BoxOrder" key.
            boxOrder = JSUtl.getInt(obj, "BoxOrder", -1);
            result = true;
        } catch (Exception e) {
            log().error(e, "Unable to create BasketballGameStat");
        }
        return result;
    }

    @Override
    public JSONObject toJSON() {
        // Starts from the parent's object so the two extra keys sit alongside its fields.
        JSONObject obj = super.toJSON();
        try {
            JSUtl.putBoolean(obj, "Started", started);
            JSUtl.putInt(obj, "BoxOrder", boxOrder);
        } catch (Exception e) {
            log().error(e, "Unable to create BasketballGameStat");
        }
        return obj;
    }

    public boolean isStarted() {
        return started;
    }

    public int getBoxOrder() {
        return boxOrder;
    }
    
    /**
     * Converts all of the fields into a String[] of row values in the column order
     * [name/position, MIN, PTS, REB, AST, STL, BLK, PF].
     */
    @Override
    public String[] getValues() {
        String nameAndPosition;
        // An empty position falls back to the abbreviated name alone instead of name plus
        // position.
        if(StrUtl.isEmpty(getPosition())){
            nameAndPosition = getNameAbbreviated();
        } else {
            nameAndPosition = getNameAbbreviatedAndPosition();
        }
        String timeFormatted = " - ";
        // A play time of zero or less shows " - " instead of a formatted time.
        if(getPlayTime()>0){
            timeFormatted = getPlayTimeFormatted();
        }
        return new String[] { nameAndPosition, timeFormatted, getPoints(), getTotalRebounds(), getAssists(), getSteals(),
                getBlocks(), getFouls() };
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

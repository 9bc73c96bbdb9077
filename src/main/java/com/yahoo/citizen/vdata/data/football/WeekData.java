/*
 * Counts a football season's weeks in three phases and keeps two derived totals. The constructors
 * go through init, which takes the three phase counts and computes the regular-plus-post total and
 * the grand total from them. fromJSON and toJSON copy all five values as they are, so a loaded
 * object keeps whatever totals the JSON held. The SportMVO constructor picks the counts by sport.
 */
package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.SportMVO;

import org.json.JSONObject;

public class WeekData extends BaseObject implements JSONSerializable {
    private int preSeasonWeeks;
    private int regularSeasonWeeks;
    private int postSeasonWeeks;
    private int regularAndPostSeasonWeeks;
    private int totalWeeks;

    /**
     * Every count stays at 0 until fromJSON fills it.
     */
    public WeekData() {

    }

    /**
     * Y_NFL takes the preseason weeks and its full week total from sportMvo, while NCAAFB takes
     * only the total and leaves preseason at 0. Any other sport gets all zeros. For example, Y_NFL
     * with 4 preseason weeks and 17 total weeks gives 4, 17, 0. sportMvo is dereferenced only in
     * the two football branches.
     */
    public WeekData(final Sport sport, final SportMVO sportMvo) {
        int preSeasonWeeks = 0;
        int regularSeasonWeeks = 0;
        final int postSeasonWeeks = 0;

        if (sport == Sport.Y_NFL) {
            preSeasonWeeks = sportMvo.getTotalPreSeasonWeeks();
            regularSeasonWeeks = sportMvo.getTotalWeeks() - postSeasonWeeks;
        } else if (sport == Sport.NCAAFB) {
            regularSeasonWeeks = sportMvo.getTotalWeeks();
        }

        init(preSeasonWeeks, regularSeasonWeeks, postSeasonWeeks);
    }

    public WeekData(final int preSeasonWeeks, final int regularSeasonWeeks, final int postSeasonWeeks) {
        init(preSeasonWeeks, regularSeasonWeeks, postSeasonWeeks);
    }

    /**
     * The derived totals come from the arguments, so 4, 17, 0 give regularAndPostSeasonWeeks 17
     * and totalWeeks 21.
     */
    private void init(final int preSeasonWeeks, final int regularSeasonWeeks, final int postSeasonWeeks) {
        this.preSeasonWeeks = preSeasonWeeks;
        this.regularSeasonWeeks = regularSeasonWeeks;
        this.postSeasonWeeks = postSeasonWeeks;

        this.regularAndPostSeasonWeeks = regularSeasonWeeks + postSeasonWeeks;
        this.totalWeeks = regularAndPostSeasonWeeks + preSeasonWeeks;
    }

    @Override
    public boolean fromJSON(final JSONObject jsonObj) {

        boolean parsedCorrectly = false;
        try {
            // A null object skips all reads yet still returns true, leaving the current values
            // untouched.
            if (jsonObj != null) {
                this.preSeasonWeeks = JSUtl.getInt(jsonObj, "preSeasonWeeks", 0);
                this.regularSeasonWeeks = JSUtl.getInt(jsonObj, "regularSeasonWeeks", 0);
                this.postSeasonWeeks = JSUtl.getInt(jsonObj, "postSeasonWeeks", 0);
                this.regularAndPostSeasonWeeks = JSUtl.getInt(jsonObj, "regularAndPostSeasonWeeks", 0);
                this.totalWeeks = JSUtl.getInt(jsonObj, "totalWeeks", 0);
            }
            parsedCorrectly = true;
        } catch (final Exception e) {
            // Any exception is logged and reported as false, and fields set before it keep their
            // new values.
            SLog.e(e);
        }
        return parsedCorrectly;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();

            JSUtl.putInt(jsonObj, "preSeasonWeeks", this.preSeasonWeeks);
            JSUtl.putInt(jsonObj, "regularSeasonWeeks", this.regularSeasonWeeks);
            JSUtl.putInt(jsonObj, "postSeasonWeeks", this.postSeasonWeeks);
            JSUtl.putInt(jsonObj, "regularAndPostSeasonWeeks", this.regularAndPostSeasonWeeks);
            JSUtl.putInt(jsonObj, "totalWeeks", this.totalWeeks);

        } catch (final Exception e) {
            SLog.e(e);
            // On failure, a fresh empty object replaces the partly filled one, so callers never
            // get null.
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }

    public int getPreSeasonWeeks() {
        return preSeasonWeeks;
    }

    public int getRegularSeasonWeeks() {
        return regularSeasonWeeks;
    }

    public int getPostSeasonWeeks() {
        return postSeasonWeeks;
    }

    public int getRegularAndPostSeasonWeeks() {
        return regularAndPostSeasonWeeks;
    }

    public int getTotalWeeks() {
        return totalWeeks;
    }

    @Override
    public String toString() {
        return "WeekData [preSeasonWeeks=" + preSeasonWeeks + ", regularSeasonWeeks=" + regularSeasonWeeks + ", postSeasonWeeks=" + postSeasonWeeks + ", regularAndPostSeasonWeeks=" + regularAndPostSeasonWeeks + ", totalWeeks=" + totalWeeks + "]";
    }
}

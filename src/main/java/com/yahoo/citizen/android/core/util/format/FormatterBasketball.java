/*
 * Builds basketball-style period labels (scheduled, delayed, ordinal, halftime, end-of-period,
 * final and overtime) from a period number and flags. Each subclass supplies getNumRegularPeriods,
 * and the halftime period and overtime count are derived from it. GameMVO games are wrapped in
 * GameYVO, so both types take the same path.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public abstract class FormatterBasketball extends Formatter {

    public FormatterBasketball(Context context) {
        super(context);
    }

    @Override
    public String getGameStatusDefault(GameMVO g) {
        // Passes this sport's period count to Formatter's simple status builder.
        return getSimpleGameStatus(g, getNumRegularPeriods());
    }

    @Override
    public String getPeriodName(GameMVO game) {
        return getPeriodName(new GameYVO(game));
    }
    
    

    @Override
    public String getPeriodName(GameYVO game) {

        String ret = "";
        // Any exception, such as a null period number being unboxed, is logged, and the label
        // stays "".
        try {

            // A delay before the game starts shows the delayed abbreviation. A delay after the
            // start falls through to the normal period label.
            if (game.getGameStatus() == GameStatus.DELAYED && game.isPreGame()) {
                ret = getContext().getString(R.string.delayed_abbrev);
            } else {

                if (game.getGameStatus().isNotStarted()) {
                    ret = getContext().getString(R.string.game_status_scheduled);
                } else {
                    ret = getPeriodName(game.getPeriodNum(), game.getPeriodActive(), game.isFinal());
                }
            }
        } catch (Exception uncaught) {
            SLog.e(uncaught);
        }
        return ret;
    }

    /**
     * Trace with 4 regular periods: period 3 active gives the ordinal for 3, period 2 inactive
     * gives halftime, and period 3 inactive gives the end-of label around that ordinal. When
     * final, period 4 gives plain final and period 6 gives final around the 2-OT label.
     */
    public String getPeriodName(Integer period, boolean isActive, boolean isFinal) {
        String ret = null;

        // period must not be null, because it is unboxed here.
        if (period <= getNumRegularPeriods()) {
            ret = getOrdinalNumber(period);
        } else {
            ret = getOTString(period);
        }
        if (isFinal) {
            if (period <= getNumRegularPeriods()) {
                ret = getContext().getString(R.string.game_status_final);
            } else {
                ret = getContext().getString(R.string.game_status_final_display, getOTString(period));
            }
        } else if (!isActive) {
            // Halftime is getNumRegularPeriods() / 2, e.g. 2 of 4. Integer division rounds an odd
            // count down.
            if (period == getNumRegularPeriods() / 2) {
                ret = getContext().getString(R.string.game_status_halftime);
            } else {
                ret = getContext().getString(R.string.game_status_end_display, ret);
            }
        }
        return ret;
    }

    /**
     * One period past regulation gives the plain OT label, and more give a numbered label; e.g.
     * period 7 with 4 regular gives otnum 3. A period within regulation gets its ordinal.
     */
    private String getOTString(Integer period) {
        String ret = "";
        if (period > getNumRegularPeriods()) {
            if (period - getNumRegularPeriods() == 1) {
                ret = getContext().getString(R.string.ot);
            } else {
                int otnum = period - getNumRegularPeriods();
                ret = getContext().getString(R.string.game_status_num_ot, otnum);
            }
        } else {
            ret = getOrdinalNumber(period);
        }

        return ret;
    }
}

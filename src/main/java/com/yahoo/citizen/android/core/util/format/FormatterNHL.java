/*
 * Builds hockey period labels from a game's status, period number and playoff phase, with three
 * regular periods. The GameMVO overload wraps the game in a GameYVO and delegates, so both
 * overloads share one decision tree. getOtString supplies the overtime or shootout text for
 * periods past regulation, and the ordinal for periods within it.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class FormatterNHL extends Formatter {

    public FormatterNHL(Context context) {
        super(context);
    }

    @Override
    protected int getNumRegularPeriods() {
        return 3;
    }

    @Override
    public int getPlayoffsRaceName() {
        return R.string.conference;
    }
   
    @Override
    public String getPeriodName(GameMVO game) {
        return getPeriodName(new GameYVO(game));
    }
    
    @Override
    public String getPeriodName(GameYVO game) {
        // Stays empty if any lookup throws; the exception is logged and the empty label is
        // returned.
        String output = "";
        try {
            if (game.isPreGame() && game.getGameStatus() == GameStatus.DELAYED) {
                output = getContext().getString(R.string.delayed_abbrev);
            } else if (game.getGameStatus().isNotStarted()) {
                output = getContext().getString(R.string.game_status_scheduled);
            } else {
                int periodNum = game.getPeriodNum();

                if (game.isFinal()) {
                    // A final within three periods reads as a plain final; a regular-season final
                    // at period 5, for example, is formatted with the shootout abbreviation.
                    output = periodNum <= getNumRegularPeriods() ? getContext().getString(R.string.game_status_final)
                            : getContext().getString(R.string.game_status_final_display,
                                    getOtString(game));
                } else {

                    if (!game.getPeriodActive()) {
                        // Between periods the label marks the end of the period just played, for
                        // example ordinal 2 after the second period, or the overtime text beyond
                        // three.
                        output = getContext().getString(R.string.game_status_end_display,
                                getOtString(game));
                    } else {
                        output = periodNum <= getNumRegularPeriods() ? getOrdinalNumber(periodNum)
                                : getOtString(game);
                    }
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }

        return output;
    }

    private String getOtString(GameYVO game) {

        // Period 4 is the first overtime; later periods count numbered overtimes in playoffs
        // (period 6 gives 3) and read as a shootout otherwise.
        if (game.getPeriodNum() > getNumRegularPeriods()) {
            if (game.getPeriodNum() == 4) {
                return getContext().getString(R.string.period_overtime_abbrev);
            } else {
                if (game.getSeasonPhaseId().isPlayoffGame()) {
                    return getContext().getString(R.string.game_status_num_ot,
                            (game.getPeriodNum() - getNumRegularPeriods()));
                } else {
                    return getContext().getString(R.string.shootout_abbrev);
                }
            }
        }
        return getOrdinalNumber(game.getPeriodNum());
    }
}

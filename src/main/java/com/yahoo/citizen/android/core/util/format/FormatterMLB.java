/*
 * Baseball labels where each half-inning is one period: odd periods are tops, even periods are
 * bottoms, and the inning is the period halved and rounded up. An inactive period means the break
 * after that half, so it reads as middle after a top and end after a bottom. getPeriodName checks
 * suspended or rescheduled first, then delayed, then scheduled, then final, then the live
 * half-inning.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class FormatterMLB extends Formatter {

    /**
     * Default constructor
     *
     * @param context
     */
    public FormatterMLB(Context context) {
        super(context);
    }

    @Override
    protected int getNumRegularPeriods() {
        // Nine innings of two halves each.
        return 18;
    }

    @Override
    public int getPlayoffsRaceName() {
        return R.string.wild_card;
    }

    /**
     * return top | mid | bottom | end
     *
     * @param g
     * @return
     */
    public String getTopMidBottomEnd(GameMVO g) {
        if (g.getPeriodNum() == null) {
            return "";
        }
        int res;
        // Example: period 7 active gives top, and period 7 inactive gives middle; period 8 active
        // gives bottom, and period 8 inactive gives end.
        if (g.getPeriodNum() % 2 == 1) {
            if (g.getPeriodActive()) {
                res = R.string.baseball_top_abbrev;
            } else {
                res = R.string.baseball_middle_abbrev;
            }
        } else {
            if (g.getPeriodActive()) {
                res = R.string.baseball_bottom_abbrev;
            } else {
                res = R.string.baseball_end_abbrev;
            }
        }

        return getContext().getResources().getString(res);
    }

    public String getInning(GameMVO g, boolean isOrdinal) {
        if (g.getPeriodNum() == null) {
            return "";
        }
        else {
            // Integer halving with rounding up: periods 7 and 8 both give inning 4.
            int i = (g.getPeriodNum() + 1) / 2;
            return isOrdinal ? getOrdinalNumber(i) : String.valueOf(i);
        }
    }

    @Override
    public String getPeriodName(GameMVO g) {
        return getPeriodName(new GameYVO(g));
    }

    @Override
    public String getPeriodName(GameYVO game) {

        String ret = "";
        try {
            Integer period = game.getPeriodNum();
            // Suspended or rescheduled is checked before delayed, so such a game shows postponed
            // even if it is also delayed.
            if (game.getGameStatus().isSuspendedOrRescheduled()) {
                ret = getContext().getResources().getString(R.string.postponed_abbrev);
            } else if (game.getGameStatus() == GameStatus.DELAYED) {
                // A delay before or during period 1 gives the plain delayed label; later periods
                // include the inning, e.g. period 6 gives ceil(3.0) = 3.
                if ((period == null) || (period <= 1)) {
                    ret = getContext().getResources().getString(R.string.delayed_abbrev);
                } else {
                    int inning = (int) Math.ceil(period / 2.00);
                    ret = getContext().getResources().getString(R.string.delayed_abbrev_num, inning);
                }
            } else {
                // A null period is treated as scheduled, which keeps the unboxing below from
                // failing.
                if (game.getGameStatus().isNotStarted() || period == null) {
                    ret = getContext().getResources().getString(R.string.game_status_scheduled);
                } else {
                    if (game.isFinal()) {
                        // A final game in period 17 or 18 (the ninth inning) shows plain final.
                        // Any other period shows final with the inning count, e.g. period 20 gives
                        // 10 and period 12 gives 6.
                        if ((period < 17) || (period >= 19)) {
                            int inning = (int) Math.ceil(period / 2.00);
                            ret = getContext().getResources().getString(R.string.game_status_final_display_baseball, inning);
                        } else {
                            ret = getContext().getResources().getString(R.string.game_status_final);
                        }
                    } else {
                        // Example: period 13 gives ceil(6.5) = 7, which is the top of the 7th when
                        // active.
                        int inning = (int) Math.ceil(period / 2.00);

                        if (period % 2 != 0) {
                            if (game.getPeriodActive()) {
                                ret = getContext().getResources().getString(R.string.baseball_top_abbrev_num, getOrdinalNumber(inning));
                            } else {
                                ret = getContext().getResources().getString(R.string.baseball_middle_abbrev_num, getOrdinalNumber(inning));
                            }
                        } else {
                            if (game.getPeriodActive()) {
                                ret = getContext().getResources().getString(R.string.baseball_bottom_abbrev_num, getOrdinalNumber(inning));
                            } else {
                                ret = getContext().getResources().getString(R.string.baseball_end_abbrev_num, getOrdinalNumber(inning));
                            }
                        }
                    }
                }
            }
        } catch (Exception uncaught) {
            // Any exception is logged, and the label stays "".
            SLog.e(uncaught);
        }
        return ret;
    }

}

/*
 * Week-based NCAA football configuration. The week count comes from the startup values for this
 * sport and falls back to DEFAULT_numNcaafWeeks if that lookup throws. That count is used to build
 * WeekData and the display labels, which read "Week n" except for the last, the bowl games entry.
 * Week parameters are one-based and display indexes are zero-based; the two converters are exact
 * inverses. Timeouts depend on whether the game is past regulation.
 */
package com.zaldedex.sportacular.sportcfg;

import android.app.Application;
import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.nfl.FootballGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContextType;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.football.WeekData;
import com.yahoo.citizen.vdata.data.sport.ConferenceBasedSport;
import com.yahoo.citizen.vdata.data.sport.WeekBasedSport;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

@AppSingleton
public class NCAAFBConfig extends BaseNCAAConfig implements ConferenceBasedSport, WeekBasedSport {

    /**
     * Number of weeks used when the startup values cannot supply a total.
     */
    public static final int DEFAULT_numNcaafWeeks = 16;

    private final Lazy<Application> mApp = Lazy.attain(this, Application.class);
    private final Lazy<StartupValuesManager> mStartupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return FootballGameTabActivity.class;
    }

    @Override
    public Sport getSport() {
        return Sport.NCAAFB;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_ncaafb;
    }

    @Override
    public ScoresContextType getScoresContextType() {
        return ScoresContextType.WEEK;
    }

    /**
     * Converts a zero-based index to the one-based parameter, so index 0 gives week 1.
     */
    @Override
    public int getWeekParamByWeekIndex(int weekIndex) {
        return weekIndex + 1;
    }

    /**
     * The inverse of getWeekParamByWeekIndex: week parameter 1 gives display index 0.
     */
    @Override
    public int getWeekDisplayIndex(int weekParam) {
        return weekParam - 1;
    }

    @Override
    public WeekData getWeekData() {
        // Rebuilt on every call, so each call asks the startup values for the week count again.
        return new WeekData(0, getNumWeeks(), 0);
    }

    /**
     * Any exception from the lookup, including a null SportMVO, is logged and the default of 16 is
     * returned instead.
     */
    private int getNumWeeks() {
        int totalWeeks = DEFAULT_numNcaafWeeks;
        try {
            SportMVO sportMvo = mStartupValuesManager.get().getSportMVO(getSport());
            totalWeeks = sportMvo.getTotalWeeks();
        } catch (Exception e) {
            SLog.e(e, "could not get sportVals for NCAAFB");
        }
        return totalWeeks;
    }

    @Override
    public int getTimeouts(GameYVO game) {
        // Periods past the fourth are overtime and get a single timeout
        return game.getPeriodNum() > 4 ? 1 : 3;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_ncaaf;
    }

    @Override
    public int getNumPeriods() {
        return 4;
    }

    /**
     * Needs at least one week: a total of 0 makes the last-slot assignment throw
     * ArrayIndexOutOfBoundsException. With 16 weeks the labels are Week 1 to Week 15, followed by
     * the bowl games label.
     */
    @Override
    public String[] getWeekDisplayStrings() {
        int totalWeeks = getWeekData().getTotalWeeks();
        String[] weekDisplayStrings = new String[totalWeeks];
        for (int i = 0; i < totalWeeks; i++) {
            weekDisplayStrings[i] = mApp.get().getString(R.string.week) + " " + String.valueOf(i + 1);
        }
        // Replaces the label produced by the loop for the final week.
        weekDisplayStrings[totalWeeks - 1] = mApp.get().getString(R.string.bowl_games);
        return weekDisplayStrings;
    }

    @Override
    public String getWeekDisplayStringByWeekIndex(int weekIndex) {
        // Returns the empty string when the index is outside the array, rather than failing.
        String s = "";
        try {
            // Rebuilds the full label array on every lookup.
            String[] displayStrings = getWeekDisplayStrings();
            s = displayStrings[weekIndex];
        } catch (ArrayIndexOutOfBoundsException ignored) {}
        return s;
    }

    @Override
    public boolean isVideoEnabled() {
        return mRtConf.get().isNcaafHighlightsEnabled();
    }
}

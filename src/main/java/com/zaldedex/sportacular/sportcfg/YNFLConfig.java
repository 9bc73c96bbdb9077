/*
 * Configures the Y_NFL sport as a week-based sport. Week data is built on every call from the
 * SportMVO held by the startup values manager, and failures are logged and rethrown unchecked.
 * getWeekDisplayStrings turns that data into one label per week: a hall of fame week, then
 * preseason weeks, numbered regular-season weeks and playoff names from a string array.
 * getWeekDisplayStringByWeekIndex rebuilds that whole array for each lookup, and the index
 * conversions use a schedule from newGameSchedule(). Dependencies are held as Lazy handles and
 * reached through get().
 */
package com.zaldedex.sportacular.sportcfg;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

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
import com.yahoo.citizen.vdata.data.sport.WeekBasedSport;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

@AppSingleton
public class YNFLConfig extends SportConfig implements WeekBasedSport {

    /**
     * Application supplies the Resources from which the week labels are read.
     */
    private final Lazy<Application> app = Lazy.attain(this, Application.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    @Override
    public WeekData getWeekData() {
        // Any exception from the manager or WeekData is logged, then rethrown as
        // IllegalStateException, so callers such as getWeekDisplayStrings fail with it.
        try {
            SportMVO sportMvo = startupValuesManager.get().getSportMVO(getSport());
            return new WeekData(getSport(), sportMvo);
        } catch (Exception e) {
            SLog.e(e, "could not get sportVals for NFL");
            throw new IllegalStateException("Trouble obtaining SportVals", e);
        }
    }

    @Override
    public int getWeekDisplayIndex(int weekParam) {
        // Maps a week parameter to its position in the label list, using a schedule created fresh
        // on each call.
        return newGameSchedule().weekToIndex(weekParam);
    }

    @Override
    public int getWeekParamByWeekIndex(int weekIdx) {
        return newGameSchedule().indexToWeek(weekIdx);
    }

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return FootballGameTabActivity.class;
    }

    @Override
    public Sport getSport() {
        return Sport.Y_NFL;
    }

    @Override
    public ScoresContextType getScoresContextType() {
        return ScoresContextType.WEEK;
    }

    @Override
    public int getTimeouts(GameYVO game) {
        if(game.getPeriodNum() > 4){
        }

        return 3;
    }

    @Override
    public int getNumWildCardTeamsPerConference() {
        return 2;
    }

    @Override
    public int getNumPeriods() {
        return 4;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_nfl;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_nfl;
    }

    @Override
    public String[] getWeekDisplayStrings() {
        WeekData weekData = getWeekData();
        Resources resources = app.get().getResources();
        String[] playoffWeekArray = resources.getStringArray(R.array.nfl_playoff_array);
        int totalWeeks = weekData.getTotalWeeks();
        int preSeasonWeeks = weekData.getPreSeasonWeeks();
        int playoffSize = playoffWeekArray.length;
        // Playoff weeks are counted inside the regular-season total, so they are subtracted; for
        // example, 21 regular-season weeks with 4 playoff labels gives 17 numbered weeks.
        int regSeasonWeeks = weekData.getRegularSeasonWeeks() - playoffSize;
        // The writes below fill 1 + (preSeasonWeeks - 1) + regSeasonWeeks + playoffSize slots,
        // which must not exceed totalWeeks; for example, 5 preseason, 17 numbered and 4 playoff
        // weeks fill 26 slots.
        String[] weekList = new String[totalWeeks];
        int weekCount = 0;

        /**
         * initially add in the hall of fame week.
         */
        weekList[weekCount++] = resources.getString(R.string.hof_week);

        /**
         * add each preseason week, matching each to a preseason string.
         */
        for (int i = 1; i < preSeasonWeeks; i++) {
            // The loop starts at 1, so together with the hall of fame label these fill exactly
            // preSeasonWeeks slots.
            weekList[weekCount++] = resources.getString(R.string.preseason_week, String.valueOf(i));
        }

        /**
         * add each regular season week, matching each to a regular season string.
         */
        for (int i = 0; i < regSeasonWeeks; i++) {
            // Regular-season labels are numbered from 1 because i + 1 is passed as the format
            // argument.
            weekList[weekCount++] = resources.getString(R.string.regular_season_week, String.valueOf(i + 1));
        }

        /**
         * add each playoff week to the list.
         */
        for (int i = 0; i < playoffSize; i++) {
            // Playoff labels are copied as-is from the resource array and come after all numbered
            // weeks.
            weekList[weekCount++] = playoffWeekArray[i];
        }
        return weekList;
    }

    @Override
    public String getWeekDisplayStringByWeekIndex(int idx) {
        // Re-reads the week data and resources for every lookup; idx must lie in 0..totalWeeks-1.
        return getWeekDisplayStrings()[idx];
    }

    @Override
    public boolean isVideoEnabled() {
        // Whether video is enabled follows the runtime config's NFL highlights flag.
        return rtConf.get().isNflHighlightsEnabled();
    }
}

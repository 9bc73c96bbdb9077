/*
 * Supplies the NFL's week-based setup: week numbers and their strip positions, week labels,
 * timeouts, period count, icon and menu ids, and video and fantasy flags from RTConf. Week data
 * and schedules are rebuilt from StartupValuesManager's SportMVO on every call. A failed lookup in
 * getWeekData becomes an IllegalStateException that the label methods pass on, while index
 * conversions fall back to the dummy schedule from newGameSchedule.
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Specific configuration data for the NFL.
 */
@SuppressWarnings("UnusedParameters")
@AppSingleton
public class NFLConfig extends SportConfig implements WeekBasedSport {

    /**
     * The season's weeks in the order the week strip shows them, each as { week number }: four
     * pre-season weeks (negative), seventeen regular-season weeks, then wild card, division,
     * conference, Pro Bowl and Super Bowl.
     */
    public static final String[][] weekArray = {
            { "-1" }, { "-2" }, { "-3" }, { "-4" },
            { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" }, { "7" }, { "8" }, { "9" },
            { "10" }, { "11" }, { "12" }, { "13" }, { "14" }, { "15" }, { "16" }, { "17" },
            { "18" }, { "19" }, { "20" }, { "21" }, { "22" } };

    /**
     * Week number to its row in weekArray.
     */
    public static final Map<Integer, Integer> weekMap;

    static {
        // Parses each row's week string to an int and maps it to the row index, so -1 maps to 0, 1
        // to 4 and 22 to 25; a repeated week number would keep its last row.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < weekArray.length; i++) {
            map.put(Integer.valueOf(weekArray[i][0]), i);
        }
        // Wrapped as unmodifiable so callers cannot change the shared static map.
        weekMap = Collections.unmodifiableMap(map);
    }

    private final Lazy<Application> app = Lazy.attain(this, Application.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    @Override
    public WeekData getWeekData() {
        // Any exception from the lookup or the WeekData constructor is logged and rethrown as
        // IllegalStateException with the cause attached.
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
        // Builds a new GameSchedule on each call and lets it turn the week number into a strip
        // position.
        return newGameSchedule().weekToIndex(weekParam);
    }

    @Override
    public int getWeekParamByWeekIndex(int weekIndex) {
        return newGameSchedule().indexToWeek(weekIndex);
    }

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return FootballGameTabActivity.class;
    }

    @Override
    public Sport getSport() {
        return Sport.NFL;
    }

    @Override
    public ScoresContextType getScoresContextType() {
        return ScoresContextType.WEEK;
    }

    /**
     * Returns 3 for every game, whatever its period number.
     */
    @Override
    public int getTimeouts(GameYVO game) {
        if (game.getPeriodNum() > 4) {
            // overtime keeps the same number of timeouts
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
        // Fills the pre-season slots with the pre label and 1-based numbers, then restarts the
        // week label at 1, then overwrites the last five slots with fixed post-season labels. With
        // 4 pre-season, 17 regular and 26 total weeks, slots 0 to 3 read pre 1 to 4, slots 4 to 20
        // read week 1 to 17, and slots 21 to 25 get wild card through Super Bowl.
        WeekData weekData = getWeekData();
        int totalWeeks = weekData.getTotalWeeks();
        int preSeasonWeeks = weekData.getPreSeasonWeeks();
        int regularSeasonWeeks = weekData.getRegularSeasonWeeks();

        Resources resources = app.get().getResources();
        String week = resources.getString(R.string.week);
        String pre = resources.getString(R.string.pre);

        String[] weekDisplayStrings = new String[totalWeeks];
        int i = 0;
        for (; i < preSeasonWeeks; i++) {
            weekDisplayStrings[i] = (pre + " " + (i + 1));
        }
        for (; i < preSeasonWeeks + regularSeasonWeeks; i++) {
            weekDisplayStrings[i] = (week + " " + (i + 1 - preSeasonWeeks));
        }
        // Needs totalWeeks of at least 5 and at least pre-season plus regular weeks, or these
        // writes or the loops throw ArrayIndexOutOfBoundsException; if the regular weeks run past
        // totalWeeks minus 5, their later labels are replaced here.
        weekDisplayStrings[totalWeeks - 5] = (resources.getString(R.string.wild_card_wrap));
        weekDisplayStrings[totalWeeks - 4] = (resources.getString(R.string.division));
        weekDisplayStrings[totalWeeks - 3] = (resources.getString(R.string.conference));
        weekDisplayStrings[totalWeeks - 2] = (resources.getString(R.string.pro_bowl_wrap));
        weekDisplayStrings[totalWeeks - 1] = (resources.getString(R.string.super_bowl_wrap));

        return weekDisplayStrings;
    }

    @Override
    public String getWeekDisplayStringByWeekIndex(int weekIndex) {
        // Rebuilds every label on each call; an index outside the array throws.
        return getWeekDisplayStrings()[weekIndex];
    }

    @Override
    public boolean isVideoEnabled() {
        // SportConfig checks this flag to add the video tab and to keep or drop game recap alerts.
        return rtConf.get().isNflHighlightsEnabled();
    }

    @Override
    public boolean hasFantasy() {
        return rtConf.get().isNflFantasyEnabled();
    }

}

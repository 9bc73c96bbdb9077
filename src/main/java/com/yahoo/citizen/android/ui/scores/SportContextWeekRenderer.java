/*
 * Renders a strip of football week buttons for NFL or NCAA football and keeps the selected week
 * highlighted and centered. The constructor picks a sport-specific inner WeekRenderer, which
 * inflates one item per season week and tags each with its week value. The shared code colors
 * items by comparing tags with today's week and the current week. It scrolls using the child index
 * the inner renderer maps the current week to. Clicks write the chosen week into the context,
 * notify the listener and go through render, which acts only when the week changes.
 */
package com.yahoo.citizen.android.ui.scores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.yahoo.citizen.android.ui.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.football.WeekData;
import com.yahoo.citizen.vdata.data.sport.WeekBasedSport;

public class SportContextWeekRenderer extends BaseObject implements ScoresDateSelector.ScoresContextDateRenderer,
        View.OnClickListener {

    private final ScoresDateSelector.OnScoresContextChangeListener changeListener;
    private final Context context;
    private final ViewGroup dateList;
    private ScoresContext scoresContext;
    private WeekRenderer weekRenderer;
    /**
     * The week treated as today: the context's original week when it has one, otherwise its
     * current week.
     */
    private int todaysWeek;
    /**
     * The week shown as selected. The constructor does not set it, so it holds zero until render
     * is first called with a different week.
     */
    private int currentWeek;

    public SportContextWeekRenderer(Context context,
            ViewGroup dateList,
            ScoresContext scoresContext,
            ScoresDateSelector.OnScoresContextChangeListener changeListener,
            SportFactory sportFactory) {
        this.context = context;
        this.dateList = dateList;
        this.scoresContext = scoresContext;
        this.changeListener = changeListener;

        if (scoresContext.getOrigWeek() != null) {
            todaysWeek = scoresContext.getOrigWeek();
        } else {
            todaysWeek = scoresContext.getWeek();
        }

        switch (scoresContext.getSport()) {
        case Y_NFL:
            weekRenderer = new NFLWeekRenderer(sportFactory);
            break;
        case NCAAFB:
            weekRenderer = new NCAAFBWeekRenderer(sportFactory);
            break;
        default:
            // Any sport other than Y_NFL or NCAAFB makes construction fail with
            // IllegalStateException.
            throw new IllegalStateException("We don't support weeks outside of NFL && NCAAFB");
        }
        // Children are added once here; scroll and recolor later rely on their order and tags.
        weekRenderer.initScrollView();
        scroll();
    }

    @Override
    public void render(ScoresContext scoresContext) {
        this.scoresContext = scoresContext;
        if (currentWeek != this.scoresContext.getWeek()) {
            currentWeek = this.scoresContext.getWeek();
            updateDateColors();
            scroll();
        }
    }

    protected void scroll() {
        // Widths are read inside the posted runnable, because getWidth returns 0 before a view is
        // laid out.
        final HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
        sv.post(new Runnable() {
            @Override
            public void run() {
                // Center the current week's item in the scroll view
                int currentWeekIndex = weekRenderer.getWeekIndex();
                int halfScrollViewWidth = sv.getWidth() / 2;
                int scrollTarget = 0;
                int itemWidth = 0;
                // Sum widths of children 0 through the current index to reach the current item's
                // right edge. Then back off half that item's width to its center, and half the
                // viewport to center it. For example, with 60px items, index 3 and a 400px view:
                // 240 - 30 - 200 = 10.
                for (int i = 0; i <= currentWeekIndex; i++) {
                    View kid = dateList.getChildAt(i);
                    scrollTarget += kid.getWidth();
                    itemWidth = kid.getWidth();
                }
                scrollTarget = scrollTarget - ( itemWidth / 2 ) - halfScrollViewWidth;
                sv.smoothScrollTo(scrollTarget, 0);
            }
        });
    }

    protected void updateDateColors() {
        for (int i = 0; i < dateList.getChildCount(); i++) {
            View weekItem = dateList.getChildAt(i);
            updateColor((ViewGroup) weekItem);
        }
    }

    private void updateColor(ViewGroup weekItem) {
        int color = R.color.white_50pct;
        // Today's week takes precedence over the selected one. The tag must be the Integer week
        // value set by the inner renderer.
        if (todaysWeek == ((Integer) weekItem.getTag()).intValue()) {
            color = R.color.white;
        } else if (currentWeek == ((Integer) weekItem.getTag()).intValue()) {
            color = R.color.dark_yellow;
        }
        // Item layouts differ by week type, so each text view is looked up and colored only if
        // that layout has it.
        TextView month = (TextView) weekItem.findViewById(R.id.month);
        if (month != null) {
            month.setTextColor(context.getResources().getColor(color));
        }
        TextView day = (TextView) weekItem.findViewById(R.id.day);
        if (day != null) {
            day.setTextColor(context.getResources().getColor(color));
        }
        TextView lower = (TextView) weekItem.findViewById(R.id.lower);
        if (lower != null) {
            lower.setTextColor(context.getResources().getColor(color));
        }
    }

    @Override
    public void onClick(View view) {
        int selectedWeek = (Integer) view.getTag();
        // Unlike the day strip, the listener is notified before render updates currentWeek and the
        // colors.
        if (currentWeek != selectedWeek) {
            scoresContext.setWeek(selectedWeek);
            changeListener.onChange(scoresContext);
            render(scoresContext);
        }
    }

    /**
     * Sport-specific strip contract. initScrollView adds one tagged, clickable child per week to
     * dateList, and getWeekIndex returns the child index of currentWeek for scroll.
     */
    private interface WeekRenderer {
        void initScrollView();

        int getWeekIndex();
    }

    private class NFLWeekRenderer implements WeekRenderer {
        /**
         * Layout resource per week slot, indexed the same way as the children.
         */
        private final int[] WEEK_VIEW_IDS;
        private WeekBasedSport nflConfig;
        private WeekData weekData;

        public NFLWeekRenderer(SportFactory sportFactory) {
            this.nflConfig = (WeekBasedSport) sportFactory.getConfig(Sport.Y_NFL);
            this.weekData = nflConfig.getWeekData();
            WEEK_VIEW_IDS = new int[weekData.getTotalWeeks()];

            // Pre-season slots come first, then regular-season slots. The last five slots are then
            // set to the playoff and all-star layouts, overwriting any earlier value. For example,
            // 4 pre, 17 regular, 26 total gives 0-3 preseason, 4-20 week, 21-25 postseason.
            for( int i = 0; i < weekData.getPreSeasonWeeks(); i++ ) {
                WEEK_VIEW_IDS[i] = R.layout.preseason_item;
            }
            for( int i = weekData.getPreSeasonWeeks(); i < weekData.getPreSeasonWeeks() + weekData.getRegularSeasonWeeks(); i++ ) {
                WEEK_VIEW_IDS[i] = R.layout.week_item;
            }
            WEEK_VIEW_IDS[weekData.getTotalWeeks() - 5] = R.layout.wild_card_item;
            WEEK_VIEW_IDS[weekData.getTotalWeeks() - 4] = R.layout.division_item;
            WEEK_VIEW_IDS[weekData.getTotalWeeks() - 3] = R.layout.conference_item;
            WEEK_VIEW_IDS[weekData.getTotalWeeks() - 2] = R.layout.pro_bowl_item;
            WEEK_VIEW_IDS[weekData.getTotalWeeks() - 1] = R.layout.super_bowl_item;
        }

        @Override
        public void initScrollView() {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < weekData.getTotalWeeks(); i++) {
                // Tags hold the config's week parameter for this slot, not the slot index, so
                // currentWeek and todaysWeek compare in that parameter space. The label shows its
                // absolute value, so a negative parameter displays without its sign.
                int weekParam = nflConfig.getWeekParamByWeekIndex(i);
                View dayItem = inflater.inflate(WEEK_VIEW_IDS[i], null, true);
                dayItem.setTag(Integer.valueOf(weekParam));
                dayItem.setOnClickListener(SportContextWeekRenderer.this);
                TextView dayText = (TextView) dayItem.findViewById(R.id.day);
                if (dayText != null)
                    dayText.setText(String.valueOf(Math.abs(weekParam)));
                dateList.addView(dayItem);
            }
        }

        @Override
        public int getWeekIndex() {
            // Maps the week parameter back to a child index through the config.
            return nflConfig.getWeekDisplayIndex(currentWeek);
        }
    }

    private class NCAAFBWeekRenderer implements WeekRenderer {
        private final int[] WEEK_VIEW_IDS;
        private WeekBasedSport ncaafbConfig;

        public NCAAFBWeekRenderer(SportFactory sportFactory) {
            this.ncaafbConfig = (WeekBasedSport) sportFactory.getConfig(Sport.NCAAFB);
            int numWeeks = ncaafbConfig.getWeekData().getTotalWeeks();
            WEEK_VIEW_IDS = new int[numWeeks];

            // Every slot but the last uses week_item and the last uses the bowl layout; slot 0 is
            // then switched to week_item1.
            for( int i = 0; i < ( numWeeks - 1 ); i++ ) {
                WEEK_VIEW_IDS[i] = R.layout.week_item;
            }
            WEEK_VIEW_IDS[numWeeks - 1] = R.layout.bowl_game_item;
            WEEK_VIEW_IDS[0] = R.layout.week_item1;
        }

        @Override
        public void initScrollView() {
            LayoutInflater inflater = LayoutInflater.from(context);
            int numWeeks = ncaafbConfig.getWeekData().getTotalWeeks();
            for (int i = 0; i < numWeeks; i++) {
                View dayItem = inflater.inflate(WEEK_VIEW_IDS[i], null, true);
                // NCAA weeks are tagged 1-based, so getWeekIndex just subtracts one: week 3 sits
                // at child 2.
                dayItem.setTag(Integer.valueOf(i+1));
                dayItem.setOnClickListener(SportContextWeekRenderer.this);
                TextView dayText = (TextView) dayItem.findViewById(R.id.day);
                if (dayText != null) {
                    dayText.setText(String.valueOf(i + 1));
                }
                dateList.addView(dayItem);
            }
        }

        @Override
        public int getWeekIndex() {
            return currentWeek - 1;
        }

    }

}

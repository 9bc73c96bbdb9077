/*
 * Builds a horizontal strip of tappable week items for browsing NFL or NCAA football scores, and
 * keeps its selection, colours and scroll position in step. The constructor picks a sport-specific
 * WeekRenderer, which inflates one item per week into dateList, tags each item with its week
 * number and registers this class as its click listener. updateDateFromState and onClick both set
 * currentWeek, recolour every item and scroll the strip so the selected week sits near the left
 * edge. onClick also writes the week to SAState and notifies changeListener, while tapping the
 * week already selected opens the sport's picker dialog instead.
 */
package com.zaldedex.sportacular.component.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.sportcfg.NFLConfig;
import com.zaldedex.sportacular.sportcfg.ScoresContext;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class SportContextWeekRenderer implements ScoresDateSelector.SportContextDateRenderer, View.OnClickListener
{
    /**
     * Item width in dp, used both for each item's layout width and for the scroll math, so scroll
     * positions line up with item boundaries only while the two agree.
     */
    private static final int DATE_ITEM_WIDTH = 36;
    private final SAState state;
    private final ScoresContext scoresContext;
    private final ScoresDateSelector.OnStateChangeListener changeListener;
    private final ViewGroup dateList;
    private final Context context;
    /**
     * Week number shown as selected, compared against the Integer tags of the items rather than
     * their positions.
     */
    private int currentWeek;
    private WeekRenderer weekRenderer;

    public SportContextWeekRenderer(Context context_, ViewGroup dateList_, final SAState state_, final ScoresContext scoresContext_,
            ScoresDateSelector.OnStateChangeListener changeListener_)
    {
        context = context_;
        dateList = dateList_;
        state = state_;
        scoresContext = scoresContext_;
        changeListener = changeListener_;
        // Only NFL and NCAAFB have week renderers; any other sport fails here, before any view is
        // added.
        switch (state.getSport()) {
            case NFL:
                weekRenderer = new NFLWeekRenderer();
                break;
            case NCAAFB:
                weekRenderer = new NCAAFBWeekRenderer();
                break;
            default:
                throw new IllegalStateException("We don't support weeks outside of NFL && NCAAFB");
        }

        // Items are added once at construction, so dateList is filled before updateDateFromState
        // is first called.
        weekRenderer.initScrollView();
    }

    @Override
    public void updateDateFromState()
    {
        // Reads the week from state without writing it back, unlike onClick.
        currentWeek = state.getScoresContextWeek(6);
        updateDateColors();
        scroll();
    }

    protected void scroll()
    {
        // The parent of dateList must be a HorizontalScrollView or this cast throws.
        final HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
        // Posting runs the scroll later on the UI thread, after work already queued, such as
        // laying out newly added items.
        sv.post(new Runnable() {


            @Override
            public void run()
            {
                int dateItemWith = LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH);
                // Puts the item at the renderer's offset at the left edge; an offset of 3, for
                // example, scrolls by 3 × 36dp converted to pixels.
                sv.smoothScrollTo(weekRenderer.getWeekDisplayOffset() * dateItemWith, 0);
            }
        });
    }

    protected void updateDateColors()
    {
        // Every child must be a ViewGroup tagged with an Integer week whose own children are all
        // TextViews, as initScrollView builds them.
        for (int i = 0; i < dateList.getChildCount(); i++) {
            ViewGroup weekItem = (ViewGroup) dateList.getChildAt(i);
            updateColor(weekItem);
        }
    }

    private void updateColor(ViewGroup dayItem_)
    {
        // The default week is white even when it is also the selected one, the selected week is
        // yellow, and all other weeks stay grey.
        int color = R.color.f_date_grey;
        if (scoresContext.getDefaultWeek() == (Integer) dayItem_.getTag()) {
            color = R.color.solid_white;
        } else if (currentWeek == (Integer) dayItem_.getTag()) {
            color = R.color.dark_yellow;
        }
        for (int i = 0; i < dayItem_.getChildCount(); i++) {
            ((TextView) dayItem_.getChildAt(i)).setTextColor(context.getResources().getColor(color));
        }
    }

    @Override
    public void onClick(View view)
    {
        int selectedWeek = (Integer) view.getTag();

        // A second tap on the selected week opens the picker dialog; the week itself changes only
        // if the dialog changes state.
        if (currentWeek == selectedWeek) {
            SportConfig config = SportUtl.config(state.getSport());
            config.showScoresDatePickerDialog(context, state, scoresContext, new ScoresDateSelector.OnStateChangeListener() {

                @Override
                public void onStateChange()
                {
                    // Rereads the week the dialog stored in state before passing the change on.
                    updateDateFromState();
                    changeListener.onStateChange();
                }
            });
        } else {
            // currentWeek must be set before recolouring and scrolling, since both read it, and
            // state is updated before the listener is told.
            currentWeek = selectedWeek;
            state.setScoresContextWeek(selectedWeek);
            updateDateColors();
            scroll();
            changeListener.onStateChange();
        }
    }

    private interface WeekRenderer
    {
        public void initScrollView();

        public int getWeekDisplayOffset();
    }

    private class NFLWeekRenderer implements WeekRenderer
    {
        /**
         * Layout per item position, indexed in step with NFLConfig.weekArray: positions 0 to 3 use
         * preseason_item and each of the last five has its own layout.
         */
        private final int[] WEEK_VIEW_IDS = { R.layout.preseason_item, R.layout.preseason_item, R.layout.preseason_item,
                R.layout.preseason_item, R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item,
                R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item,
                R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item,
                R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.wild_card_item, R.layout.division_item,
                R.layout.conference_item, R.layout.pro_bowl_item, R.layout.super_bowl_item };

        @Override
        public void initScrollView()
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < NFLConfig.weekArray.length; i++) {
                String[] weekInfo = NFLConfig.weekArray[i];
                View dayItem = inflater.inflate(WEEK_VIEW_IDS[i], null, true);
                // The first entry of each weekArray row is parsed as the week number and becomes
                // the tag that onClick and updateColor compare.
                dayItem.setTag(Integer.valueOf(Integer.valueOf(weekInfo[0])));
                dayItem.setOnClickListener(SportContextWeekRenderer.this);
                dayItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView dayText = (TextView) dayItem.findViewById(R.id.day);
                // Layouts without an R.id.day view get no number label.
                if (dayText != null) {
                    // Shows the absolute value, so a week number of -3 is labelled 3 while its tag
                    // stays -3.
                    dayText.setText(String.valueOf(Math.abs(Integer.valueOf(weekInfo[0]))));
                }
                dateList.addView(dayItem);
            }
        }

        @Override
        public int getWeekDisplayOffset()
        {
            // Takes the value weekMap gives for currentWeek and subtracts 4; with a mapped value
            // of 10 the strip scrolls by 6 items.
            return NFLConfig.weekMap.get(currentWeek) - 4;
        }
    }

    private class NCAAFBWeekRenderer implements WeekRenderer
    {
        private final int[] WEEK_VIEW_IDS = { R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item,
                R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item,
                R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item, R.layout.week_item,
                R.layout.bowl_game_item };

        @Override
        public void initScrollView()
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Builds 15 items tagged 1 to 15, so each tag is its position plus one; the last item
            // uses bowl_game_item.
            for (int i = 0; i < 15; i++) {
                View dayItem = inflater.inflate(WEEK_VIEW_IDS[i], null, true);
                dayItem.setTag(Integer.valueOf(i + 1));
                dayItem.setOnClickListener(SportContextWeekRenderer.this);
                dayItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtl.dipToPixel(context, DATE_ITEM_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView dayText = (TextView) dayItem.findViewById(R.id.day);
                if (dayText != null) {
                    dayText.setText(String.valueOf(i + 1));
                }
                dateList.addView(dayItem);
            }
        }

        @Override
        public int getWeekDisplayOffset()
        {
            // Week w sits at position w − 1, so scrolling to w − 2 leaves one item before it; week
            // 5 scrolls by 3 items.
            return currentWeek - 2;
        }
    }
}

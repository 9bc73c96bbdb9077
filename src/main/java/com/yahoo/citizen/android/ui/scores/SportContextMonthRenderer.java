/*
 * Shows a fixed strip of twelve month buttons, January to December of the current year, and lets
 * the user pick one. initScrollView creates the items and records the current month both as
 * today's month and as the first selection. updateDateColors and scroll then reflect
 * selectedMonth. A click changes the selected month, writes that month's first day into the scores
 * context, recolors, rescrolls and notifies the listener. render ignores outside changes.
 */
package com.yahoo.citizen.android.ui.scores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.ui.R;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.vdata.data.ScoresContext;

import java.util.Calendar;
import java.util.Date;

public class SportContextMonthRenderer implements ScoresDateSelector.ScoresContextDateRenderer, View.OnClickListener {

    private final static int DATE_ITEM_WIDTH = 40;
    private final ScoresContext scoresContext;
    private final ScoresDateSelector.OnScoresContextChangeListener changeListener;
    private final Context context;
    private final ViewGroup dateList;
    /**
     * Current calendar month, 0 to 11, read once at construction.
     */
    private int thisMonth;
    /**
     * Starts equal to thisMonth whatever game date the passed context holds; only onClick changes
     * it.
     */
    private int selectedMonth;

    public SportContextMonthRenderer(Context context,
            ViewGroup dateList,
            ScoresContext scoresContext,
            ScoresDateSelector.OnScoresContextChangeListener changeListener) {
        this.context = context;
        this.dateList = dateList;
        this.scoresContext = scoresContext;
        this.changeListener = changeListener;
        initScrollView();
        updateDateColors();
        scroll();
    }

    @Override
    public void render(ScoresContext scoresContext) {
        // NOP
    }

    private class MonthTag {
        private MonthTag(int month, Date date) {
            this.month = month;
            this.date = date;
        }

        private final int month; // 0 indexed
        private final Date date;
    }

    protected void scroll() {
        HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
        sv.post(new Runnable() {
            @Override
            public void run() {
                int dateItemWith = ViewTK.dipToPixel(context, DATE_ITEM_WIDTH);
                // Puts item selectedMonth - 4 at the left edge. For example, July (6) scrolls by 2
                // * 40dp, making July the fifth visible item. Months before May give a negative
                // target.
                sv.smoothScrollTo((selectedMonth - 4) * dateItemWith, 0);
            }
        });
    }

    protected void updateDateColors() {
        for (int i = 0; i < dateList.getChildCount(); i++) {
            View weekItem = dateList.getChildAt(i);
            updateColor((ViewGroup) weekItem);
        }
    }

    /**
     * Expects each month_item root to be a ViewGroup whose first child is the month TextView. The
     * current month wins over the selection, so selecting it leaves it white.
     */
    private void updateColor(ViewGroup monthItem) {
        int color = R.color.gray_40pct;
        if (thisMonth == getTag(monthItem).month) {
            color = R.color.white;
        } else if (selectedMonth == getTag(monthItem).month) {
            color = R.color.dark_yellow;
        }
        ((TextView) monthItem.getChildAt(0)).setTextColor(context.getResources().getColor(color));
    }

    private void initScrollView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        Calendar calendar = Calendar.getInstance();
        thisMonth = calendar.get(Calendar.MONTH);
        selectedMonth = thisMonth;
        // Jump to January 1 of this year, keeping the current time of day. Each loop pass then
        // advances one month, so item i holds the first day of month i.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        for (int i = 0; i < 12; i++) {
            MonthTag tag = new MonthTag(i, calendar.getTime());
            View dayItem = inflater.inflate(R.layout.month_item, null, true);
            dayItem.setOnClickListener(this);
            dayItem.setTag(tag);
            dayItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewTK.dipToPixel(context, DATE_ITEM_WIDTH),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView dayText = (TextView) dayItem.findViewById(R.id.month);
            dayText.setText(DateUtil.toString_MMM(calendar.getTime()));
            calendar.add(Calendar.MONTH, 1);
            dateList.addView(dayItem);
        }
    }

    @Override
	public void onClick(View view) {
        MonthTag tag = getTag(view);
        this.selectedMonth = tag.month;
        // The context passed to the constructor is changed in place; no copy is kept.
        scoresContext.setGameDate(tag.date);
        updateDateColors();
        scroll();
        changeListener.onChange(scoresContext);
    }

    private MonthTag getTag(View view) {
        return (MonthTag) view.getTag();
    }
}

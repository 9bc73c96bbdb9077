/*
 * Builds a horizontal strip of day buttons around a game date and lets the user pick a day. The
 * constructor inflates one narrow blank spacer and thirty day items into the list. It then labels
 * the items with dates around the selected date, colors them, and scrolls. Each day item carries
 * its Date as its view tag, which updateColor and onClick read back. A click writes the new date
 * into this renderer's context, redraws through render, then passes the context to the change
 * listener. A call to render from outside redraws only when the game date differs from the one
 * shown.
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
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContext;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SportContextDayRenderer extends BaseObject implements ScoresDateSelector.ScoresContextDateRenderer,
        View.OnClickListener {

    /**
     * Twice this count gives thirty day items; with the spacer, the list holds 31 children.
     */
    private final static int DAYS_ON_EITHER_SIDE = 15;
    private final static int DATE_ITEM_WIDTH = 50;
    protected final ScoresDateSelector.OnScoresContextChangeListener changeListener;
    protected final Context context;
    private final ScoresContext originalContext;
    protected final ViewGroup dateList;
    /**
     * Starts as scoresContext.copy() of the constructor argument. render replaces it with the
     * context it is given, and onClick writes the new game date into it.
     */
    protected ScoresContext scoresContext;
    /**
     * The date shown as selected. Equality against it decides both whether render redraws and
     * which item is highlighted.
     */
    protected Date currentDate;

    public SportContextDayRenderer(Context context,
            ViewGroup dateList,
            ScoresContext scoresContext,
            ScoresDateSelector.OnScoresContextChangeListener changeListener) {
        this.context = context;
        this.dateList = dateList;
        this.originalContext = scoresContext;
        this.scoresContext = scoresContext.copy();
        this.changeListener = changeListener;
        this.currentDate = this.scoresContext.getGameDate();
        initScrollView();
        updateScrollView();
    }

    @Override
    public void render(ScoresContext scoresContext) {
        this.scoresContext = scoresContext;
        if (!currentDate.equals(this.scoresContext.getGameDate())) {
            currentDate = this.scoresContext.getGameDate();
            updateScrollView();
        }
    }

    protected void initScrollView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Child 0 is a 25dp spacer with no click listener and no tag, so onClick never sees it.
        // For the same reason updateScrollView starts labelling at child 1.
        View blankItem = inflater.inflate(R.layout.day_item, null, true);
        ((TextView) blankItem.findViewById(R.id.date)).setText(" ");
        ((TextView) blankItem.findViewById(R.id.dayOfWeek)).setText("-");
        blankItem.setLayoutParams(new LinearLayout.LayoutParams(
                ViewTK.dipToPixel(context, 25),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dateList.addView(blankItem);
        for (int i = 0; i < DAYS_ON_EITHER_SIDE * 2; i++) {
            View dayItem = inflater.inflate(R.layout.day_item, null, true);
            dayItem.setOnClickListener(this);
            dayItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewTK.dipToPixel(context, DATE_ITEM_WIDTH),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dateList.addView(dayItem);
        }
    }

    protected void updateScrollView() {
        Calendar tempDate = Calendar.getInstance();
        tempDate.setTime(currentDate);
        // Step back 16 days so the first add inside the loop lands on 15 days before the selected
        // date. Items 1 to 30 then span -15 to +14 days, and child 16 holds the selected date
        // itself.
        tempDate.add(Calendar.DATE, -1 * (DAYS_ON_EITHER_SIDE + 1));
        for (int i = 1; i < (DAYS_ON_EITHER_SIDE * 2 + 1); i++) {
            tempDate.add(Calendar.DATE, 1);
            View dayItem = dateList.getChildAt(i);
            dayItem.setTag(tempDate.getTime());
            DateFormatSymbols symbols = new DateFormatSymbols(new Locale("en"));
            String[] dayNames = symbols.getShortWeekdays();
            // getShortWeekdays is indexed by the Calendar DAY_OF_WEEK values, which run from 1
            // (Sunday) to 7, so the value indexes it directly. Names are always English, whatever
            // the device locale.
            String dayOfWeek = dayNames[tempDate.get(Calendar.DAY_OF_WEEK)];
            TextView dayText = (TextView) dayItem.findViewById(R.id.dayOfWeek);
            dayText.setText(dayOfWeek);

            String month = DateUtil.toString_MMM(tempDate.getTime());
            int day = tempDate.get(Calendar.DATE);
            TextView monthText = (TextView) dayItem.findViewById(R.id.date);
            monthText.setText(month + " " + day);
            updateColor(dayItem);
        }

        // The list's parent must be a HorizontalScrollView. The scroll is posted to run later on
        // the view's message queue rather than immediately.
        HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
        sv.post(new Runnable() {
            @Override
            public void run() {
                int dateItemWith = ViewTK.dipToPixel(context, DATE_ITEM_WIDTH);
                // Scroll so the selected date sits near the middle; NCAA basketball uses a smaller offset
                boolean sportIsNCAABB = (scoresContext.getSport() == Sport.NCAABB
                        || scoresContext.getSport() == Sport.NCAAWBB);
                int offset = sportIsNCAABB ? 2 : 4;
                // With 31 children, 31 / 2 = 15, so the strip scrolls to item 11 (or 13 for NCAA
                // basketball) times 50dp. The 25dp spacer counts as a full item here, so the
                // position is approximate.
                int aboutMidway = (dateList.getChildCount() / 2) - offset;
                sv.smoothScrollTo(aboutMidway * dateItemWith, 0);
            }
        });
    }

    protected void updateColor(View dayItem) {
        TextView monthText = (TextView) dayItem.findViewById(R.id.date);
        TextView dayText = (TextView) dayItem.findViewById(R.id.dayOfWeek);
        // Today wins over the selection, so a selected date that is today shows white, not dark
        // yellow.
        int color = R.color.white_50pct;
        if (DateUtil.isToday((Date) dayItem.getTag())) {
            color = R.color.white;
        } else if (dayItem.getTag().equals(currentDate)) {
            color = R.color.dark_yellow;
        }
        monthText.setTextColor(context.getResources().getColor(color));
        dayText.setTextColor(context.getResources().getColor(color));
    }

    @Override
	public void onClick(View view) {
        // The tag is the Date set in updateScrollView; only day items carry this listener.
        Date selectedDate = (Date) view.getTag();
        if (!currentDate.equals(selectedDate)) {
            // The strip is redrawn through render, which resets currentDate, before the listener
            // is told.
            scoresContext.setGameDate(selectedDate);
            render(scoresContext);
            changeListener.onChange(scoresContext);
        }
    }

}

/*
 * Fills a horizontal date bar with day items for dates from the sport's sequential game schedule,
 * showing up to 31 entries around the current date. init loads the GameSchedule and registers as
 * the scores service's nav listener, so a context change from the service calls render. A tap or a
 * render call updates scoresContext and currentDate, rebuilds the window when needed, then
 * rewrites the labels and scrolls. Only a tap notifies the change listener and the pager.
 * scoresContextsShown and the dateList children stay index-aligned.
 */
package com.yahoo.citizen.android.ui.scores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.mobile.ysports.data.GameSchedule;
import com.yahoo.mobile.ysports.data.ScoresContextSvc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportContextDaysWithGamesOnlyRenderer extends SportContextDayRenderer {

    private Lazy<DateUtil> dateUtil;
    private Lazy<ScoresContextSvc> scoresSvc;
    private List<ScoresContext> scheduleSeq; // full entire schedule sequence
    private List<ScoresContext> scoresContextsShown; // contexts being shown on
                                                     // screen
    private LayoutInflater inflater;
    private GameSchedule gameSchedule;

    public SportContextDaysWithGamesOnlyRenderer(Context context, ViewGroup dateList, ScoresContext scoresContext,
            ScoresDateSelector.OnScoresContextChangeListener changeListener) {
        super(context, dateList, scoresContext, changeListener);
    }

    @Override
    protected void init() {
        // These fields are assigned before super.init() so any overridden hook it calls finds them
        // set. If the schedule lookup throws, the error is logged and rethrown.
        dateUtil = Lazy.attain(context, DateUtil.class);
        scoresSvc = Lazy.attain(context, ScoresContextSvc.class);
        inflater = LayoutInflater.from(context);
        scoresContextsShown = new ArrayList<ScoresContext>();
        try {
            gameSchedule = scoresSvc.get().attainGameSchedule(scoresContext.getSport());
            scheduleSeq = gameSchedule.getSequentialSchedule();
            // Outside context changes come back through render, which redraws the bar without
            // calling the change listener or notifyPagerListener as onClick does.
            scoresSvc.get().setNavListener(new ScoresContextSvc.ScoresContextChangedListener() {
                @Override
                public void onScoresContextChanged(ScoresContext scoresContext) {
                    SportContextDaysWithGamesOnlyRenderer.this.render(scoresContext);
                }
            });
        } catch (Exception e) {
            SLog.e("unable to init sportContextDaysWithGamesOnlyRenderer " + e);
            throw new IllegalStateException("unable to init sportContextDaysWithGamesOnlyRenderer", e);
        }
        super.init();
    }

    @Override
    protected void initScrollView() {
        updateDatesInDateNav();
    }

    /**
     * The tag is the Date written by updateScrollView. A tap on the current date does nothing.
     * Otherwise the window is rebuilt before the labels are rewritten, and the listeners are told
     * last. Any failure, such as a view without a Date tag, is only logged.
     */
    @Override
    public void onClick(View view) {
        try {
            Date selectedDate = (Date) view.getTag();
            if (!currentDate.equals(selectedDate)) {
                scoresContext = gameSchedule.getScoresContextByDate(selectedDate);
                currentDate = selectedDate;
                updateDatesInDateNav();
                updateScrollView();
                changeListener.onChange(scoresContext);
                scoresSvc.get().notifyPagerListener(scoresContext);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    public void render(ScoresContext scoresContext_) {
        boolean shouldLoadNewDateNav = false;
        this.scoresContext = scoresContext_;
        if (!currentDate.equals(scoresContext.getGameDate())) {
            currentDate = scoresContext.getGameDate();

            // perhaps fetching new set of date context is needed
            if (currentDate.before(scoresContextsShown.get(0).getGameDate())
                    || currentDate.equals(scoresContextsShown.get(0).getGameDate())
                    || currentDate.equals(scoresContextsShown.get(scoresContextsShown.size() - 1).getGameDate())
                    || currentDate.after(scoresContextsShown.get(scoresContextsShown.size() - 1).getGameDate())) {
                shouldLoadNewDateNav = true;
            }
            if (shouldLoadNewDateNav) {
                // A date with no game is replaced by the next scheduled context, so the rebuilt
                // window centres on a date that has games.
                if (!gameSchedule.hasGame(scoresContext_.getGameDate())) {
                    scoresContext = gameSchedule.getNextScoresContext(scoresContext_.getGameDate());
                    currentDate = scoresContext.getGameDate();
                }
                updateDatesInDateNav();
            }
            updateScrollView();
        }
    }

    /**
     * Update the dates in top header
     */
    private void updateDatesInDateNav() {
        // clear
        dateList.removeAllViews();
        scoresContextsShown.clear();

        // The window spans 15 entries on each side, clipped to the list ends. With 100 entries and
        // the pivot at 40 it takes indices 25 to 55, which is 31 items. With the pivot at 3 it
        // takes 0 to 18. A date that isn't found gives -1, so the window is indices 0 to 14.
        int pivotIndex = scheduleSeq.indexOf(gameSchedule.getScoresContextByDate(currentDate));
        int indexFrom = Math.max(pivotIndex - 15, 0);
        int indexTo = Math.min(pivotIndex + 15, scheduleSeq.size() - 1);
        // subList is a view of scheduleSeq, so it is copied into its own list.
        scoresContextsShown = new ArrayList<ScoresContext>(scheduleSeq.subList(indexFrom, indexTo + 1));
        // create one day item per shown context
        for (int i = 0; i < scoresContextsShown.size(); i++) {
            // Items are added blank; updateScrollView fills child i from entry i, so the child
            // count must equal the list size.
            addViewToDateListViewGroup();
        }
    }

    private void addViewToDateListViewGroup() {
        View dayItem = inflater.inflate(R.layout.day_item, null, true);
        dayItem.setOnClickListener(this);
        // This 50 dip width must match dateItemWith in updateScrollView, which turns an index into
        // a scroll offset.
        dayItem.setLayoutParams(new LinearLayout.LayoutParams(ViewTK.dipToPixel(context, 50.0), LinearLayout.LayoutParams.WRAP_CONTENT));
        dateList.addView(dayItem);
    }

    @Override
    protected void updateScrollView() {
        try {
            int i = 0;
            for (ScoresContext scoreContextItem : scoresContextsShown) {
                Date date = scoreContextItem.getGameDate();
                View dayItem = dateList.getChildAt(i);
                dayItem.setTag(date);
                TextView dayText = (TextView) dayItem.findViewById(R.id.dayOfWeek);
                dayText.setText(dateUtil.get().toString_EEE(date));
                String monthDay = dateUtil.get().toString_mmmd(date);
                TextView monthTextView = ((TextView) dayItem.findViewById(R.id.date));
                monthTextView.setText(monthDay);
                updateColor(dayItem);
                i++;
            }
            // The parent is cast to HorizontalScrollView. The scroll is posted so that it runs
            // after the new items are laid out.
            final HorizontalScrollView sv = (HorizontalScrollView) dateList.getParent();
            sv.post(new Runnable() {
                @Override
                public void run() {
                    int dateItemWith = ViewTK.dipToPixel(context, 50.0);
                    int visibleOnScreen = 2;
                    int indexOf = scoresContextsShown.indexOf(gameSchedule.getScoresContextByDate(currentDate));
                    // Backing off two items keeps the current date near the left edge: at index 15
                    // the bar scrolls to 13 item widths.
                    int aboutMidway = indexOf - visibleOnScreen;
                    sv.smoothScrollTo(aboutMidway * dateItemWith, 0);
                }
            });
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}

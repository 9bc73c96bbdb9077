/*
 * Hosts a swipeable pager in which each page is a scores list component built by the sport's comp
 * factory from origScoresContext and the page number. Week-based sports get a WeekPager with one
 * page per week of the season, starting at the context's week index. Other sports get a DatePager
 * with 1000 pages and an offset of 500. Each swipe reports a context offset by the selected page
 * to the handler, and updateScoresContext moves or rebuilds the pager when the context changes
 * from outside.
 */
package com.yahoo.citizen.android.ui.scores;

import android.support.v4.view.ViewPager;

import com.yahoo.citizen.android.core.lang.OnPageChangeListenerImpl;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.common.InfinityCompPager;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.football.WeekData;

public class ScoresPagerComp extends UIViewComponent2 {

    /** page user is swiped to */
    public static interface ScoresPagerCompHandler {

        public void onScoresPagerFragSwiped(ScoresContext scoresPagerComp);
    }

    private ScoresContext       origScoresContext;
    private InfinityCompPager   pager;
    /**
     * The conference the pages were last built for. It starts at 0, so the call from onCreate
     * rebuilds the pages when the first context carries a different conference id.
     */
    private Long                lastConferenceId      = 0L;
    private ScoresPagerCompHandler     handler;

    public ScoresPagerComp(SportacularActivity activity, ScoresContext scoresContext, ScoresPagerCompHandler handler) {
        super(activity, R.layout.pager_mm);
        this.origScoresContext = scoresContext;
        this.handler = handler;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        /*
         * Set the initial comp date
         */
        if (origScoresContext.getSport().isWeekBased()) {
            WeekData weekData = origScoresContext.getWeekData();
            // The season's total week count gives the page count, and weekToIndex gives the
            // starting offset.
            pager = new WeekPager(this, (ViewPager) vtk().findViewById(R.id.pager), weekData.getTotalWeeks(),
                                  origScoresContext.weekToIndex());
        } else {
            pager = new DatePager(this, (ViewPager) vtk().findViewById(R.id.pager));
        }
        pager.setOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int pos) {
                // Reports the original context shifted by the selected page, so the receiver gets
                // the context for the page now on screen.
                handler.onScoresPagerFragSwiped(origScoresContext.copy().offset(pager.positionToPage(pos)));
            }
        });

        // Brings the pager in line with the starting context. For a DatePager this call is where
        // initPager first runs, because both the conference branch and the date branch call it.
        updateScoresContext(origScoresContext);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Handles three cases in order: a new conference id rebuilds every page at the current
     * position; otherwise a week-based sport just moves to the context's week index; otherwise,
     * for a date-based sport, the updated context replaces origScoresContext, the pages are
     * rebuilt from it, and the pager returns to position 500.
     */
    public void updateScoresContext(ScoresContext updated) {
        if (updated.getConferenceId() != lastConferenceId) {
            lastConferenceId = updated.getConferenceId();
            // Only the conference id is copied into origScoresContext, so the date or week that
            // the pages count from stays the same.
            origScoresContext.setConferenceId(updated.getConferenceId());
            int currentPosition = pager.getCurrentPosition();
            pager.initPager();
            pager.moveToPosition(currentPosition);
        }
        else if (updated.getSport().isWeekBased()) {
            pager.moveToPosition(updated.weekToIndex());
        }
        else {
            // Pages are built from origScoresContext, so it is replaced before initPager for the
            // rebuilt pages to count from the new date.
            origScoresContext = updated;
            
            pager.initPager();
            pager.moveToPosition(500);
        }
    }

    private static class DatePager extends InfinityCompPager {
        public DatePager(UIViewComponent2 parent, ViewPager pager) {
            super(parent, pager, 1000, 500);
        }
        @Override
        public UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int pageNumber, int offset) {
            ScoresPagerComp spc = (ScoresPagerComp) parent;
            Sport sport = spc.origScoresContext.getSport();
            UIViewComponent2 out = spc.getCompFactory(sport).getScoresListComp(spc.getActivity(), spc.origScoresContext, pageNumber);
            return out;
        }
    }
    private static class WeekPager extends InfinityCompPager {
        public WeekPager(UIViewComponent2 parent, ViewPager pager, int numPages, int offset) {
            super(parent, pager, numPages, offset);
            // Built here in the constructor, so the week path of updateScoresContext can move to a
            // week without calling initPager itself.
            initPager();
        }
        @Override
        public UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int pageNumber, int offset) {
            ScoresPagerComp spc = (ScoresPagerComp) parent;
            Sport sport = spc.origScoresContext.getSport();
            return spc.getCompFactory(sport).getScoresListComp(spc.getActivity(), spc.origScoresContext, pageNumber);
        }
        
    }
}

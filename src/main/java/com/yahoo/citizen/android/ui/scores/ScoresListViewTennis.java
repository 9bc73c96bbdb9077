/*
 * Loads and shows tennis matches grouped by tournament for a scores context. performUpdate asks
 * TennisWebDao with a looser cache age at each step and stores the tournaments and their context
 * descriptor in shared fields, which hasScores and render read. render rebuilds one section per
 * tournament inside a single long-lived sectioned adapter. Taps and long presses are ignored, and
 * preloadAdjacent warms the cache in the background for the two days before and the two days after
 * the manager's current context.
 */
package com.yahoo.citizen.android.ui.scores;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SeparatedListAdapter;
import com.yahoo.citizen.android.core.data.webdao.TennisWebDao;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.ui.adapter.SectionHeaderTitleAdapter;
import com.yahoo.citizen.android.ui.adapter.TennisMatchListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.TennisTourneyMVO;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;

import java.util.Collection;
import java.util.Map;

public class ScoresListViewTennis extends ScoresListView {

    private final Lazy<ScoresContextManager> scoresContextManager = Lazy.attain(
            this, ScoresContextManager.class);
    private final Lazy<TennisWebDao> tennisWebDao = Lazy.attain(this, TennisWebDao.class);

    public ScoresListViewTennis(Context c) {
        super(c);
    }

    @Override
    protected WebResponse<Collection<TennisTourneyMVO>> performUpdate(ScoresContext scoresContext, boolean firstLaunch) throws Exception {

        WebResponse<Collection<TennisTourneyMVO>> freshGamesData = null;

        // On first launch the direct fetch and the loading spinner are both skipped, and the next
        // step runs at once.
        if (!firstLaunch) {
            showLoadingFromBackground();
            try {
                freshGamesData = tennisWebDao.get().getMatches(scoresContext, null);
            } catch (Exception e) {
            }
        }

        if (null == freshGamesData) {

            try {
                ScoresContext todaysContext = scoresContextManager.get().attainNewScoresContextForLiterallyToday(scoresContext.getSport());

                // A day other than today accepts a cached copy within SECONDARY_CACHE_TIME, while
                // today uses the same null argument as the first step; Integer.MAX_VALUE below is
                // the loosest limit.
                if (!scoresContext.equalDescriptor(todaysContext)) {
                    freshGamesData = tennisWebDao.get().getMatches(scoresContext, SECONDARY_CACHE_TIME);
                }
                else {
                    freshGamesData = tennisWebDao.get().getMatches(scoresContext, null);
                }
                
            } catch (Exception e) {
                SLog.e("Trouble obtaining fresh data", e);
            }

        }

        if (null == freshGamesData) {
            try {
                freshGamesData = tennisWebDao.get().getMatches(scoresContext, Integer.MAX_VALUE); // Accept cached data of any age
            } catch (Exception e) {
                SLog.e("Trouble obtaining fresh data and no stale", e);
            }
        }

        // Same rule as the default scores list: on success the games and expired flag are
        // replaced; on failure old tournaments survive only when the descriptor is unchanged, and
        // the data is marked expired.
        if (null != freshGamesData) {

            allGames = freshGamesData.getContent();
            setDataIsExpired(freshGamesData.isExpired());

        } else {

            // We'll just blow away whatever is already on display on the screen so that it's not deceptive
            if (!scoresContext.getDescriptor().equals(allGamesDescriptor)) {
                SLog.w("Unable to get fresh or cached, and the context has changed, so don't show anything");
                allGames = null;
            }

            setDataIsExpired(true);

        }

        // Set on both success and failure, so a later failure for this same context keeps the
        // current tournaments.
        allGamesDescriptor = scoresContext.getDescriptor();
        return freshGamesData;
    }

    @Override
    protected boolean hasScores() {

        return allGames != null;
    }

    /**
     * Fetches with the null argument first; on failure it tries the one-hour cache only when no
     * tournaments are held, with an empty collection counting as none.
     */
    protected void xperformUpdate(ScoresContext scoresContext) throws Exception {
        Collection<TennisTourneyMVO> tmpMatches = null;
        try {
            // User data expectation = don't ever load stale data
            WebResponse<Collection<TennisTourneyMVO>> matchesWr = tennisWebDao.get().getMatches(scoresContext, null);
            setDataIsExpired(matchesWr.isExpired());
            tmpMatches = matchesWr.getContent();
            
        } catch (Exception e) {
            SLog.e(e, "failed to load tennis matches for %s, %s",  
                                                        scoresContext.getSport(), 
                                                        scoresContext.getGameDate());

            try {
                if (allGames == null || allGames.size() == 0) {
                    // If no data, then user has data expectation of anything but nothingness
                    WebResponse<Collection<TennisTourneyMVO>> matchesWr = tennisWebDao.get().getMatches(scoresContext, SECONDARY_CACHE_TIME);
                    setDataIsExpired(matchesWr.isExpired());
                    tmpMatches = matchesWr.getContent();
                }
                
            } catch (Exception e2) {
                SLog.e(e2, "failed again to load tennis matches for %s, %s",  
                        scoresContext.getSport(), 
                        scoresContext.getGameDate());
                //not critical
            }
        }
        
        // Have we gathered any data?
        if( !StrUtl.equals(allGamesDescriptor,scoresContext.getDescriptor())) {
            allGames = tmpMatches;
        } else if ( allGames == null ) {
            allGames = tmpMatches;
        } else if ( tmpMatches != null ) {
            allGames = tmpMatches;
        }
        
        allGamesDescriptor = scoresContext.getDescriptor();
    }

    @Override
    protected boolean render(ScoresContext scoresContext) throws Exception {
        boolean scoresDisplayed = true;
        if (allGames == null) {
            showResultMessage(R.string.def_no_data);
            scoresDisplayed = false; // no data to show
        } else if (allGames.isEmpty()) {
            showResultMessage(R.string.no_matches_scheduled_text);
        } else {
            // Empties the shared adapter before adding sections, so sections from earlier renders
            // are not kept.
            clearAdapter();
            for (TennisTourneyMVO tennisTourney : allGames) {
                TennisMatchListAdapter tournamentAdapter = new TennisMatchListAdapter(getActivity(), getLayoutInflater(), tennisTourney.getMatches());
                // Each section is titled with the sport and the tournament name and lists that
                // tournament's matches.
                adapter.addSection(String.format("%s - %s", scoresContext.getSport(), tennisTourney.getName()), tournamentAdapter);
            }
            adapter.notifyDataSetChanged();
            getMatchupsList().setAdapter(adapter);
            showScoresList();
        }
        
        return scoresDisplayed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Default behavior is to do nothing for the tennis list
    }

    /**
     * Returning false leaves the long press unhandled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Default behavior is to do nothing for the tennis list
        return false;
    }

    @Override
    protected void clearAdapter() {
        if (adapter != null) {
            adapter.removeAllViews();
        }
    }

    /**
     * Built once along with the view; clearAdapter empties it instead of replacing it, so render
     * always adds sections to this same instance.
     */
    private final SeparatedListAdapter<String> adapter = new SeparatedListAdapter<String>(new SectionHeaderTitleAdapter(getActivity()));

    private Collection<TennisTourneyMVO> allGames;
    private String allGamesDescriptor;

    
    /**
     * 3600, the cache age limit used for days other than today.
     */
    private static int SECONDARY_CACHE_TIME = 60 * 60;

    @Override
    protected void preloadAdjacent(final ScoresContext pivot) {

        // The pivot argument is not read; both tasks start from the manager's current context
        // copy, run right away with no delay, and swallow any exception thrown while starting.
        try {
            new AsyncTaskSimple<Void>() {

                @Override
                protected Void doInBackground(Map<String, Object> context) throws Exception {

                    // Fetches the contexts one and two days back, discarding the results so that
                    // only the cache is filled.
                    ScoresContext currentContext = scoresContextManager.get().getScoresContextCopy();

                    // Warm the cache for the previous days
                    ScoresContext pastContext1 = scoresContextManager.get().getScoresContextWithGames(currentContext, -1);
                    tennisWebDao.get().getMatches(pastContext1, null);
                    ScoresContext pastContext2 = scoresContextManager.get().getScoresContextWithGames(currentContext, -2);
                    tennisWebDao.get().getMatches(pastContext2, null);

                    return null;
                }

            }.execute();
        } catch (Exception e) {
        }

        try {
            new AsyncTaskSimple<Void>() {

                @Override
                protected Void doInBackground(Map<String, Object> context) throws Exception {

                    // Fetches the contexts one and two days ahead in a separate task, so a failure
                    // in the past-days task does not stop it.
                    ScoresContext currentContext = scoresContextManager.get().getScoresContextCopy();

                    // Warm the cache for the following days
                    ScoresContext futureContext1 = scoresContextManager.get().getScoresContextWithGames(currentContext, 1);
                    tennisWebDao.get().getMatches(futureContext1, null);
                    ScoresContext futureContext2 = scoresContextManager.get().getScoresContextWithGames(currentContext, 2);
                    tennisWebDao.get().getMatches(futureContext2, null);

                    return null;
                }

            }.execute();
        } catch (Exception e) {
        }

    }
}

/*
 * Loads and shows the list of game scores for a scores context, trying sources in a fixed order:
 * prefetched results on first launch, then for a day other than today a cached copy at most an
 * hour old with no game in progress, then the network, and last a cached copy of any age.
 * performUpdateCached and performUpdate leave the games and their context descriptor in shared
 * fields, and hasScores and render read those fields, so render shows whatever the last update
 * kept. Taps log an analytics event and open the game screen, and long presses open a dialog for
 * the game. preloadAdjacent waits one second and then fetches the two days on each side of a
 * context in the background so that later visits can be served from the cache.
 */
package com.yahoo.citizen.android.ui.scores;

import android.app.Activity;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.scores.ScoresComponentLongClickDialog;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.android.ui.adapter.SeparatedGamesListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;

import java.util.Collection;
import java.util.Map;

public class ScoresListViewDefault extends ScoresListView {

    /**
     * Stays null until render or clearAdapter creates one; render reuses it after that.
     */
    private SeparatedGamesListAdapter adapter;
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<ScoresContextManager> scoresContextManager = Lazy.attain(this, ScoresContextManager.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    /**
     * Games from the last successful load, or null when nothing may be shown; hasScores and render
     * rely only on this field.
     */
    private Collection<GameMVO> allGames;
    /**
     * Descriptor of the context the games belong to; performUpdate compares it with the requested
     * descriptor to decide whether old games may stay on screen when every source fails.
     */
    private String allGamesDescriptor;
    /**
     * 3600, the age limit passed to getScoresStaleOnly for days other than today, against
     * Integer.MAX_VALUE in the last-resort fallback.
     */
    private static int SECONDARY_CACHE_TIME_SECONDS = 60 * 60;

    public ScoresListViewDefault(Context context) {
        super(context);
        getMatchupsList().setAdapter(adapter);
    }

    /**
     * Let's consume the prefetch results
     */
    @Override
    protected WebResponse<?> performUpdateCached(ScoresContext scoresContext, final boolean firstLaunch) throws Exception {
        // First, let's see if prefetch data is still available and use that.
        final String descriptor = scoresContext.getDescriptor();
        TimerService.appendColdStartTimerTelemetryTimeElapsed("SLVD.performUpdateCached first=" + firstLaunch + ", " + descriptor);
        final Sportacular.PreFetchResults preFetch = app.get().getPreFetchResults();
        WebResponse<?> freshGamesData = null;

        // Prefetched data is used only on first launch, only when it was fetched for the same
        // descriptor, and only if it is already available; this call passes 1 to consume where
        // performUpdate passes 1000.
        if (firstLaunch && scoresContext.equalDescriptor(preFetch.getScoresContext()) && preFetch.isAvailable()) {
            freshGamesData = app.get().getPreFetchResults().consume(1L);
            TimerService.appendColdStartTimerTelemetryTimeElapsed("SLVD.performUpdateCached consumed " + (freshGamesData == null ? "null" : ("" + ((Collection<?>) freshGamesData.getContent()).size())) + " first=" + firstLaunch + ", " + descriptor);

            // When consume gives null, the shared fields keep their old values and the caller
            // receives null.
            if (freshGamesData != null) {
                allGames = (Collection<GameMVO>) freshGamesData.getContent();
                allGamesDescriptor = scoresContext.getDescriptor();
            }

        }

        return freshGamesData;
    }

    @Override
    protected WebResponse<Collection<GameMVO>> performUpdate(ScoresContext scoresContext, final boolean firstLaunch) throws Exception {

        WebResponse<Collection<GameMVO>> freshGamesData = null;

        final String descriptor = scoresContext.getDescriptor();
        TimerService.toggle("SLVD.performUpdate first=" + firstLaunch + ", " + descriptor, 0L);
        TimerService.toggle("SLVD.performUpdate A.p first=" + firstLaunch + ", " + descriptor);
        final Sportacular.PreFetchResults preFetch = app.get().getPreFetchResults();

        // Unlike performUpdateCached, availability is not checked here, so a prefetch still in
        // flight is waited for through consume.
        if (firstLaunch && scoresContext.equalDescriptor(preFetch.getScoresContext())) {
            TimerService.toggle("SLVD.performUpdate A.p begin-consume first=" + firstLaunch + ", " + descriptor);
            freshGamesData = app.get().getPreFetchResults().consume(1000L); // Wait for the prefetched data
            TimerService.toggle("SLVD.performUpdate A.p finsh-consume first=" + firstLaunch + ", " + descriptor);
            TimerService.appendColdStartTimerTelemetryTimeElapsed("SLVD.performUpdate consumed " + (freshGamesData == null ? "null" : ("" + freshGamesData.getContent().size())) + " first=" + firstLaunch + ", " + descriptor);

        }

        TimerService.toggle("SLVD.performUpdate A.p first=" + firstLaunch + ", " + descriptor);
        TimerService.toggle("SLVD.performUpdate A first=" + firstLaunch + ", " + descriptor);

        // Each source below runs only while freshGamesData is still null, so the first one to
        // produce a response wins.
        if (null == freshGamesData) {
            // No prefetched data, so cancel the cold start timer because we'll need to go the backup data route
            if (startupTimer.get().isColdStartTimerActive()) {
                SLog.d("StartupTimer: Cancel because scoresListView backup fetch outran prefetch");
                startupTimer.get().cancelColdStartTimer();
            }

            // For a day other than today, try stale cached data first
            boolean justFetchData = true;

            // For today, justFetchData stays true and the network is used directly; for any other
            // day the one-hour cache is tried first and the network is skipped only if that copy
            // passes the in-game check.
            try {

                ScoresContext todaysContext = scoresContextManager.get().attainNewScoresContextForLiterallyToday(scoresContext.getSport());

                if (!scoresContext.equalDescriptor(todaysContext)) {

                    TimerService.toggle("SLVD.performUpdate A.s first=" + firstLaunch + ", " + descriptor);
                    freshGamesData = webDao.get().getScoresStaleOnly(scoresContext, SECONDARY_CACHE_TIME_SECONDS);
                    TimerService.toggle("SLVD.performUpdate A.s first=" + firstLaunch + ", " + descriptor);

                    // A cached copy that holds any game still in progress is rejected by throwing,
                    // because its scores may have changed; the catch below then leaves
                    // justFetchData true so the network is tried.
                    for (GameMVO game : freshGamesData.getContent()) {
                        if (game.isInGame()) {
                            throw new NoValidCachedDataException();
                        }
                    }

                    justFetchData = false;

                }

            } catch (Exception e) {
                SLog.w("Trouble obtaining stale data");
                // Any rejected cached response is dropped here, so the network fetch and the
                // any-age fallback below decide what gets shown.
                freshGamesData = null;
                // This spinner call happens only on the exception path, so a fetch for today goes
                // to the network without it.
                showLoadingFromBackground(); // Fetching from the network may take a while, so show the progress spinner
            }

            if (justFetchData) {

                try {
                    TimerService.toggle("SLVD.performUpdate A.f first=" + firstLaunch + ", " + descriptor);
                    freshGamesData = webDao.get().getScores(scoresContext);
                    TimerService.toggle("SLVD.performUpdate A.f first=" + firstLaunch + ", " + descriptor);
                } catch (Exception e) {
                    // A network failure is only logged and leaves freshGamesData null for the
                    // any-age fallback.
                    SLog.e(e, "Trouble obtaining fresh data");
                }

            }
        }

        TimerService.toggle("SLVD.performUpdate A first=" + firstLaunch + ", " + descriptor);
        TimerService.toggle("SLVD.performUpdate B first=" + firstLaunch + ", " + descriptor);

        // Fall back to stale data of any age if nothing has been obtained yet
        if (null == freshGamesData) {
            try {
                freshGamesData = webDao.get().getScoresStaleOnly(scoresContext, Integer.MAX_VALUE);
            } catch (Exception e) {
                SLog.e(e, "Trouble obtaining stale data");
            }
        }

        TimerService.toggle("SLVD.performUpdate B first=" + firstLaunch + ", " + descriptor);
        TimerService.toggle("SLVD.performUpdate C first=" + firstLaunch + ", " + descriptor);

        // A successful response replaces the games and copies its expired flag; a response from
        // the any-age cache may therefore be shown with the expired flag set.
        if (null != freshGamesData) {

            TimerService.toggle("SLVD.performUpdate C.1 first=" + firstLaunch + ", " + descriptor);
            allGames = freshGamesData.getContent();
            setDataIsExpired(freshGamesData.isExpired());
            TimerService.toggle("SLVD.performUpdate C.1 first=" + firstLaunch + ", " + descriptor);

        } else {

            TimerService.toggle("SLVD.performUpdate C.2 first=" + firstLaunch + ", " + descriptor);
            // We'll just blow away whatever is already on display on the screen so that it's not deceptive
            if (!descriptor.equals(allGamesDescriptor)) {
                SLog.w("Unable to get fresh or cached, and the context has changed, so don't show anything");
                allGames = null;
            }

            setDataIsExpired(true);

            TimerService.toggle("SLVD.performUpdate C.2 first=" + firstLaunch + ", " + descriptor);

        }

        TimerService.toggle("SLVD.performUpdate C first=" + firstLaunch + ", " + descriptor);
        TimerService.toggle("SLVD.performUpdate D first=" + firstLaunch + ", " + descriptor);

        // Updated on failure as well, so the next failed update for this context keeps whatever
        // allGames now holds.
        allGamesDescriptor = descriptor;

        TimerService.toggle("SLVD.performUpdate D first=" + firstLaunch + ", " + descriptor);
        TimerService.toggle("SLVD.performUpdate first=" + firstLaunch + ", " + descriptor);

        return freshGamesData;
    }

    @Override
    protected boolean hasScores() {

        return allGames != null;
    }

    @Override
    protected boolean render(ScoresContext scoresContext) throws Exception {

        // Returns false only when there are no games at all; an empty list counts as displayed and
        // shows the no-games message.
        boolean scoresDisplayed = true;

        if (allGames == null) {

            showResultMessage(R.string.def_no_data);
            scoresDisplayed = false; // no data to show

        } else if (allGames.isEmpty()) {

            // no data for today
                showResultMessage(R.string.no_games_scheduled);

        } else {

            // OK -- let's show some games!
            if (adapter == null) {
                adapter = new SeparatedGamesListAdapter(getContext());
            }

            // Favorites are passed in on every render, so favorite teams are reapplied each time
            // the list is drawn.
            adapter.populateAdapter(allGames, favesService.get().getFavorites());
            getMatchupsList().setAdapter(adapter);

            showScoresList();

        }

        return scoresDisplayed;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A header row makes the cast below throw, and the outer catch only logs it, so tapping a
        // header does nothing.
        try {
            // Item could be a header (String, etc)
            GameMVO game = (GameMVO) parent.getAdapter().getItem(position);

            // Analytics has its own try so that a tracking failure still lets the game screen
            // open.
            try {
                Map<String, Object> params = Maps.newHashMap();
                params.put("sport",
                        sActivity.get().getSport().getSportacularSymbolModern());
                params.put("game_league_id", game.getSport().getSportId());
                params.put("game_state", game.getGameStatus().name());

                // Determine if a favorite is in the game
                String awayCsnId = game.getAwayTeamCsnId();
                String homeCsnId = game.getHomeTeamCsnId();
                boolean isFav = false;
                // is_fav becomes true as soon as one favorite team's csnid matches the home or
                // away team; favorites with a null csnid are skipped.
                for (TeamMVO team : favesService.get().getFavorites()) {
                    String csnid = team.getCsnid();
                    if (null != csnid && (csnid.equals(awayCsnId) || csnid.equals(homeCsnId))) {
                        isFav = true;
                        break;
                    }
                }
                params.put("is_fav", isFav);

                tracker.get().logEventUserAction("scores_scorecell_click", params);
            } catch (Exception e) {
                SLog.e(e, "Exception logging scores row click");
            }

            // The game selection is reported to the startup timer before the game tab activity is
            // started for the tapped game.
            startupTimer.get().gameSelected(game.getGameId(), game.getSport());
            DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(game, sportFactory.get());
            Activity activity = getActivity();
            app.get().startActivity(activity, intent);
        } catch (Exception e) {
            SLog.e(e, "Exception while clicking item at position %s", position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Item could be a header (String, etc)
            GameMVO game = (GameMVO) parent.getAdapter().getItem(position);
            Activity activity = getActivity();
            getMatchupsList().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            new ScoresComponentLongClickDialog().showDialog(app.get(), activity, game, sportFactory.get());
        } catch (Exception e) {
            SLog.e(e, "Exception while long-clicking item at position %s", position);
        }

        // Always returns true, so the long press counts as handled even when the row is a header
        // and no dialog opens.
        return true;
    }

    @Override
    protected void clearAdapter() {
        // Replaces the adapter with a new empty one instead of clearing the old one, and attaches
        // it to the list at once.
        adapter = new SeparatedGamesListAdapter(getContext());
        getMatchupsList().setAdapter(adapter);
    }

    @Override
    protected void preloadAdjacent(final ScoresContext pivot) {
        // The preload is posted through the activity's lch handler with a 1000 ms delay rather
        // than started at once.
        sActivity.get().lch().postDelayed(sActivity.get(), new Runnable() {

            @Override
            public void run() {
                doPreloadAdjacent(pivot);
            }

        }, 1000L);
    }

    @SuppressWarnings("unchecked")
    private void doPreloadAdjacent(final ScoresContext pivot) {

        SLog.d("ScoresListView.doPreloadAdjacent %s", pivot);

        try {
            // Fetches the contexts at offsets -1, +1, -2 and +2 from the pivot, in that order, and
            // discards the results; each call only fills the cache. An exception from any fetch
            // ends the task, and one thrown while starting the task is swallowed.
            new AsyncTaskSimple<Void>() {

                @Override
                protected Void doInBackground(Map<String, Object> context) throws Exception {

                    // Warm the cache for the adjacent days
                    webDao.get().getScores(scoresContextManager.get().getScoresContextWithGames(pivot, -1));
                    webDao.get().getScores(scoresContextManager.get().getScoresContextWithGames(pivot, 1));
                    webDao.get().getScores(scoresContextManager.get().getScoresContextWithGames(pivot, -2));
                    webDao.get().getScores(scoresContextManager.get().getScoresContextWithGames(pivot, 2));

                    return null;
                }

            }.execute();
        } catch (Exception e) {
        }

    }

}

/*
 * Shows a scrollable list of matchups for a scores context and keeps it in step with the scores
 * context manager. While the view is shown it subscribes to context changes; each change registers
 * or unregisters auto-refresh and fires the shared refresh task. That task picks a context and may
 * show a loading state and preload neighbours. It then runs an async task that tries the cache,
 * fetches fresh data and, once finished, renders through onPostUpdate only if the list still
 * belongs to that context. Subclasses supply fetching, rendering and adapter clearing, while
 * paired TimerService and startup timer calls record timing along the way.
 */
package com.yahoo.citizen.android.ui.scores;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.comp.NotifiesRefreshComplete;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;
import com.yahoo.mobile.ysports.util.RefreshManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.Map;

/**
 * Abstract base for the scores list; one instance serves as the list's scroll, click and
 * long-click listener and reports when a refresh cycle completes.
 */
public abstract class ScoresListView extends BaseRelativeLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, NotifiesRefreshComplete {
    /**
     * Picks the tennis subclass when sport.isTennis() is true, otherwise the default subclass.
     */
    public static ScoresListView newInstance(Context context, Sport sport) {
        return sport.isTennis() ? new ScoresListViewTennis(context) : new ScoresListViewDefault(context);
    }

    private final ViewTK vtk;
    private RefreshingListView matchupsList;

    /**
     * Context last passed to render; stays null until onPostUpdate first finds a descriptor match,
     * and is compared in onRefresh to decide whether loading state and preloading are needed.
     */
    private ScoresContext lastRenderedScoresContext = null;
    /**
     * Latest first-visible row reported by onScroll; reapplied with setSelection after each render
     * so the list keeps its place.
     */
    private int firstVisibleItem = 0;
    private final boolean didScroll = false;
    /**
     * True until getFirstVisibleItem runs once, letting subclasses treat the first position
     * restore differently.
     */
    private boolean firstScroll = true;
    /**
     * Set only by pull-to-refresh and cleared in onPostExecute's finally block, so isUserRefresh
     * is true just for the cycle a pull started.
     */
    private boolean userRefreshed = false;
    /**
     * True until refreshTask runs once; that run passes firstLaunch=true to the update methods and
     * may show the loading state.
     */
    private boolean firstLaunch = true;
    private View headerView;
    private View footerView;
    // true when the server data is outdated, false otherwise
    private boolean mDataIsExpired = false;
    // Scores Context manger for sportacular
    private final Lazy<ScoresContextManager> scoresContextManager;
    private final Lazy<RefreshManager> refreshManager;
    private final Lazy<SportacularActivity> activity;
    private final Lazy<StartupTimerService> startupTimer;
    private final Lazy<SportTracker> tracker;

    public ScoresListView(Context context) {
        super(context, null);
        // The manager is attained from the context, while the other services are attained from
        // this view.
        scoresContextManager = Lazy.attain(context, ScoresContextManager.class);
        refreshManager = Lazy.attain(this, RefreshManager.class);
        activity = Lazy.attain(this, SportacularActivity.class);
        startupTimer = Lazy.attain(this, StartupTimerService.class);
        tracker = Lazy.attain(this, SportTracker.class);

        // Each TimerService.toggle key is called in matched pairs to bracket a timed section.
        TimerService.toggle("ScoresListView.constructor");
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.merge_scores_list, this, true);
        // vtk must exist before init, because init finds the list through it.
        vtk = new ViewTK(this);
        TimerService.toggle("ScoresListView.constructor");
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startupTimer.get().scoresViewAttached();
    }

    protected void init() {
        TimerService.toggle("ScoresListView.init");
        matchupsList = (RefreshingListView) vtk.findViewById(R.id.all_matchups);
        // Logs the pull, marks the cycle as user-started and fires a USER refresh without a
        // context; a pull during cold start cancels the startup timer. Exceptions are logged
        // rather than rethrown.
        matchupsList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    tracker.get().logEventUserAction("scores_scorelist_pull-to-refresh", "league_id", activity.get().getSport()
                            .getSportacularSymbolModern());
                    userRefreshed = true;
                    refreshManager.get().fireRefresh(refreshTask, RefreshManager.RefreshType.USER);
                    if (startupTimer.get().isColdStartTimerActive()) {
                        SLog.d("StartupTimer: Cancel because of PTR");
                        startupTimer.get().cancelColdStartTimer();
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        // get a handle on the listview
        final ListView matchupsListView = getMatchupsList();
        // This view handles item clicks, long clicks and scrolling; onScroll feeds the saved list
        // position.
        matchupsListView.setOnItemClickListener(this);
        matchupsListView.setOnItemLongClickListener(this);
        matchupsListView.setOnScrollListener(this);
        matchupsListView.setBackgroundDrawable(null);

        matchupsListView.setDivider(getResources().getDrawable(R.drawable.divider_grey_padded_2x));
        matchupsListView.setDividerHeight(1);
        // The view starts in the loading state until a render or message replaces it.
        showLoading();
        TimerService.toggle("ScoresListView.init");
    }

    @Override
    protected void onDetachedFromWindow() {
        // The adapter is cleared before the parent detach runs.
        clearAdapter();
        super.onDetachedFromWindow();
    }

    // container view needs to set data status, then view can process and render data
    protected final void setDataIsExpired(final boolean isExpired) {
        mDataIsExpired = isExpired;
    }

    /**
     * Read only in onPostUpdate, where it is reported to the startup timer.
     */
    private boolean isDataExpired() {
        return mDataIsExpired;
    }

    @Override
    protected void onShown(boolean firstTime) {
        TimerService.appendColdStartTimerTelemetryTimeElapsed("SLV.onShown first=" + firstTime + " - subscribeToScoresChanged");
        // Subscribing only while shown, and unsubscribing in onNotShown, keeps hidden views from
        // firing refreshes.
        scoresContextManager.get().subscribeAsap(scoresChangedListener);
    }

    @Override
    protected void onNotShown(boolean isGone) {
        scoresContextManager.get().unsubscribe(scoresChangedListener);
    }

    /**
     * Fires the same USER refresh as pull-to-refresh but without the analytics event, the
     * userRefreshed flag or the startup timer cancel.
     */
    public void doRefresh() {
        refreshManager.get().fireRefresh(refreshTask, RefreshManager.RefreshType.USER);
    }

    /**
     * @param scoresContext
     * @return true if matchups were rendered
     * @throws Exception
     */
    private boolean onPostUpdate(ScoresContext scoresContext, boolean isCachedContent) throws Exception {
        // Renders only when the active context has the same descriptor as the finished one, so
        // results for a context the user has left are dropped. For example, if the user moves from
        // yesterday to today and yesterday's fetch ends late, the descriptors differ and only a
        // debug line is logged. On a match it renders, records the context, restores the scroll
        // position and reports the result; the return is false when skipped.
        boolean renderResult = false;
        TimerService.toggle("ScoresListView.onPostUpdate");
        // The refresh task's current data is preferred; when it is null the manager's copy is
        // used.
        ScoresContext activeScoresContext = refreshTask.getData();

        if (activeScoresContext == null) {
            activeScoresContext = scoresContextManager.get().getScoresContextCopy();
        }
        if (activeScoresContext.equalDescriptor(scoresContext)) {
            TimerService.toggle("ScoresListView.onPostUpdate render");
            renderResult = render(scoresContext);
            TimerService.toggle("ScoresListView.onPostUpdate render");
            TimerService.appendColdStartTimerTelemetryMeta("ScoresListView.onPostUpdate render result", String.valueOf(renderResult));
            lastRenderedScoresContext = scoresContext;
            getMatchupsList().setSelection(getFirstVisibleItem());
            TimerService.toggle("ScoresListView.onPostUpdate scoresRenderCalled");
            startupTimer.get()
                    .scoresRenderCalled(scoresContext.getSport(), hasScores(), isDataExpired(), isCachedContent);
            TimerService.toggle("ScoresListView.onPostUpdate scoresRenderCalled");
        } else {
            SLog.d("ScoresListView.onPostUpdate did not run");
        }
        TimerService.toggle("ScoresListView.onPostUpdate");
        return renderResult;
    }

    /**
     * Remembers the first visible item so the list position can be restored after a render.
     */
    private void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    private int getFirstVisibleItem() {
        // Runs the saved row through the subclass hook, then clears firstScroll so only the first
        // call sees it true. Example: scrolling to row 12 stores 12, and after the next render
        // setSelection(12) returns the list there.
        firstVisibleItem = calculateFirstVisibleItem(firstVisibleItem, getMatchupsList(), didScroll, firstScroll);
        firstScroll = false;
        return firstVisibleItem;
    }

    /**
     * Hook for subclasses; the base version returns the saved row unchanged.
     */
    protected int calculateFirstVisibleItem(int firstVisibleItem, ListView matchupsList, boolean userScrolled, boolean firstScroll) {
        return firstVisibleItem;
    }

    protected ListView getMatchupsList() {
        // Header, footer, tag and listeners all go on this inner ListView, not on the refreshing
        // wrapper.
        return matchupsList.getRefreshableView();
    }

    /**
     * Called only on a first launch whose context differs from the last rendered one.
     */
    private void renderLoadingState() {
        // Since headerView is never cleared we can't render multiple loading states
        if (headerView != null) {
            showLoading();
        }
    }

    protected void showLoading() {
        vtk.setGone(R.id.status_text);
        vtk.setVisible(R.id.loadingOverlay);
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts showLoading to the activity's UI thread so it can be called from background work;
     * failures are logged.
     */
    protected void showLoadingFromBackground() {
        try {
            activity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Replaces the list with a message: hides the overlay, clears the adapter and shows the string
     * resource in the status text.
     */
    protected void showResultMessage(int string) {
        vtk.setGone(R.id.loadingOverlay);
        clearAdapter();
        vtk.setText(R.id.status_text, string);
        vtk.setVisible(R.id.status_text);
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the overlay and the status text so the list and any footer are visible.
     */
    protected void showScoresList() {
        vtk.setGone(R.id.loadingOverlay);
        vtk.setGone(R.id.status_text);
        matchupsList.setVisibility(View.VISIBLE);
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll callback overwrites the saved row, so the latest position wins.
        this.setFirstVisibleItem(firstVisibleItem);
    }

    // --------------------------------------------------------------------
    // -- The following should be generic enough for all subclasses
    // --------------------------------------------------------------------

    protected abstract boolean hasScores();

    /**
     * Default cache hook; returning null makes cacheCheck throw NoCachedDataException.
     */
    protected WebResponse<?> performUpdateCached(ScoresContext scoresContext, boolean firstLaunch) throws Exception {
        return null;
    }

    /**
     * Called from doInBackground; the response's isCachedContent flag goes to the startup timer,
     * and any exception is logged while the post-execute step still runs.
     */
    protected abstract WebResponse<?> performUpdate(ScoresContext scoresContext, boolean firstLaunch) throws Exception;

    protected abstract boolean render(ScoresContext scoresContext) throws Exception;

    /**
     * Called when a refresh targets a context with a new descriptor; exceptions are logged so the
     * refresh continues.
     */
    protected abstract void preloadAdjacent(ScoresContext context);

    protected abstract void clearAdapter();

    protected SportacularActivity getActivity() {
        return activity.get();
    }

    @Override
    protected LayoutInflater getLayoutInflater() {
        // Inflates from the activity rather than from the construction context.
        return LayoutInflater.from(getActivity());
    }

    protected boolean isUserRefresh() {
        return userRefreshed;
    }

    private boolean isHeaderAdded = false;
    private boolean isFooterAdded = false;

    /**
     * Only the first header is kept and added, as a non-selectable row; later calls are ignored.
     */
    public synchronized void setListViewHeader(View headerView) {
        if (!isHeaderAdded) {
            this.headerView = headerView;
            getMatchupsList().addHeaderView(headerView, null, false);
            isHeaderAdded = true;
        }
    }

    public synchronized void setListViewFooter(View footerView) {
        // The field takes each new footer, but only the first non-null one is added to the list;
        // visibility changes apply to the latest one stored.
        this.footerView = footerView;
        try {
            if (this.footerView != null && !isFooterAdded) {
                getMatchupsList().addFooterView(this.footerView);
                isFooterAdded = true;
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    // Scores context manager listener
    private final ScoresContextManager.OnScoresContextChangedListener scoresChangedListener = new ScoresContextManager.OnScoresContextChangedListener() {
        @Override
        public void onChanged(ScoresContext scoresContext, boolean asap) {
            TimerService.toggle("ScoresListView.onChanged");
            TimerService.appendColdStartTimerTelemetryTimeElapsed("ScoresListView.onChanged A");
            if (isShown()) {
                TimerService.appendColdStartTimerTelemetryTimeElapsed("ScoresListView.onChanged B");
                if (scoresContextManager.get().isTodaysContext(scoresContext)) {
                    TimerService.appendColdStartTimerTelemetryTimeElapsed("ScoresListView.onChanged C reg");
                    refreshManager.get().registerForAutoRefresh(refreshTask, false);
                } else {
                    TimerService.appendColdStartTimerTelemetryTimeElapsed("ScoresListView.onChanged D unreg");
                    refreshManager.get().unregisterForAutoRefresh(refreshTask);
                }
                TimerService.appendColdStartTimerTelemetryTimeElapsed("ScoresListView.onChanged E fireRefresh");
                refreshManager.get().fireRefresh(refreshTask, asap ? RefreshManager.RefreshType.SYSTEM : RefreshManager.RefreshType.USER,
                        scoresContext);
            }
            TimerService.toggle("ScoresListView.onChanged");
        }
    };

    private final RefreshManager.RefreshTask<ScoresContext> refreshTask = new RefreshManager.RefreshTask<ScoresContext>() {
        @Override
        public void onRefresh(final RefreshManager.RefreshType type, final ScoresContext data) {
            TimerService.toggle("ScoresListView.onRefresh");
            try {
                final ScoresContext scoresContext;
                // Fall back to the manager's current scores context when none was given
                if (data == null) {
                    scoresContext = scoresContextManager.get().getScoresContextCopy();
                } else {
                    scoresContext = data;
                }

                // The final local keeps this run's value for the async task; clearing the field
                // makes only the first run a first launch, and a later run during cold start
                // cancels the startup timer.
                final boolean firstLaunch = ScoresListView.this.firstLaunch;
                if (firstLaunch) {
                    ScoresListView.this.firstLaunch = false;
                } else if (startupTimer.get().isColdStartTimerActive()) {
                    SLog.d("StartupTimer: Cancel because second refresh outran first refresh");
                    startupTimer.get().cancelColdStartTimer();
                }

                // Repeated refreshes of the same descriptor skip the loading state and preloading.
                if (!scoresContext.equalDescriptor(lastRenderedScoresContext)) {
                    if (firstLaunch) {
                        renderLoadingState();
                    }

                    try {
                        preloadAdjacent(scoresContext);
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }

                // cacheCheck returns normally only when performUpdateCached yields data; otherwise
                // it throws NoCachedDataException.
                AsyncTaskSimple<Void> task = new AsyncTaskSimple<Void>() {
                    // Shared by this task's steps; set when the cache supplied data or the fresh
                    // response says it is cached.
                    private boolean isCachedContent = false;

                    @Override
                    protected Void cacheCheck(final Map<String, Object> keyvals) throws Exception {
                        try {
                            TimerService.toggle("ScoresListView.cacheCheck");
                            try {
                                final ScoresContext scoresContext = (ScoresContext) keyvals.get("scoresContext");
                                // Tagging the list with the descriptor marks which context started
                                // most recently.
                                getMatchupsList().setTag(scoresContext.getDescriptor());

                                WebResponse data = ScoresListView.this.performUpdateCached(scoresContext, firstLaunch);

                                if (data != null) {
                                    isCachedContent = true;
                                    return null;
                                }
                            } catch (Exception ex) {
                                SLog.e(ex);
                            }
                        } catch (Exception ex) {
                            SLog.e(ex);
                        } finally {
                            TimerService.toggle("ScoresListView.cacheCheck");
                        }

                        throw AsyncTaskSafe.NoCachedDataException.getInstance();
                    }

                    @Override
                    protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                        TimerService.toggle("ScoresListView.doInBackground");
                        try {
                            final ScoresContext scoresContext = (ScoresContext) keyvals.get("scoresContext");
                            // Tagging again here makes the latest fetch the owner of the list.
                            getMatchupsList().setTag(scoresContext.getDescriptor());

                            WebResponse<?> data = ScoresListView.this.performUpdate(scoresContext, firstLaunch);

                            isCachedContent = data.isCachedContent();
                        } catch (Exception ex) {
                            SLog.e(ex);
                        }
                        TimerService.toggle("ScoresListView.doInBackground");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
                        TimerService.toggle("ScoresListView.onPostExecute");

                        final ScoresContext scoresContext = (ScoresContext) keyvals.get("scoresContext");

                        try {
                            // The refresh spinner is stopped whether or not the result is
                            // rendered.
                            matchupsList.onRefreshCycleComplete();

                            String descriptor = scoresContext.getDescriptor();
                            String tag = (String) getMatchupsList().getTag();
                            // Only the task whose descriptor still matches the tag renders. If
                            // tasks for A and then B start, the tag ends as B, so A's result is
                            // skipped when it finishes.
                            if (StrUtl.equals(descriptor, tag)) {
                                ScoresListView.this.onPostUpdate(scoresContext, isCachedContent);
                            }
                        } catch (Exception e) {
                            SLog.e(e);
                        } finally {
                            userRefreshed = false;
                        }
                        TimerService.toggle("ScoresListView.onPostExecute");
                    }
                };

                // The task gets scoresContext.copy() under the "scoresContext" key that all three
                // steps read.
                task.execute("scoresContext", scoresContext.copy());
            } catch (Exception e) {
                // Setup failures go to CoreExceptionHandler with the activity instead of being
                // only logged.
                CoreExceptionHandler.handleError(getActivity(), e);
            }
            TimerService.toggle("ScoresListView.onRefresh");
        }
    };
}

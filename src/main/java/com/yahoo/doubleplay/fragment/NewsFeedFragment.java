/*
 * Shows a scrolling news stream for one category as a pull-to-refresh list, fed by a cursor loader
 * over the local database and kept current by a stream controller that fetches from the server.
 * onActivityCreated wires the list, adapter, header, footer and loader in a fixed order, then
 * decides whether to start a server fetch or only reload local rows. Server results come back as
 * EventBus events, handled on the main thread while the fragment is resumed, which force the
 * loader or swap the adapter cursor. Scrolling near the end triggers load-more fetches, guarded by
 * an in-flight flag and a doubling back-off after failures. Breaking-news banners, a new-stories
 * pill, a go-to-top button and a feedback prompt are layered over the list. setStreamDetails must
 * be called before onActivityCreated, because both it and initAdapter read streamDetails.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.ContentItemsCursorAdapter;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.doubleplay.experiments.DoublePlayAction;
import com.yahoo.doubleplay.experiments.DoublePlayExperimentManager;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.event.NewsAddedEvent;
import com.yahoo.doubleplay.io.event.NewsIdsFetchedEvent;
import com.yahoo.doubleplay.io.event.NewsInflateErrorEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.event.NewsStreamRefreshedEvent;
import com.yahoo.doubleplay.io.event.ProcessorErrorEvent;
import com.yahoo.doubleplay.io.event.SaveForLaterItemsAddedEvent;
import com.yahoo.doubleplay.io.event.SaveForLaterItemsRemovedEvent;
import com.yahoo.doubleplay.io.event.SaveForLaterSyncEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.task.ContentInflationTask;
import com.yahoo.doubleplay.io.task.FeedAsyncTaskLoader;
import com.yahoo.doubleplay.io.task.LoadContentsFromDbTask;
import com.yahoo.doubleplay.io.task.LoadContentsFromDbTaskParam;
import com.yahoo.doubleplay.io.task.StreamSizeQueryTask;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.manager.NewsNotificationToastManager;
import com.yahoo.doubleplay.model.AdDisplayPolicy;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.doubleplay.view.content.FeedbackNotificationView;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.content.NewStoriesNotificationView;
import com.yahoo.doubleplay.view.stream.StreamHeaderView;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.client.android.postcard.PostcardThemeLoader;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.AdManager;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NewsFeedFragment extends Fragment implements AbsListView.OnScrollListener, NewsNotificationListener {

    /**
     * shouldLoadMoreData fires when fewer than this many items remain after the bound position;
     * with 40 items, position 36 leaves 4 and triggers a fetch, while position 35 leaves 5 and
     * does not.
     */
    private static final int NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE = 5;

    /**
     * Number of items asked for in each fetchMore call from the adapter's load-more callback.
     */
    private static final int NUM_ITEMS_TO_INFLATE = 5;

    private static final String TAG = "NewsFeedFragment";

    // Keep alive interval in seconds for breaking news notifications above which notifications are
    // no longer eligible for sticky header
    private static final int BN_NOTIFICATION_SWITCH_DURATION = 900;

    // Minimum interval between two stream fetches from the server
    private static final int DATA_FETCH_MINIMUM_INTERVAL_MSEC = 180000;

    // Initial wait time in case the inflation process has encountered an error.
    private static final long INITIAL_WAIT_TIME_ON_FAILURE = 200;

    // The maximum wait time in case the inflation process has encountered an error.
    private static final long MAX_WAIT_TIME_ON_FAILURE = 20000;

    // Maximum number of lines to display in Breaking News Notification
    private static final int BREAKING_NEWS_NOTIFICATION_MAX_LINES = 2;

    /**
     * Time zone id for the Calendar in onNewsNotificationUpdate; getTimeInMillis is epoch based,
     * so the zone does not change the value read.
     */
    private static final String TIMEZONE_GMT = "GMT";

    /**
     * Cursor adapter that mixes ads into the stream rows, so list positions and stream positions
     * differ and must be converted with getPositionInView and getPositionInStream.
     */
    protected ContentItemsCursorAdapter adapter;

    /**
     * Inner ListView of the pull-to-refresh wrapper, assigned in initListView; it is null until
     * onActivityCreated has run.
     */
    public ListView lv;

    private PullToRefreshListView plv = null;

    private FooterView footerView = null;

    private NewStoriesNotificationView newStoriesNotificationView = null;

    private StreamHeaderView streamHeader = null;

    private ImageButton goTopButton = null;

    /**
     * When true, onResume reloads the stream from the database and restores scrollPosition; it is
     * cleared in resetStreamRefreshFlags except on entity streams.
     */
    protected boolean shouldReloadStream = false;

    /**
     * When true, onResume applies a save-for-later change through handleSaveStatusChange; it is
     * only checked if no reload or swipe is pending.
     */
    protected boolean hasSaveStatusChanged = false;

    protected boolean shouldDisplayContentCategory = false;

    /**
     * When true, onResume restores scrollPosition and redraws the current rows without reloading
     * them.
     */
    protected boolean hasSwiped = false;

    /**
     * Set once a load-more returns no items, which stops shouldLoadMoreData; a stream refresh for
     * this category clears it again.
     */
    protected boolean isEndOfStream = false;

    private boolean scrollingUp = false;

    /**
     * Starts true so the first scroll that is not upward runs the fade-out branch in onScroll and
     * hides the go-to-top button.
     */
    private boolean previousScrollingUp = true;

    /**
     * First visible position from the previous onScroll call; comparing it with the current one
     * gives the scroll direction.
     */
    private int previousFirstVisibleItem = 0;

    /**
     * Latest first visible position, read in onScrollStateChanged to hide the new-stories pill
     * once the list settles at the top.
     */
    private int currentFirstVisibleItem = 0;

    /**
     * True while a load-more request is in flight, so shouldLoadMoreData does not start another;
     * it is volatile because the flag is read from adapter callbacks and written from event
     * handlers.
     */
    private volatile boolean isInflating = false;

    /**
     * Elapsed-realtime time of the last inflation failure; 0 means no failure yet, which turns off
     * the back-off check in shouldSkipInflation.
     */
    private volatile long lastFailureTimestamp = 0;

    /**
     * Current back-off length in ms; 0 means the next failure starts at the initial wait.
     */
    private volatile long waitTimeOnFailure = 0;

    /**
     * Loader created in initLoaders; forceLoad() on it re-queries the database and delivers the
     * cursor to onLoadFinished.
     */
    private Loader<Cursor> streamLoader = null;

    /**
     * Category whose rows this fragment shows; events carrying a different category are ignored or
     * only partly handled.
     */
    private CategoryFilters currentCategoryFilters;

    public static final String KEY_NEWS_FEED_CATEGORY_FILTERS = "com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS";

    private FeedbackNotificationView feedbackPrompt = null;

    /**
     * Set by checkForFeedbackToast when the launch-count threshold is met, then used once in
     * checkAndShowFeedbackPrompt on the next resume.
     */
    private boolean shouldShowFeedbackPromptAtNextResume = false;

    /**
     * True while a breaking-news item is shown; it holds back the feedback prompt and enables
     * toggleBreakingNewsNotification.
     */
    private boolean breakingNewsPresent = false;

    private TextView tvStickyBreakingNews;

    /**
     * Tag under which this instance's palette listener is registered and unregistered; onCreate
     * appends a counter to it.
     */
    private String postcardTag = "doubleplay.NewsFeedFragment";

    /**
     * Static counter shared by all instances so that each onCreate appends a new number to its
     * postcardTag.
     */
    private static int postcardPaletteId = 0;

    /**
     * Host-supplied description of the stream; it must be set before onActivityCreated, and
     * breaking-news clicks also cast it to NewsFeedFragmentHost.
     */
    public NewsFeedStreamDetails streamDetails = null;

    private ContentProviderHelper contentProvider;

    private StreamController streamController;

    /**
     * Counts separate drag gestures over the list while the feedback prompt is visible; the prompt
     * hides after the second.
     */
    private int feedbackHideCounter;

    /**
     * Armed by ACTION_DOWN and cleared by the first ACTION_MOVE, so one drag adds at most 1 to
     * feedbackHideCounter however long it lasts.
     */
    private boolean shouldIncrementFeedbackHideCounter;

    private AppFeedbackListener appFeedbackListener = null;

    /**
     * Starts at minus the interval, so for any positive uptime the first interval check in
     * refreshNewsFeedStream passes; with uptime 5000 ms, 5000 + 180000 > 180000.
     */
    private long lastRefreshTime = -DATA_FETCH_MINIMUM_INTERVAL_MSEC;

    /**
     * Static so the cold-start stale-content time is logged at most once per process, whatever the
     * number of fragment instances.
     */
    private static boolean coldStartStaleContentLogged = false;

    /**
     * Handed to the adapter in initAdapter, so it must be set, as newInstance does, before
     * onActivityCreated.
     */
    private Handler parentActivityHandler;

    protected boolean hasLoggedIn = false;

    /**
     * True between onResume and onPause.
     */
    private boolean fragmentVisible;

    // flag used to determine if view is at very top
    protected boolean isListViewAtTop;

    /**
     * True when the current breaking news is no older than BN_NOTIFICATION_SWITCH_DURATION; only
     * then does onScroll swap between header and sticky banner.
     */
    private boolean isBreakingNewsHeaderSticky;

    /**
     * Stream position that onResume restores through setListViewSelection after a reload or swipe.
     */
    protected int scrollPosition;

    protected RegionChangeListener regionChangeListener;

    private PullToRefreshListener pullToRefreshListener;

    /**
     * Marks the cold-start time as already logged, so coldStartStaleContentLoggging never sends it
     * for this process.
     */
    public static void disableColdStartFreshContentLogging(){
        coldStartStaleContentLogged = true;
    }

    /**
     * Created on first use from the attached activity and reused after that.
     */
    private ContentProviderHelper getContentProvider() {
        if (contentProvider == null) {
            contentProvider = ContentProviderFactory.getContentProvider(getActivity());
        }
        return contentProvider;
    }

    /**
     * Created on first use from the attached activity and reused by every fetch and refresh call.
     */
    private StreamController getStreamController() {
        if (streamController == null) {
            streamController = ControllerFactory.getStreamController(getActivity());
        }
        return streamController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appends the next counter value, e.g. the first instance gets
        // "doubleplay.NewsFeedFragment0" and the next one "...1", so separate instances register
        // palette listeners under separate tags.
        postcardTag = postcardTag + (postcardPaletteId++) % Integer.MAX_VALUE;

        // Resolves the category before any view exists; onActivityCreated may still replace it
        // with the stream details' category.
        initCategory();
    }

    private void initCategory() {
        // If a category name was saved to arguments, restore to the current filter
        Bundle args = getArguments();
        // Arguments from createArgs carry a parcelled filter; without arguments the globally
        // selected feed section is used.
        if (args != null) {
            currentCategoryFilters = (CategoryFilters) args.getParcelable(KEY_NEWS_FEED_CATEGORY_FILTERS);
        } else {
            currentCategoryFilters = FeedSections.getInstance(getActivity()).getCurrentSection();
        }

        // check against the FeedSection list to avoid setting the category
        // to a category that is not part of the feed section list
        boolean categoryNotOnStream = currentCategoryFilters == null
                || (currentCategoryFilters.isCategoryNews() && FeedSections.getInstance(getActivity())
                        .get(currentCategoryFilters.toString()) == null);
        if (categoryNotOnStream) {
            // Reset feed selection to default, if category not part of feed sections list
            FeedSections.getInstance(getActivity()).setCurrentSection(
                    CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter("ALL"));
            currentCategoryFilters = CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter(
                    "ALL" + String.format("-%s", LocaleManager.getInstance().getLocale()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // use the stream category of the stream details
        CategoryFilters filterCategory = streamDetails.getNewsFeedStreamCategory();
        if (!currentCategoryFilters.equals(filterCategory)) {
            currentCategoryFilters = filterCategory;
        }

        // Initialize stream header
        streamHeader = new StreamHeaderView(getActivity());

        // Views are looked up through getView(), which is only available after onCreateView has
        // returned the inflated layout.
        tvStickyBreakingNews = (TextView) getView().findViewById(R.id.tvStickyBreakingNews);
        goTopButton = (ImageButton) getView().findViewById(R.id.gotop_button);

        // The go-to-top button jumps back through fastScrollToTop; onScroll controls when it is
        // visible.
        goTopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fastScrollToTop(lv);
            }
        });

        // Order matters: initListView takes lv from the pull-to-refresh view, so it must follow
        // initPullToRefreshListView, and the footer and header calls below need lv.
        initPullToRefreshListView();
        initAdapter();
        initListView();

        footerView = new FooterView(getActivity());
        footerView.hide();
        // The footer is added before setAdapter, which older Android ListView versions require for
        // header and footer views; it is not selectable.
        lv.addFooterView(footerView, null, false);

        // Adds the stream header only if the list has none, so the header is never added twice.
        if (lv.getHeaderViewsCount() == 0) {
            lv.addHeaderView(streamHeader);
        }
        lv.setAdapter(adapter);

        initListViewListeners(lv);
        initNewStoriesNotification(lv);
        // The loader starts after setAdapter, so onLoadFinished always finds the adapter ready to
        // take the cursor.
        initLoaders();

        // Runs before the start-up refresh so the feedback view is set up in time for the next
        // onResume.
        checkForFeedbackToast();

        // Picks the pull-to-refresh animation for the start-up refresh: none if the loading
        // animation is turned off, shown if header animation is not hidden, and otherwise shown
        // only when the list has no header views at this point.
        if (!DoublePlay.getInstance().shouldShowLoadingAnimationOnStartRefreshing()) {
            refreshStreamIfEmpty(DoublePlay.getInstance().shouldForceRefreshOnStart(), false);
        } else if (!DoublePlay.getInstance().shouldHideAutoLoadingAnimOnHeader()) {
            refreshStreamIfEmpty(DoublePlay.getInstance().shouldForceRefreshOnStart(), true);
        } else {
            refreshStreamIfEmpty(DoublePlay.getInstance().shouldForceRefreshOnStart(), lv.getHeaderViewsCount() == 0);
        }

        // Runs last because the palette callback touches lv and streamHeader, which are set up
        // above.
        initTheme();
    }

    /**
     * Protected so a subclass can take lv from another source; whatever it does must leave lv
     * non-null, as the rest of onActivityCreated uses it.
     */
    protected void initListView(){
        lv = plv.getRefreshableView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseFrag = inflater.inflate(R.layout.fragment_news_feed, container, false);

        return baseFrag;
    }

    @Override
    public void onStart() {
        super.onStart();

        // if the adapter is empty, do a force load to get all the items again.
        if (adapter != null && adapter.getCount() == 0) {
            forceLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener that initTheme registered under this instance's tag, so the theme
        // loader keeps no callback into a destroyed view.
        PostcardThemeLoader.unregisterPostcardThemePaletteColorListener(postcardTag);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.d(TAG, "onAttach");
        // Registered here and removed in onDetach, so login and logout reset the list only while
        // attached.
        DoublePlay.getInstance().getAccountManagerAdapter().addListener(accountManagerListener);

        // The region listener is only taken from the activity when the activity implements the
        // interface; otherwise it stays null.
        if (activity instanceof RegionChangeListener) {
            regionChangeListener = (RegionChangeListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DoublePlay.getInstance().getAccountManagerAdapter().removeListener(accountManagerListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");

        // Sticky registration hands over the last NewsStreamRefreshedEvent posted while paused;
        // the handler removes it so it is not handed over again.
        EventBus.getDefault().registerSticky(this);

        fragmentVisible = true;
        // Completion events are missed while unregistered, so an in-flight flag left from before
        // the pause is cleared here to let load-more work again.
        isInflating = false;

        // Show feedback prompt view if criteria have been met
        checkAndShowFeedbackPrompt();

        // Only one branch runs per resume, in priority reload, then swipe, then save-status
        // change, and each clears all three flags through resetStreamRefreshFlags.
        if (shouldReloadStream) {
            resetStreamRefreshFlags();

            Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            lv.startAnimation(fadeInAnimation);

            // Scroll position is only restored when the alternate category navigation is not in
            // use.
            if (!FeedSections.getInstance(getActivity()).isUsingAlternateCategoryNavigation(
                    shouldDisplayContentCategory)) {
                setListViewSelection(scrollPosition);
            }
            forceLoad();

            // After a login, dismiss the pull to refresh spinner here
            if (hasLoggedIn) {
                setOnRefreshComplete();
                hasLoggedIn = false;
            }
        } else if (hasSwiped) {
            resetStreamRefreshFlags();

            setListViewSelection(scrollPosition);
            adapter.notifyDataSetChanged();
        } else if (hasSaveStatusChanged) {
            resetStreamRefreshFlags();

            handleSaveStatusChange();
        }

        // Breaking-news notifications for this host are cleared while the feed is in the
        // foreground.
        if (DoublePlay.getInstance().getBreakingNewsNotificationsEnabled()) {
            clearBreakingNewsNotification();
        }

        if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
            // Registered here and unregistered in onPause, so breaking-news updates reach the
            // fragment only while it is resumed.
            NewsNotificationToastManager manager = NewsNotificationToastManager.getInstance();
            manager.registerDisplayUpdateListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with registerSticky in onResume; no events are delivered while paused.
        EventBus.getDefault().unregister(this);

        fragmentVisible = false;

        if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
            NewsNotificationToastManager.getInstance().unregisterDisplayUpdateListener(this);
        }

        // Ends any running pull-to-refresh so the spinner is not still showing when the fragment
        // returns.
        if (plvisRefreshing()) {
            setOnRefreshComplete();
        }
    }

    @Override
    public void onStop() {
        // Hides the feedback prompt before stopping so it is not left on screen for the next
        // start.
        hideFeedbackPromptIfPresent();
        super.onStop();
    }

    /**
     * The category travels in the arguments bundle, while the handler is set directly on the new
     * instance.
     */
    protected static NewsFeedFragment newInstance(String category, Handler parentActivityHandler) {
        Bundle args = createArgs(category);
        NewsFeedFragment newsFeedFragment = new NewsFeedFragment();
        newsFeedFragment.setArguments(args);

        newsFeedFragment.setParentActivityHandler(parentActivityHandler);
        return newsFeedFragment;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    public void setAppFeedbackListener(AppFeedbackListener listener) {
        this.appFeedbackListener = listener;
    }

    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    /**
     * Refreshes the news feed stream if necessary.
     * @param showPtrAnimation True if the pull to refresh animation should be shown. False if no animation should be used. 
     * @param forceRefresh True if the stream should be refreshed from the server. False if a local copy of the stream exists.
     */
    public void refreshNewsFeedStream(boolean forceRefresh, final boolean showPtrAnimation) {

        if(forceRefresh) {
            loadStream(true);
            startGetStream(showPtrAnimation);
        } else {
            // Populate the stream with what we have first
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    return getContentProvider().getStreamSize(currentCategoryFilters.toDbValue());
                }

                @Override
                protected void onPostExecute(Integer curStreamSize) {
                    // curStreamSize is the row count for the current category at the time of the
                    // query, not the adapter's count.
                    if (curStreamSize > 0) {
                        long currentTime = SystemClock.elapsedRealtime();
                        if (currentTime - lastRefreshTime > DATA_FETCH_MINIMUM_INTERVAL_MSEC) {
                            loadStream(true);
                            startGetStream(showPtrAnimation);
                        } else {
                            forceLoad();
                        }
                    } else {
                        loadStream(true);
                        startGetStream(true);
                    }

                }
            }.execute();
        }
    }

    public void switchCategory(CategoryFilters categoryFilters, boolean forceRefresh) {
        // Switches the shown category, updating footer use for the saved tab, clearing the old
        // rows and refreshing for the new category.
        Log.d(TAG, String.format("switchCategory from %s to %s", currentCategoryFilters, categoryFilters));

        // category was tab selected, hide notification immediately
        newStoriesNotificationView.reset();

        // Leaving the saved tab puts the footer back so load-more and the no-stories message show
        // again.
        if ("SAVED".equals(currentCategoryFilters.toString())) {
            if (lv.getHeaderViewsCount() > 0) {
                streamHeader.hideNoSavedStories();
                lv.addFooterView(footerView, null, false);
            }
        }
        // The saved tab has no load-more, so its footer is removed; both footer branches only run
        // once the list has a header.
        if ("SAVED".equals(categoryFilters.toString())) {
            if (lv.getHeaderViewsCount() > 0) {
                streamHeader.hideNoSavedStories();
                lv.removeFooterView(footerView);
            }
        }

        currentCategoryFilters = categoryFilters;

        // Clearing the cursor first keeps the old category's rows from showing while the new
        // category loads.
        adapter.changeCursor(null);
        refreshNewsFeedStream(forceRefresh, true);
    }

    /**
     * Restores a stream position once the adapter next reports a data change, converting it to a
     * list position that allows for mixed-in ads.
     */
    public void setListViewSelection(final int position) {
        // adapter.registerDataSetChangedListener must be placed
        // before notifyDataSetChanged
        ContentItemsCursorAdapter.DataSetChangedListener listener = new ContentItemsCursorAdapter.DataSetChangedListener() {
            @Override
            public void performAfterDataSetChanged() {
                lv.clearFocus();
                // set list view selection to 0, in case at 0, then the
                // currentFirstVisibleItem is still at 0 and no new items will be
                // loaded
                lv.post(new Runnable() {
                    // Posting to the list defers the selection until after the pending layout, so
                    // getPositionInView works on the new rows.
                    @Override
                    public void run() {
                        final int adjustedPosition = adapter.getPositionInView(position);
                        setSelection(lv, adjustedPosition);
                    }
                });
            }
        };

        adapter.registerDataSetChangedListener(listener);
    }

    /**
     * Positions below 1 go just past the header; other positions are shifted by the header count,
     * e.g. with one header, position 3 selects list row 4.
     */
    private void setSelection(ListView lv, int position) {
        if (position < 1) {
            lv.setSelectionAfterHeaderView();
        } else {
            lv.setSelection(lv.getHeaderViewsCount() + position);
        }
    }

    /**
     * The prompt is only hidden when feedback prompts are enabled for this stream.
     */
    public void hideStreamFeedbackPrompt() {
        if (streamDetails.shouldShowFeedbackPrompt()) {
            hideFeedbackPromptIfPresent();
        }
    }

    private void resetStreamRefreshFlags() {
        // set flag to false to prevent it from reloading again
        if (!streamDetails.isEntityStream()) {
            shouldReloadStream = false;
        }

        hasSaveStatusChanged = false;
        hasSwiped = false;
    }

    private void handleSaveStatusChange() {
        // On the saved tab the rows themselves change, so the database is queried again; elsewhere
        // only the saved markers change, so a redraw is enough.
        if (FeedSections.getInstance(getActivity()).isSaved()) {
            loadStream(true); // reload stream if current tab is saved
        } else {
            adapter.notifyDataSetChanged(); // reload in-memory stream to
            // remove the saved
            // articles
        }
    }

    /**
     * Builds the arguments that initCategory reads back, wrapping the category name in a news
     * filter.
     */
    public static Bundle createArgs(String category) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_NEWS_FEED_CATEGORY_FILTERS, CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter(category));
        return args;
    }

    protected void initPullToRefreshListView() {
        plv = (PullToRefreshListView) getView().findViewById(R.id.lvNewsFeedContent);
        // Scrolling stays enabled while a refresh runs, and the refresh label comes from the
        // loading string.
        plv.setScrollingWhileRefreshingEnabled(true);
        plv.setRefreshingNowLabel(this.getString(R.string.loading));

        // Set a listener to be invoked when the list should be refreshed.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(TAG, "onRefresh");

                TrackingUtil.flurryLogStreamPullToRefresh(getActivity());
                if(pullToRefreshListener != null) {
                    pullToRefreshListener.onPulled();
                }
                // A user pull always scrolls to the top when new items arrive and does not force
                // the refresh.
                fetchStreamContents(true, false);
            }
        });
    }

    /**
     * Creates the stream adapter with the current ads, ad policy and stream type, and wires its
     * load-more and item-shown callbacks.
     */
    private void initAdapter() {
        adapter = new ContentItemsCursorAdapter(getActivity(), R.id.lvNewsFeedContent,
                new ContentItemsCursorAdapter.LoadMoreDataListener() {

            @Override
            public boolean shouldLoadMoreData(int position, int adapterSize) {
                // All four must hold: fewer than five items left, no fetch in flight, no back-off
                // in effect and the stream not ended.
                return adapterSize - position < NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE
                        && !isInflating
                        && !shouldSkipInflation()
                        && !isEndOfStream;
            }

            @Override
            public void loadMoreData(String cid, int adapterSize, int streamCount) {
                // Set before the request starts so the next bind does not start a second fetch;
                // success or failure events clear it.
                isInflating = true;
                // Don't fetchmore when you are on saved for later tab but always refresh the stream
                if ("SAVED".equals(currentCategoryFilters.toString())) {
                    getStreamController().startRefreshStream(currentCategoryFilters,
                            false, false, false, adapter.getStreamCount());
                    footerView.post(new Runnable() {

                        @Override
                        public void run() {
                            footerView.showLoader();
                        }
                    });
                } else {
                    int status = getStreamController().fetchMore(currentCategoryFilters, cid,
                            NUM_ITEMS_TO_INFLATE, streamCount);
                    // A status of 0 means the fetch was started, so the footer shows a loader; any
                    // other status hides it.
                    if (status == 0) {
                        footerView.post(new Runnable() {
                            @Override
                            public void run() {
                                footerView.showLoader();
                            }
                        });
                    } else {
                        // The fetch was not started, so hide the loader
                        footerView.post(new Runnable() {

                            @Override
                            public void run() {
                                footerView.hide();
                            }
                        });
                    }
                }
            }
        }, AdManager.getInstance().getAdPolicy(), AdManager.getInstance().getStreamAds(), streamDetails.isEntityStream());

        adapter.setOnItemListener(new ContentItemsCursorAdapter.OnItemListener() {
            @Override
            public void onItemAdded(Content item, int position) {
                // Each item added to the adapter records an impression with its id and position.
                TrackingUtil.sendStreamItemShownImpression(item.getUuid(), position);
            }
        });

        adapter.setParentActivityHandler(parentActivityHandler);
    }

    /**
     * Sets this fragment as scroll listener and adds a touch listener that hides the feedback
     * prompt after two drag gestures.
     */
    private void initListViewListeners(ListView lv) {
        lv.setOnScrollListener(this);

        lv.setOnTouchListener(new ListView.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are only counted while feedback prompts are enabled and the prompt is on
                // screen.
                if (streamDetails.shouldShowFeedbackPrompt() && feedbackPrompt != null
                        && feedbackPrompt.isVisible()) {
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        shouldIncrementFeedbackHideCounter = true;
                    } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE
                            && shouldIncrementFeedbackHideCounter) {
                        shouldIncrementFeedbackHideCounter = false;
                        feedbackHideCounter++;
                    }
                    // E.g. the first drag takes the counter to 1 and the second to 2, which hides
                    // the prompt.
                    if (feedbackHideCounter >= 2) { // If feedback prompt has been
                        // touched at least 2 times,
                        // hide it
                        feedbackPrompt.hide();
                    }
                }
                return false; // We're not consuming this event, so it will continue to propagate
            }
        });

    }

    private void initLoaders() {
        // initialize loader to get data from database
        streamLoader = getActivity().getSupportLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        FeedAsyncTaskLoader loader = new FeedAsyncTaskLoader(getActivity(),
                                new FeedAsyncTaskLoader.OnLoadListener() {
                            @Override
                            public void onLoad() {
                                // do nothing
                            }

                            @Override
                            public CategoryFilters getLoadCategory() {
                                // The category is read from streamDetails on each load, so the
                                // loader follows a change in the stream details.
                                return streamDetails.getNewsFeedStreamCategory();
                            }
                        });
                        return loader;
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                        // On the non-entity saved tab, a null or empty cursor shows the
                        // no-saved-stories message in the header.
                        if (FeedSections.getInstance(getActivity()).isSaved()
                                && !streamDetails.isEntityStream()) {
                            if (data != null && data.getCount() > 0) {
                                streamHeader.hideNoSavedStories();
                            } else {
                                streamHeader.showNoSavedStories();
                            }
                        }

                        AdDisplayPolicy policy = AdManager.getInstance().getAdPolicy();
                        List<Content> ads = AdManager.getInstance().getStreamAds();
                        // The new cursor is combined with the latest ads and policy held by the ad
                        // manager.
                        adapter.changeCursor(data, policy, ads);
                        // Runs after every load, but logs only the first time the adapter has
                        // rows, and only if no earlier load marked the flag.
                        coldStartStaleContentLoggging();
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        // do nothing
                    }
                });
    }

    /**
     * On the first non-empty load per process it logs the process CPU time so far; if the first
     * load is empty it only sets the flag, so no later load logs either.
     */
    private void coldStartStaleContentLoggging() {
        if (adapter.getCount() > 0 && !coldStartStaleContentLogged) {
            coldStartStaleContentLogged = true;
            // Read now so the logged value reflects the moment content first showed, not when the
            // action runs.
            final long coldStartStaleContent = android.os.Process.getElapsedCpuTime();
            DoublePlayExperimentManager.getInstance().executeAction(new DoublePlayAction() {
                @Override
                public void executeAction() {
                    Log.i(TAG, "cold start stale content " + coldStartStaleContent);
                    Telemetry.logColdStartStaleContentTime(coldStartStaleContent);
                }
            });
        } else if(adapter.getCount() == 0 && !coldStartStaleContentLogged){
            coldStartStaleContentLogged = true;
        }
    }

    public void onEventMainThread(NewsStreamRefreshedEvent event) {
        // Removes the sticky copy so a later onResume does not handle the same refresh again.
        EventBus.getDefault().removeStickyEvent(NewsStreamRefreshedEvent.class);
        CategoryFilters categoryFilters = event.getCategory();
        // Refreshes for other categories are ignored here.
        if (currentCategoryFilters.equals(categoryFilters)) {
            loadStream(true);

            footerView.hide();
            setOnRefreshComplete();

            // Query the stream size to show the "no stories" message when the stream is empty
            new StreamSizeQueryTaskImpl(getActivity()).execute(categoryFilters.toDbValue());

            // A fresh refresh may have more items, so load-more is enabled again.
            isEndOfStream = false;
        }
    }

    public void onEventMainThread(NewsInflatedEvent event) {
        // Zero or negative counts mean the end of the stream, except -1, which reloads like a
        // success; e.g. 0 ends, -1 and 5 reload.
        if (event.getNumReceived() <= 0 && event.getNumReceived() != -1) {
            isEndOfStream = true;
            footerView.hide();
        } else {
            // Reads the current category's rows from the database; the task's onPostExecute swaps
            // the cursor and clears the in-flight flag.
            new LoadContentsFromDbTaskImpl(getActivity()).execute(new LoadContentsFromDbTaskParam(currentCategoryFilters));
        }
    }

    public void onEventMainThread(NewsAddedEvent event) {
        CategoryFilters categoryFilters = event.getCategory();
        boolean scrollToTop = event.getScrollToTop();

        // Only the shown category is checked for new stories.
        if (currentCategoryFilters.equals(categoryFilters)) {
            checkForNewStories(scrollToTop);
        }

        // The spinner is stopped and the size query runs even when the event is for another
        // category; the query uses the event's category.
        setOnRefreshComplete();

        // Query the stream size to show the "no stories" message when the stream is empty
        new StreamSizeQueryTaskImpl(getActivity()).execute(categoryFilters.toDbValue());
    }

    public void onEventMainThread(SaveForLaterSyncEvent event) {
        // Check if this stream is saved to read later
        if ("SAVED".equals(currentCategoryFilters.toString())) {
            int numOfSaveItems = event.getNumItems();

            // Items are inflated and the list reloaded only when the sync returned something.
            if (numOfSaveItems > 0) {
                new ContentInflationTask(getActivity()).execute(currentCategoryFilters.toDbValue());
                forceLoad();
                isInflating = false;
            }
            setOnRefreshComplete();
        }
    }

    /**
     * Marks newly saved items in the rows already in memory and inflates them for the current
     * category, then updates the list through handleSaveStatusChange.
     */
    public void onEventMainThread(SaveForLaterItemsAddedEvent event) {
        List<String> addedUuids = event.getUuids();
        // A null or empty id list changes nothing.
        if (addedUuids != null && !addedUuids.isEmpty()) {
            new ContentInflationTask(getActivity()).execute(currentCategoryFilters.toDbValue());

            for (int i = 0; i < adapter.getCount(); ++i) {
                Content content = adapter.getItem(i);
                // Items are matched by uuid; rows that are null or not in the list keep their
                // state.
                if (content != null && addedUuids.contains(content.getUuid())) {
                    content.setIsSaved(true);
                }
            }

            handleSaveStatusChange();
        }
    }

    /**
     * Same as the added handler, but clears the saved marker and inflates nothing.
     */
    public void onEventMainThread(SaveForLaterItemsRemovedEvent event) {
        List<String> removedUuids = event.getUuids();
        if (removedUuids != null && !removedUuids.isEmpty()) {

            for (int i = 0; i < adapter.getCount(); ++i) {
                Content content = adapter.getItem(i);
                if (content != null && removedUuids.contains(content.getUuid())) {
                    content.setIsSaved(false);
                }
            }

            handleSaveStatusChange();
        }
    }

    public void onEventMainThread(NewsIdsFetchedEvent event) {
        onContentInflateSuccess();
    }

    /**
     * Processor errors show the network error toast; inflation errors below do not, but start the
     * back-off.
     */
    public void onEventMainThread(ProcessorErrorEvent event) {
        onNetworkError(true);
    }

    public void onEventMainThread(NewsInflateErrorEvent event) {
        onNetworkError(false);
        onContentInflateFailure();
    }

    /**
     * A success clears the in-flight flag and the back-off, so the next load-more is not delayed.
     */
    private void onContentInflateSuccess() {
        isInflating = false;
        waitTimeOnFailure = 0;
        footerView.showLoader();
    }

    /**
     * Each failure records the time and lengthens the wait that shouldSkipInflation enforces
     * before the next load-more.
     */
    private void onContentInflateFailure() {
        Log.e(TAG, "Unable to inflate contents.");
        isInflating = false;
        lastFailureTimestamp = SystemClock.elapsedRealtime();

        if (waitTimeOnFailure == 0) {
            waitTimeOnFailure = INITIAL_WAIT_TIME_ON_FAILURE;
        } else {
            // Doubles the wait up to the cap: 200, 400, 800 ... 12800, then 25600 is capped to
            // 20000 ms.
            waitTimeOnFailure = Math.min(waitTimeOnFailure << 1, MAX_WAIT_TIME_ON_FAILURE);
        }
        footerView.showLoader(); // Keep the loader showing to give visual feedback that load is progressing, but stuck.

        Log.d(TAG, String.format("Waiting %s milliseconds.", waitTimeOnFailure));
    }

    /**
     * Fetches ads each time, then refreshes the entity stream by its base category or the current
     * category stream.
     */
    public void fetchStreamContents(boolean scrollToTop, boolean forceRefresh) {
        AdManager.getInstance().fetchStreamAds(doublePlayAdListener);
        AdManager.getInstance().fetchVisualAds(null);
        if (streamDetails.isEntityStream()) {
            getStreamController().startRefreshEntityStream(streamDetails.getNewsFeedBaseCategory());
        } else {
            getStreamController().startRefreshStream(currentCategoryFilters, scrollToTop, forceRefresh, false);

            // On the Saved section, refresh the All News stream too
            if (FeedSections.getInstance(getActivity()).isSaved()) {
                getStreamController().startRefreshStream(CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter("ALL"));
            }
        }
    }

    /**
     * The optional 500 ms delay is posted on a Handler for the calling thread's looper; callers
     * here run on the main thread.
     */
    private void startGetStream(final boolean showPtrAnimation, boolean addDelay) {
        // Optionally delay the start of the pull to refresh loading view by 500ms
        if (addDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startGetStream(showPtrAnimation);
                }
            }, 500);
        } else {
            startGetStream(showPtrAnimation);
        }
    }

    private void startGetStream(boolean showPtrAnimation) {
        Log.d(TAG, "startGetStream:" + showPtrAnimation);

        // Recording the time here sets the three-minute window that refreshNewsFeedStream checks.
        lastRefreshTime = SystemClock.elapsedRealtime();

        newStoriesNotificationView.reset();
        footerView.hide();
        // Any spinner is closed and the new-stories pill and footer are reset before the new fetch
        // starts.
        setOnRefreshComplete();

        // The animated branch only sets the pull-to-refresh view refreshing and makes no fetch
        // call here; the other branch fetches directly.
        if (showPtrAnimation) {
            plvsetRefreshing();
        } else {
            fetchStreamContents(false /*scrollToTop*/, false /*forceRefresh*/);
        }
    }

    private void loadStream(boolean reload) {
        // Every caller here passes true, so the loader is always forced; with false it would only
        // load when the adapter is empty.
        boolean requestRefresh = reload || adapter.isEmpty();
        if (requestRefresh) {
            if (newStoriesNotificationView != null) {
                newStoriesNotificationView.reset();
            }
            forceLoad();
        }
    }

    /**
     * Compares the database row count with the adapter's count and, when rows were added, swaps in
     * the new cursor while keeping the user's place or scrolling to the top.
     */
    private void checkForNewStories(boolean scrollToTop) {
        boolean shouldPerformCheck = true;
        // For category streams the check is skipped on the saved tab and when this fragment's
        // category is not the globally selected section.
        if (!streamDetails.isEntityStream()) {
            if ("SAVED".equals(currentCategoryFilters.toString()) ||
                    !FeedSections.getInstance(getActivity()).getCurrentSection().equals(currentCategoryFilters)) {
                shouldPerformCheck = false;
            }
        }

        if (shouldPerformCheck && !adapter.isEmpty() && !adapter.isCursorClosed()) {
            Content firstItem = adapter.getFirstItem();
            if (firstItem != null) {

                int initialAdapterCount = adapter.getStreamCount();
                int refreshedAdapterCount = getContentProvider().getStreamSize(currentCategoryFilters.toDbValue());

                // E.g. 20 rows in the adapter and 25 in the database gives 5 new items.
                int newItems = refreshedAdapterCount - initialAdapterCount;
                if (newItems > 0) {
                    int position = lv.getFirstVisiblePosition();

                    adapter.changeCursor(getContentProvider().getStreamCursor(currentCategoryFilters.toDbValue()),
                            AdManager.getInstance().getAdPolicy(),
                            AdManager.getInstance().getStreamAds());

                    // The pill shows only when the user is past the new items, no feedback prompt
                    // is visible and no scroll to the top is asked for; e.g. position 8 with 5 new
                    // items shows it.
                    if (position > newItems && !(feedbackPrompt != null && feedbackPrompt.isVisible()) && !scrollToTop) {
                        newStoriesNotificationView.startShowing(newItems);
                    }

                    if (scrollToTop) {
                        lv.smoothScrollToPosition(0);
                    } else {
                        // Shifts by the new item count so the same story stays on screen; e.g.
                        // position 8, one header and 5 new items gives 8 - 1 + 5 = 12.
                        int newPosition = position - lv.getHeaderViewsCount() + newItems;
                        setSelection(lv, newPosition);
                    }
                }
            }
        }
    }

    private void initNewStoriesNotification(final ListView lv) {
        newStoriesNotificationView = (NewStoriesNotificationView) getView().findViewById(R.id.newStoriesNotificationView);

        newStoriesNotificationView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the pill records how many new stories it showed, then jumps to the top.
                TrackingUtil.sendStreamNotificationClickImpression(102, newStoriesNotificationView.getNumberOfNewStories());
                fastScrollToTop(lv);
            }
        });
    }

    /**
     * Only sets up the prompt when enabled for this stream; each vote opens a dialog, records
     * impressions and hides the prompt.
     */
    private void initFeedbackNotification(ListView lv) {
        if (streamDetails.shouldShowFeedbackPrompt()) {
            feedbackPrompt = (FeedbackNotificationView) getView().findViewById(R.id.feedbackView);

            feedbackPrompt.setListener(new FeedbackNotificationView.FeedbackNotificationListener() {
                @Override
                public void onUpvoteClick() {
                    TrackingUtil.sendFeedbackImpression(1000);
                    Resources res = getResources();
                    final GenericTitleMessageItemsDialogFragment upvoteFragment =
                            GenericTitleMessageItemsDialogFragment.newInstance(res.getString(R.string.dpsdk_feedback_upvote_title),
                                    res.getString(R.string.dpsdk_feedback_upvote_message),
                                    new String[]{
                                            res.getString(R.string.dpsdk_feedback_upvote_action_rate_app),
                                            res.getString(R.string.dpsdk_feedback_action_not_now),
                                            res.getString(R.string.dpsdk_feedback_upvote_action_dont_ask)});

                    upvoteFragment.setListener(new GenericTitleMessageItemsDialogFragment.GenericTitleMessageItemsDialogFragmentListener() {
                        @Override
                        public void onItemClickedAtIndex(int index) {
                            // Dialog item indexes follow the order of the option strings passed to
                            // newInstance above.
                            switch (index) {
                                case 0: // Rate the app
                                    // Saving this flag keeps checkForFeedbackToast from setting
                                    // the prompt up again.
                                    SharedStore.getInstance().setBoolean("FEEDBACK_APP_WAS_RATED", true);
                                    TrackingUtil.sendFeedbackImpression(1002);
                                    if (appFeedbackListener != null) {
                                        appFeedbackListener.rateApp();
                                    }
                                    break;
                                case 1: // Not now
                                    TrackingUtil.sendFeedbackImpression(1003);
                                    break;
                                case 2: // Don't ask again
                                    // This flag also stops checkForFeedbackToast from setting the
                                    // prompt up again.
                                    SharedStore.getInstance().setBoolean("FEEDBACK_APP_DO_NOT_REMIND", true);
                                    TrackingUtil.sendFeedbackImpression(1004);
                                    break;
                                default:
                            }
                            upvoteFragment.dismiss();
                        }
                    });
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    upvoteFragment.show(fm, "fragment_upvote");
                    TrackingUtil.sendFeedbackImpression(1005);
                    feedbackPrompt.hide();
                }

                @Override
                public void onDownvoteClick() {
                    TrackingUtil.sendFeedbackImpression(1001);
                    Resources res = getResources();
                    final GenericTitleMessageItemsDialogFragment downvoteFragment =
                            GenericTitleMessageItemsDialogFragment.newInstance(res.getString(R.string.dpsdk_feedback_downvote_title),
                                    res.getString(R.string.dpsdk_feedback_downvote_message),
                                    new String[]{
                                            res.getString(R.string.dpsdk_feedback_downvote_action_provide_feedback),
                                            res.getString(R.string.dpsdk_feedback_action_not_now)});

                    downvoteFragment.setListener(new GenericTitleMessageItemsDialogFragment
                            .GenericTitleMessageItemsDialogFragmentListener() {
                        @Override
                        public void onItemClickedAtIndex(int index) {
                            // Index 0 passes the user to the host's feedback listener when one is
                            // set; index 1 only records an impression.
                            switch (index) {
                                case 0: // Send feedback to UserVoice
                                    TrackingUtil.sendFeedbackImpression(1007);
                                    if (appFeedbackListener != null) {
                                        appFeedbackListener.sendFeedbackToUserVoice();
                                    }
                                    break;
                                case 1: // Not now
                                    TrackingUtil.sendFeedbackImpression(1008);
                                    break;
                                default:
                            }
                            downvoteFragment.dismiss();
                        }
                    });
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    downvoteFragment.show(fm, "fragment_downvote");
                    TrackingUtil.sendFeedbackImpression(1009);
                    feedbackPrompt.hide();
                }
            });
        }
    }

    /**
     * Shows the prompt 1 s after resume, hiding the new-stories pill first, and skips it when
     * breaking news is showing.
     */
    private void checkAndShowFeedbackPrompt() {
        if (streamDetails.shouldShowFeedbackPrompt() && shouldShowFeedbackPromptAtNextResume) {
            shouldShowFeedbackPromptAtNextResume = false;
            Handler h = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (newStoriesNotificationView.isVisible()) {
                        newStoriesNotificationView.startHiding();
                    }
                    // If there is no breaking news present, show the feedback prompt
                    if (!breakingNewsPresent) {
                        TrackingUtil.sendShowStreamNotificationImpression();
                        feedbackPrompt.show();
                    }
                }
            };
            h.postDelayed(r, 1000);

            // Resets the launch count and stores the prompt time when the prompt is scheduled, so
            // the five-launch threshold starts again.
            SharedStore.getInstance().setInt("FEEDBACK_APP_LAUNCH_COUNT", 0);
            SharedStore.getInstance().setLong("FEEDBACK_LAST_PROMPT_TIME", new Date().getTime());
        }
    }

    private void hideFeedbackPromptIfPresent() {
        if (streamDetails.shouldShowFeedbackPrompt() && feedbackPrompt != null && feedbackPrompt.isVisible()) {
            feedbackPrompt.hide();
        }
    }

    /**
     * Fills one banner view with the headline, a prefix chosen by revision, colours chosen by
     * severity and a click action chosen by type.
     */
    private void setupBreakingNewsNotification(TextView tv, final String breakingNewsId,
            final String breakingNewsHeadline, final Integer severity, Integer revision, final String type) {
        if (getActivity() != null) {
            TextFontUtils.setFont(getActivity(), tv, TextFontUtils.Font.ROBOTO_LIGHT);
        } else {
            Log.e(TAG, "No Activity");
        }

        tv.setMaxLines(BREAKING_NEWS_NOTIFICATION_MAX_LINES);

        // Revision 1 gets the "Breaking:" prefix, higher revisions "Update:", and anything else
        // the plain headline.
        if (revision == 1) {
            tv.setText(Html.fromHtml("<b>Breaking: </b>" + breakingNewsHeadline));
        } else if (revision > 1) {
            tv.setText(Html.fromHtml("<b>Update: </b>" + breakingNewsHeadline));
        } else {
            tv.setText(breakingNewsHeadline);
        }


        // Red and yellow severities get their own backgrounds; every other severity gets the blue
        // one.
        if (severity.intValue() == BreakingNews.Severity.RED.getSeverity().intValue()) {
            tv.setBackgroundResource(R.drawable.breaking_news_toast_red_background);
            tv.setTextColor(Color.WHITE);

        } else if (severity.intValue() == BreakingNews.Severity.YELLOW.getSeverity().intValue()) {
            tv.setBackgroundResource(R.drawable.breaking_news_toast_yellow_background);
            tv.setTextColor(getResources().getColor(R.color.breaking_news_text_severity1));

        } else {
            tv.setBackgroundResource(R.drawable.breaking_news_toast_blue_background);
            tv.setTextColor(Color.WHITE);
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtil.sendBreakingNewsClickedImpression(severity, breakingNewsId);
                // Just-in items open top news, minute-by-minute items open the breaking-news view,
                // and other types do nothing on click.
                if (BreakingNews.Type.JUST_IN.getType().matches(type)) {
                    NewsFeedFragmentHost.class.cast(streamDetails).launchTopNews(breakingNewsId);
                } else if (BreakingNews.Type.MINUTE_BY_MINUTE.getType().matches(type)) {
                    NewsFeedFragmentHost.class.cast(streamDetails).launchBreakingNews(breakingNewsId);
                }
            }
        });
    }

    /**
     * At the top the banner sits in the stream header; away from the top the sticky banner over
     * the list is shown instead.
     */
    private void toggleBreakingNewsNotification(boolean isListViewAtTop) {
        if (breakingNewsPresent) {
            if (isListViewAtTop) {
                streamHeader.showBreakingNews();
                tvStickyBreakingNews.setVisibility(View.GONE);
            } else {
                streamHeader.hideBreakingNews();
                tvStickyBreakingNews.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearBreakingNewsNotification() {
        NewsFeedFragmentHost.class.cast(streamDetails).clearBreakingNewsNotification();
    }

    /**
     * Sets up the prompt for the next resume once the app has been launched at least five times,
     * if it is enabled, the new-stories pill is hidden and the user has neither rated nor
     * declined.
     */
    private void checkForFeedbackToast() {
        if (streamDetails.shouldShowFeedbackPrompt() && !newStoriesNotificationView.isVisible() &&
                !SharedStore.getInstance().getBoolean("FEEDBACK_APP_WAS_RATED", false) &&
                !SharedStore.getInstance().getBoolean("FEEDBACK_APP_DO_NOT_REMIND", false)) {
            // check if we have achieved the launch count to show the toast, if yes we want to display the
            // toast at the next onResume so grab the local references that we need now
            if (SharedStore.getInstance().getInt("FEEDBACK_APP_LAUNCH_COUNT", 0) >= 5) {
                initFeedbackNotification(lv);
                shouldShowFeedbackPromptAtNextResume = true;
            }
        }
    }

    private void onNetworkError(boolean showToast) {
        setOnRefreshComplete();
        footerView.hide();
        if (showToast) {
            Activity activity = getActivity();
            // The toast is skipped when the fragment is detached or its activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                ToastManager.getInstance().showNetworkErrorMessage(getActivity());
            }
        }
    }

    /**
     * E.g. with a 400 ms wait, load-more stays off until 400 ms after the last failure.
     */
    private boolean shouldSkipInflation() {
        return lastFailureTimestamp != 0 && SystemClock.elapsedRealtime() - lastFailureTimestamp < waitTimeOnFailure;
    }

    private boolean isListViewAtTop(int firstVisibleItem) {
        // The list counts as at the top only when item 0 is first and its top edge is at 0 px.
        return firstVisibleItem == 0 &&
                lv != null &&
                lv.getChildAt(0) != null &&
                lv.getChildAt(0).getTop() == 0;
    }

    /*
     * Jump back to the top of the list quickly, even if the user is deep down in the list.
     */
    private void fastScrollToTop(ListView lv) {
        int topFeedItems = 20;
        
        // On ICS (API 14 and 15) jump to position 2 before smooth scrolling
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || 
                Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            lv.setSelection(2);
            lv.smoothScrollToPosition(0); // Force the ListView to smooth scroll to the top.
        } else {
            if (lv.getFirstVisiblePosition() > topFeedItems) {
                lv.setSelection(topFeedItems);
            }
            lv.smoothScrollToPosition(0); // Force the ListView to smooth scroll to the top.
        }
    }

    /**
     * @param view
     * @param firstVisibleItem zero based index of the first visible item including HeaderViews
     * @param visibleItemCount number of visible items
     * @param totalItemCount total list view count items including headers and footers
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skip while the backing data of the list view is not available
        if (adapter.isEmpty() || adapter.isCursorClosed()) {
            return;
        }

        boolean sticky = false;
        if (isListViewAtTop(firstVisibleItem)) {
            isListViewAtTop = true;
            sticky = true;
        } else {
            isListViewAtTop = false;
        }

        // The banner only moves between header and sticky view while the breaking news is recent
        // enough.
        if (isBreakingNewsHeaderSticky) {
            toggleBreakingNewsNotification(sticky);
        }

        currentFirstVisibleItem = firstVisibleItem;

        // Going to a lower first position away from the top means scrolling up; an equal position
        // keeps the last direction; at the top or moving down it is cleared.
        if (previousFirstVisibleItem >= firstVisibleItem && !isListViewAtTop(firstVisibleItem)) {
            if (previousFirstVisibleItem > firstVisibleItem) {
                scrollingUp = true;
            }
        } else {
            scrollingUp = false;
        }

        // Fades the button in or out only when the direction changes, so repeated scroll calls in
        // one direction do not restart the animation.
        if (scrollingUp && !previousScrollingUp) {
            goTopButton.setVisibility(View.VISIBLE);
            goTopButton.clearAnimation();

            Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            goTopButton.startAnimation(fadeInAnimation);

            previousScrollingUp = scrollingUp;
        } else if (!scrollingUp && previousScrollingUp) {
            goTopButton.clearAnimation();

            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
            goTopButton.startAnimation(fadeOutAnimation);

            // Visibility becomes GONE only when the fade-out ends, so the button stays visible
            // while fading.
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing to animation start
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing to animation repeat
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    goTopButton.setVisibility(View.GONE);
                }

            });

            previousScrollingUp = scrollingUp;
        }

        previousFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Flinging pauses image loading and viewed-article tracking; idle turns both back on.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            adapter.enableTrackingArticlesViewed(true);
            imageLoader.resume();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            adapter.enableTrackingArticlesViewed(false);
            imageLoader.pause();
            break;
        default:
            break;
        }

        // A touch scroll, or a fling during a refresh, closes the pull-to-refresh spinner.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && plvisRefreshing())) {
            setOnRefreshComplete();
        }

        // Reaching the top and stopping there hides the new-stories pill, as the user can already
        // see the new items.
        if (currentFirstVisibleItem == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && newStoriesNotificationView.isVisible()) {
            newStoriesNotificationView.startHiding();
        }
    }

    @Override
    public void onNewsNotificationPresent(String breakingNewsId) {
        // A notification's presence triggers a fetch of notifications and of the stream contents.
        Log.d(TAG, "onBreakingNewsPresent");
        getStreamController().fetchNewsNotifications();
        fetchStreamContents(false, false);

    }

    @Override
    public void onNewsNotificationUpdate(String breakingNewsId) {
        Log.d(TAG, "onBreakingNewsUpdate");
        if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
            // The new-stories pill is turned off while breaking news is shown;
            // onNewsNotificationAbsent turns it on again.
            if (newStoriesNotificationView != null) {
                newStoriesNotificationView.disableNewStoriesNotification();
            }

            List<BreakingNews> news = getContentProvider().getBreakingNews(breakingNewsId);

            // Only the first breaking-news entry for the id is shown; a null or empty list changes
            // nothing.
            if (news != null && news.isEmpty() == false) {
                breakingNewsPresent = true;

                if (feedbackPrompt != null) {
                    feedbackPrompt.hide();
                }

                String breakingNewsHeadline = news.get(0).getTitle();
                Integer severity = news.get(0).getSeverity();
                Integer revision = news.get(0).getRevision();
                String type = news.get(0).getType();
                Long creationTime = news.get(0).getCreationTime();

                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TIMEZONE_GMT));
                // Milliseconds are divided down to seconds to match creationTime as used in the
                // age check below.
                Long currentTime = cal.getTimeInMillis() / 1000;

                //display breaking in the sticky header only if it was received in the last 15 minutes
                if (currentTime - creationTime > BN_NOTIFICATION_SWITCH_DURATION) {
                    isBreakingNewsHeaderSticky = false;
                } else {
                    isBreakingNewsHeaderSticky = true;
                }

                // Both the header banner and the sticky banner get the same content, then the
                // header is shown since the new banner starts at the top.
                setupBreakingNewsNotification(streamHeader.getBreakingNewsTextView(),
                                              breakingNewsId, breakingNewsHeadline,
                                              severity, revision, type);
                streamHeader.showBreakingNews();


                setupBreakingNewsNotification(tvStickyBreakingNews, breakingNewsId,
                                              breakingNewsHeadline, severity, revision, type);
                toggleBreakingNewsNotification(true);
            }
        }
    }

    @Override
    public void onNewsNotificationAbsent() {
        if (newStoriesNotificationView != null) {
            newStoriesNotificationView.enableNewStoriesNotification();
        }
        breakingNewsPresent = false;

        // The header banner and sticky banner are both hidden and the rows redrawn.
        streamHeader.hideBreakingNews();
        adapter.notifyDataSetChanged();

        tvStickyBreakingNews.setVisibility(View.GONE);
    }

    @Override
    public void startRefreshStream(String breakingNewsId) {
        // Refreshes the current category and, when breaking news display is enabled, opens that
        // breaking news in the host.
        getStreamController().startRefreshStream(currentCategoryFilters, false, false, false);

        if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
            NewsFeedFragmentHost.class.cast(streamDetails).launchBreakingNews(breakingNewsId);
        }
    }

    public void setStreamDetails(NewsFeedStreamDetails streamDetails) {
        this.streamDetails = streamDetails;
    }

    /**
     * Applies the palette now if it is ready and registers for later palette changes under this
     * instance's tag.
     */
    protected void initTheme() {
        PostcardThemeLoader.IPostcardThemePaletteColorListener themeEventListener = new PostcardThemeLoader.IPostcardThemePaletteColorListener() {
            @Override
            public void onPaletteReady() {
                DoublePlayPaletteMapper theme = DoublePlayPaletteMapper.getInstance();
                final int backgroundOverlayColor = theme.getBackgroundOverlayColor();
                // Color in the listview background
                lv.setBackgroundColor(backgroundOverlayColor);
                // Invalidating the views redraws the rows already on screen with the new
                // background.
                lv.invalidateViews();
                streamHeader.loadTheme();
            }
        };

        if (DoublePlayPaletteMapper.getInstance().isThemeReady(getActivity())) {
            themeEventListener.onPaletteReady();
        }

        PostcardThemeLoader.registerPostcardThemePaletteColorListener(postcardTag, themeEventListener);
    }

    /**
     * @param positionInStream the position of the item based on the full stream.
     * @return the position of the item in the ListView
     */
    public int getPositionInView(int positionInStream) {
        // With no adapter or a closed cursor, the position is returned unchanged.
        return adapter == null || adapter.isCursorClosed() ?
                positionInStream : adapter.getPositionInView(positionInStream);
    }

    /**
     * @param positionInView the position of the item in the ListView
     * @return the position of the item based on the full stream.
     */
    public int getPositionInStream(int positionInView) {
        // With no adapter or a closed cursor, the position is returned unchanged.
        return adapter == null || adapter.isCursorClosed() ?
                positionInView : adapter.getPositionInStream(positionInView);
    }

    /**
     * Stored content is cleared before the database reload so what the loader delivers replaces
     * it.
     */
    private void forceLoad() {
        ContentUpdateManager.clearStoredContent();
        streamLoader.forceLoad();
    }

    /**
     * When stream ads arrive, the adapter gets the new ads and policy and redraws so they are
     * mixed into the rows.
     */
    AdManager.DoublePlayAdListener doublePlayAdListener = new AdManager.DoublePlayAdListener() {
        @Override
        public void onSuccess(List<Content> streamAds, AdDisplayPolicy policy) {
            adapter.setAds(streamAds);
            adapter.setPolicy(policy);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Protected hooks around the pull-to-refresh view, so a subclass can change how refresh state
     * is shown.
     */
    protected void setOnRefreshComplete() {
        plv.onRefreshComplete();
    }

    protected void plvsetRefreshing() {
        plv.setRefreshing();
    }

    protected boolean plvisRefreshing() {
        return plv.isRefreshing();
    }

    /**
     * Subclasses can return false to start the initial refresh at once instead of after 500 ms.
     */
    protected boolean needDelayForPullToRefreshLoadingView() {
        return true;
    }

    /**
     * Without forceRefresh, the local stream size is read off the main thread, and a fetch only
     * starts when it is 0 or less.
     */
    public void refreshStreamIfEmpty(final boolean forceRefresh, final boolean showPtrAnimation) {
        if (forceRefresh) {
            startGetStream(showPtrAnimation, needDelayForPullToRefreshLoadingView());
        } else {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    return getContentProvider().getStreamSize(currentCategoryFilters.toDbValue());
                }

                @Override
                protected void onPostExecute(Integer streamSize) {
                    if (streamSize <= 0) {
                        startGetStream(showPtrAnimation, needDelayForPullToRefreshLoadingView());
                    }
                }
            }.execute();
        }
    }

    public CategoryFilters getCurrentCategory() {
        return currentCategoryFilters;
    }

    /**
     * Login and logout both reset the new-stories pill and move the list back to its start.
     */
    private final AccountManagerAdapter.AccountLoginListener accountManagerListener = new AccountManagerAdapter.AccountLoginListener() {
        @Override
        public void onLoginSuccess(String yid) {
            newStoriesNotificationView.reset();
            // Posted so the selection is applied after the list has handled any pending update.
            lv.post(new Runnable() {
                @Override
                public void run() {
                    setSelection(lv, 0);
                }
            });
        }

        @Override
        public void onLoginFailure(int error, String errorMsg) {
            //No-Op
        }

        @Override
        public void onLogout() {
            newStoriesNotificationView.reset();
            lv.post(new Runnable() {
                @Override
                public void run() {
                    setSelection(lv, 0);
                }
            });
        }
    };

    /**
     * Custom views go into the stream header, so it must exist, which it does once
     * onActivityCreated has run.
     */
    public void addCustomHeaderView(View customHeaderView) {
        streamHeader.addView(customHeaderView);
    }

    private class LoadContentsFromDbTaskImpl extends LoadContentsFromDbTask {
        public LoadContentsFromDbTaskImpl(Context context) {
            super(context);
        }

        /**
         * Swaps in rows read after a load-more, with current ads, then clears the in-flight flag
         * and the back-off.
         */
        @Override
        protected void onPostExecute(Cursor c) {
            adapter.changeCursor(c, AdManager.getInstance().getAdPolicy(), AdManager.getInstance().getStreamAds());
            onContentInflateSuccess();
        }
    }

    private class StreamSizeQueryTaskImpl extends StreamSizeQueryTask {
        public StreamSizeQueryTaskImpl(Context context) {
            super(context);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A null or non-positive count shows the no-stories message; any other count hides the
            // footer.
            final boolean noStories = (result == null || result.intValue() <= 0);
            if (noStories) {
                footerView.showNoStoriesMessage();
            } else {
                footerView.hide();
            }
        }
    }

    /**
     * Interface that gets called when the region changes
     */
    public static interface RegionChangeListener {
        public void onRegionChanged(String region);
    }

    /**
     * Interface that gets called when the PullToRefreshView is pulled
     */
    public static interface PullToRefreshListener {
        public void onPulled();
    }

    public static interface AppFeedbackListener {
        public void sendFeedbackToUserVoice();
        public void rateApp();
    }

    /**
     * Describes a stream to show; the fragment reads its category, type and feedback setting, and
     * casts it to NewsFeedFragmentHost for breaking-news actions.
     */
    public static interface NewsFeedStreamDetails {
        public enum StreamType {
            STREAM_TYPE_CATEGORY,
            STREAM_TYPE_ENTITY
        }

        /**
         *
         * @return The category that the stream will query for
         */
        public CategoryFilters getNewsFeedBaseCategory();

        /**
         *
         * @return The plaintext representation of the category that is being queried
         */
        public String getDisplayCategory();

        /**
         *
         * @return The type of stream, STREAM_TYPE_ENTITY if this stream is an entity stream
         */
        public StreamType getNewsFeedStreamType();

        /**
         *
         * @return The category filters that should be applied to items in this stream
         */
        public CategoryFilters getNewsFeedStreamCategory();

        /**
         *
         * @return true if the feedback prompt should be shown.
         */
        public boolean shouldShowFeedbackPrompt();

        /**
         * True for an entity stream; this changes refresh calls, flag resets, saved-tab handling
         * and the adapter's mode.
         */
        public boolean isEntityStream();
    }
}

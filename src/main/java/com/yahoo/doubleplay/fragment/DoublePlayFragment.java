/*
 * Shows one news category as a pull-to-refresh list whose rows come from a cursor loader over the
 * local content provider, placed after any subclass adapters in a MergeAdapter. Network fetches
 * start through StreamManager on start, pull, login, category switch or notification. Their
 * outcome comes back as EventBus events to NewsFeedEventBus, which reloads the cursor, updates the
 * footer, ends the refresh animation or passes errors to a DoublePlayErrorHandler. Scrolling near
 * the end of the loaded rows makes the adapter's load-more listener fetch older items, with
 * exponential backoff after inflate failures. The subscriber is registered only between onResume
 * and onPause, and the list, adapter and loader fields exist only after onActivityCreated.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.activity.BreakingNewsActivity;
import com.yahoo.doubleplay.activity.SingleNewsActivity;
import com.yahoo.doubleplay.activity.SlideshowActivity;
import com.yahoo.doubleplay.adapter.MergeAdapter;
import com.yahoo.doubleplay.adapter.content.ContentItemsCursorAdapter;
import com.yahoo.doubleplay.adapter.content.ContentItemsCursorAdapter.LoadMoreDataListener;
import com.yahoo.doubleplay.adapter.content.ContentItemsCursorAdapter.OnItemListener;
import com.yahoo.doubleplay.auth.AccountManagerAdapter.AccountLoginListener;
import com.yahoo.doubleplay.config.ActivityResultConstants;
import com.yahoo.doubleplay.experiments.DoublePlayAction;
import com.yahoo.doubleplay.experiments.DoublePlayExperimentManager;
import com.yahoo.doubleplay.fragment.SlideshowPagerFragment.SlideshowLaunchInfo;
import com.yahoo.doubleplay.interfaces.content.DoublePlayErrorHandler;
import com.yahoo.doubleplay.interfaces.content.OnSaveClickListener;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.event.InflateDataErrorEvent;
import com.yahoo.doubleplay.io.event.InflateNetworkErrorEvent;
import com.yahoo.doubleplay.io.event.LocationChangedEvent;
import com.yahoo.doubleplay.io.event.MySavesChangedEvent;
import com.yahoo.doubleplay.io.event.NewsAddedEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.event.NewsStreamRefreshedEvent;
import com.yahoo.doubleplay.io.event.RefreshDataErrorEvent;
import com.yahoo.doubleplay.io.event.RefreshNetworkErrorEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.io.task.FeedAsyncTaskLoader;
import com.yahoo.doubleplay.io.task.FeedAsyncTaskLoader.OnLoadListener;
import com.yahoo.doubleplay.io.task.LoadContentsFromDbTask;
import com.yahoo.doubleplay.io.task.LoadContentsFromDbTaskParam;
import com.yahoo.doubleplay.io.task.StreamSizeQueryTask;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.manager.NewsNotificationToastManager;
import com.yahoo.doubleplay.manager.StreamAdsThemeHelper;
import com.yahoo.doubleplay.manager.StreamManager;
import com.yahoo.doubleplay.manager.StreamManager.ManualRefreshListener;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.notifications.BreakingNewsPushNotificationHandler;
import com.yahoo.doubleplay.notifications.TopNewsPushNotificationHandler;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.doubleplay.view.content.BreakingNewsStickyView;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.content.NewStoriesNotificationView;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;
import com.yahoo.doubleplay.view.stream.StreamHeaderView;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.client.android.postcard.PostcardThemeLoader;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;
import com.yahoo.mobile.common.DoublePlayThreadPool;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.PerformanceUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class DoublePlayFragment extends Fragment implements OnScrollListener, BreakingNewsFragmentHost, NewsNotificationListener, OnSaveClickListener {

    private static final String TAG = "DoublePlayFragment";
    private static final String SCREEN_NAME = "hrstream";

    /**
     * These keys are read from the result Intent of a CONTENT_DETAIL_REQUEST in onActivityResult,
     * so the content view must set them under exactly these names.
     */
    public static final String INTENT_KEY_SHOULD_RELOAD = "intent_key_should_reload";
    public static final String INTENT_KEY_HAS_LOGGED_IN = "intent_key_has_logged_in";
    public static final String INTENT_KEY_CURRENT_POS = "intent_key_current_pos";
    public static final String INTENT_KEY_HAS_SWIPED = "intent_key_has_swiped";
    public static final String INTENT_KEY_HAVE_NEWS_STORIES_BEEN_SAVED = "intent_key_have_news_stories_been_saved";

    /**
     * Minimum interval between two stream fetches (3 minutes)
     */
    private static final int DATA_FETCH_MINIMUM_INTERVAL_MS = 180000;

    /**
     * Start the initial wait time from 0.2s for exponential backoff
     */
    private static final long INITIAL_WAIT_TIME_ON_FAILURE = 200;

    /**
     * Maximum wait time is 20s
     */
    private static final long MAX_WAIT_TIME_ON_FAILURE = 20000;

    /**
     * Content is considered fresh if not older than 24 hours
     */
    private static final long FRESH_CONTENT_MAXIMUM_INTERVAL_MS = 24 * 60 * 60 * 1000;

    /**
     * Default number of items in the news stream database below which we
     * should load more items from stream server
     */
    private static final int NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE = 5;

    /**
     * Context to retrieve shared preference
     */
    private Context mAppContext;

    /**
     * PullToRefreshListView used to show the list view and get pull per refresh
     * action from users
     */
    private PullToRefreshListView plv;

    /**
     * Footer view on the list view for "Loading..." and "No more stories.."
     * messages
     */
    private FooterView footerView;

    /**
     * Listener responding to manual refresh
     */
    private ManualRefreshListener manualRefreshListener;

    /**
     * Stream controller, for interfacing with content stream
     */
    private StreamController streamController;

    /**
     * Content provider interface
     */
    private ContentProviderHelper contentProvider;

    /**
     * Reference to List view
     */
    protected ListView lv;

    /**
     * Cursor Loader
     */
    private Loader<Cursor> streamLoader;

    /**
     *New Stories Notification View
     */
    private NewStoriesNotificationView newStoriesNotificationView;
    /**
     * Stream Header View
     */
    private StreamHeaderView streamHeader;

    /**
     * BreakingNews Sticky View
     */
    private BreakingNewsStickyView brNewsStickyView;

    /**
     * GoTop Button
     */
    private ImageButton goTopButton;

    /**
     * Set in onCreateView and cleared by resetStreamRefreshFlags in onStop. onActivityResult
     * restores the scroll position from it when the view was rebuilt while the content view was
     * open.
     */
    private boolean onCreateViewCalled = false;

    /**
     * Set by onScroll from the change in first visible row. The go-top button shows when this
     * turns true and hides when it turns false.
     */
    private boolean isScrollingUp = false;

    /**
     * Starts as true, so the first downward scroll takes the fade-out branch in onScroll once and
     * settles the button state to hidden.
     */
    private boolean previousScrollingUp = true;

    /**
     * First visible row from the previous onScroll call. Comparing it with the current one gives
     * the scroll direction.
     */
    private int previousFirstVisibleItem = 0;

    /**
     * onScroll caches this because onScrollStateChanged receives no positions but needs them to
     * find the top of the list and the visible ad views.
     */
    private int currentFirstVisibleItem = 0;

    /**
     * Flag used as lock for inflation
     */
    private volatile boolean isInflating;

    /**
     * Indicates if the user has logged in from the content view
     */
    private boolean hasLoggedIn;

    /**
     * Record time when inflate failure happens; used for calculating exponential time backoff
     */
    private volatile long lastFailureTimestamp;

    /**
     * Keeps track of how long we have waited on inflation failures
     */
    private volatile long waitTimeOnFailure;

    /**
     * Helper for NewsStream UI
     */
    public StreamManager streamManager;

    /**
     * Created in initAdapter during onActivityCreated. onStop, onScroll and onScrollStateChanged
     * use it without a null check, so they depend on the view having been set up.
     */
    private ContentItemsCursorAdapter newsContentAdapter;

    /**
     * Created in onCreate and also installed as parentActivityHandler, which initAdapter later
     * gives to the adapter. dismissShareView goes through it.
     */
    private DoublePlayClickHandler shareClickHandler;

    /**
     * Must be set before initAdapter runs in onActivityCreated, because that is the only place it
     * is passed on to the adapter.
     */
    private Handler parentActivityHandler;

    /**
     * Used to callback updated region to parent class
     */
    protected RegionChangeListener regionChangeListener;

    /**
     * flag to check if we should reload the stream when returning from content
     * view
     */
    private boolean shouldReloadStream;

    /**
     * Set by fragment on activityResult to indicate if a save status has
     * changed
     */
    private boolean hasSaveStatusChanged;

    /**
     * Flag to check if user has swiped to a new item
     */
    private boolean hasSwiped;

    /**
     * Flags to check if current category is end of the stream
     */
    private boolean isEndOfStream;

    /**
     * Stream position to restore when returning from the content view
     */
    private int scrollPosition = -1;

    /**
     * Flag to dictate whether or not the Stream fragment's background
     * notification letting users know that new stories are available is shown
     */
    private boolean shouldHideNewStoriesNotification;

    /**
     * Flag to dictate whether or not the refresh icon should be shown on the list view header
     */
    private boolean shouldHideRefreshingAnimation;

    /**
     * Timestamp for last refresh time
     */
    private long lastRefreshTime = -DATA_FETCH_MINIMUM_INTERVAL_MS;

    /**
     * Combines the adapters from getAdaptersList, in order, with newsContentAdapter last, so
     * subclass rows always come before the news rows.
     */
    private MergeAdapter mergeAdapter;

    /**
     * Created in onActivityCreated and exposed through getAdapterDelegate. The class has no
     * members, so it serves only as a handle.
     */
    private AdapterDelegate adapterDelegate;

    /**
     * Set from getErrorHandler in onCreate. Every error event handler in NewsFeedEventBus forwards
     * to it after its own cleanup.
     */
    private DoublePlayErrorHandler errorHandler;

    /**
     * Postcard related
     */
    private static int postcardPaletteId = 0;

    /**
     * Gets a per-instance numeric suffix in initPostCardTag. The same tag registers and
     * unregisters both the palette mapper and the theme listener, so it must not change after
     * onCreate.
     */
    private String postcardTag = "doubleplay_" + TAG;

    /**
     * Called from the pull listener's onRefresh for every category except the one whose filter
     * string is "SAVED".
     */
    private PullToRefreshListener pullToRefreshListener;

    /**
     * While this is null, the LocationChangedEvent handler leaves the sticky event on the bus for
     * a later subscriber.
     */
    protected LocationChangedListener locationChangedListener;

    /**
     * Set to wall-clock milliseconds when the user pulls. -1 means no pull is being timed, so
     * logRefreshTime records nothing.
     */
    private long mPullToRefreshStartTime = -1;

    /**
     * Applied to the list only in initListViewListeners during onActivityCreated, so it must be
     * set before then to take effect.
     */
    private OnTouchListener listViewTouchListener;

    /**
     * Cached by onScroll with currentFirstVisibleItem so onScrollStateChanged can walk the visible
     * children.
     */
    private int currentVisibleItemCount = 0;

    /**
     * Changed by onFragmentSelected. Ad views get scroll and selection callbacks only while it is
     * true.
     */
    private boolean isFragmentSelected = false;

    /**
     * Set just before startGetStream triggers the refresh animation, so the next onRefresh is not
     * tracked as a user pull. onRefresh clears it on every call.
     */
    private boolean mIsAutoRefreshInitiated = false;

    /**
     * Added to the account manager in onAttach and removed in onDetach. A login wipes the visible
     * stream and fetches it again for the new account.
     */
    private final AccountLoginListener accountManagerListener =
            new AccountLoginListener() {
                @Override
                public void onLoginSuccess(final String selectedAccountName) {
                    // The adapter is null until onActivityCreated, so a login before then skips
                    // the local reload.
                    if (newsContentAdapter != null) {
                        // reset and force reload.
                        newsContentAdapter.changeCursor(null);
                        // Reloading with a null cursor in place makes the list empty until the
                        // loader returns rows for the new account.
                        loadStream(true);
                    }

                    if (newStoriesNotificationView != null) {
                        newStoriesNotificationView.reset();
                    }
                    // The big-top area is cleared first, then refreshed. Both methods are empty
                    // here and are meant for subclasses that have a big top.
                    clearBigTop();
                    refreshBigTop();
                    dismissShareView();
                    // Refresh the feeds as well so new personalized feeds are shown.
                    refreshNewsFeedStream(true, true);

                    // Must scroll to top. Doing this on post() to ensure it happens
                    // after whatever fragment transactions might be pending.
                    lv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Position 0 is below 1, so setSelection selects the first row after
                            // the header views.
                            setSelection(lv, 0);
                        }
                    });
                }

                @Override
                public void onLoginFailure(int error, String msg) {
                }
            };

    /**
     * Updated by setUserVisibleHint. startGetStream shows the pull-to-refresh animation only while
     * this is true.
     */
    public boolean isFragmentVisible = true;

    /**
     * Created by createEventBusSubscriber in onCreate. Subclasses may override that method to
     * supply their own subscriber object.
     */
    private NewsFeedEventBus newsFeedEventBus;

    /**
     * Stored by setAppFeedbackListener and cleared in onDestroyView. The interface has no methods
     * and nothing in this class calls it.
     */
    private AppFeedbackListener appFeedbackListener = null;

    /**
     * Builds the StreamManager at construction, before the fragment is attached, so every other
     * method can use streamManager without a null check.
     */
    public DoublePlayFragment() {
        super();
        streamManager = new StreamManager(getActivity());
    }

    /**
     * Filters set here can be replaced in onCreate, where initCategory reads the fragment
     * arguments.
     */
    public DoublePlayFragment(CategoryFilters categoryFilters) {
        this();
        streamManager.setCategoryFilters(categoryFilters);
    }

    /**
     * Declares no methods. It is only stored and cleared by the fragment.
     */
    public static interface AppFeedbackListener {
    }

    /**
     * onPulled runs on a user or automatic pull, before the manual stream request starts.
     */
    public static interface PullToRefreshListener {
        void onPulled();
    }

    public static interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent locationChangedEvent);
    }

    /**
     * regionChangeListener gets the new locale string after onRegionChanged has switched the
     * stream to the "ALL" category.
     */
    public static interface RegionChangeListener {
        void onRegionChanged(String locale);
    }

    /**
     * EventBus calls each onEventMainThread method on the main thread for the matching event type.
     * Handlers that carry a category ignore events for other categories, because every category
     * fragment receives every event.
     */
    public class NewsFeedEventBus {
        public void onEventMainThread(NewsStreamRefreshedEvent refreshEvent) {
            // Each category fragment sees this event, so only the matching one consumes the sticky
            // copy and reloads.
            final CategoryFilters category = refreshEvent.getCategory();
            if (streamManager.getCategoryFilters().equals(category)) {
                // Note that if some fragments are destroyed before consumed,
                // sticky events may become redundant cpu cycles. To avoid
                // that, we consume the sticky event immediately upon
                // completion of refresh.
                EventBus.getDefault().removeStickyEvent(refreshEvent);
                // The animation flag is cleared and the local cursor reloaded first. The footer
                // and refresh state then reflect the new data, and the size query decides whether
                // to show the no-stories message.
                shouldHideRefreshingAnimation = false;
                loadStream(true);
                footerView.hide();
                setOnRefreshComplete();
                DoublePlayThreadPool.executeAsyncTask(
                        new StreamSizeQueryTaskImpl(getActivity()), category.toDbValue());
                // A completed refresh starts a new stream, so the load-more listener may fetch
                // older items again.
                isEndOfStream = false;
                onPostNewsStreamRefreshedEvent();
            }
        }

        public void onEventMainThread(NewsInflatedEvent inflatedEvent) {
            if (streamManager.getCategoryFilters().equals(inflatedEvent.getCategoryFilters())) {
                // A count of 0 or below ends the stream and stops further load-more calls, but -1
                // is treated as a normal result. For example, 0 received sets isEndOfStream, while
                // -1 or 12 reloads the rows from the database.
                if (inflatedEvent.getNumReceived() <= 0 && -1 != inflatedEvent.getNumReceived()) {
                    isEndOfStream = true;
                    footerView.hide();
                } else {
                    // Reading the grown table in the background swaps in a new cursor and clears
                    // isInflating when it finishes.
                    DoublePlayThreadPool.executeAsyncTask(
                            new LoadContentsFromDbTaskImpl(getActivity()),
                            new LoadContentsFromDbTaskParam(streamManager.getCategoryFilters()));
                }
            }
        }

        public void onEventMainThread(LocationChangedEvent locationChanged) {
            if (locationChangedListener != null) {
                // The sticky event is removed only when a listener takes it, so a location change
                // that arrives before a listener is set is delivered again on the next
                // registerSticky.
                EventBus.getDefault().removeStickyEvent(LocationChangedEvent.class);
                locationChangedListener.onLocationChanged(locationChanged);
            }
        }

        public void onEventMainThread(NewsAddedEvent newsAddedEvent) {
            final CategoryFilters category = newsAddedEvent.getCategory();
            final boolean scrollToTop = newsAddedEvent.getScrollToTop();
            if (streamManager.getCategoryFilters().equals(category)) {
                // Runs the new-stories check before ending the refresh so the list position is
                // adjusted while the refresh header is still shown.
                checkForNewStories(scrollToTop);
                // Like the new-stories check above, ending the refresh animation and the size
                // query run only for this fragment's category.
                setOnRefreshComplete();
                DoublePlayThreadPool.executeAsyncTask(
                        new StreamSizeQueryTaskImpl(getActivity()), category.toDbValue());
            }
        }

        /**
         * Refresh errors end the refresh state, run the post-refresh hook as a finished refresh
         * would, then pass the event to errorHandler. By default errorHandler shows a toast.
         */
        public void onEventMainThread(RefreshNetworkErrorEvent errorEvent) {
            onError();
            onPostNewsStreamRefreshedEvent();
            errorHandler.onRefreshNetworkErrorEvent(errorEvent);
        }

        public void onEventMainThread(RefreshDataErrorEvent errorEvent) {
            onError();
            onPostNewsStreamRefreshedEvent();
            errorHandler.onRefreshDataErrorEvent(errorEvent);
        }

        public void onEventMainThread(InflateDataErrorEvent errorEvent) {
            onError();
            // onError hides the footer, then onContentInflateFailure shows the loader again and
            // extends the backoff, so after an inflate error the footer shows the loader.
            onContentInflateFailure();
            errorHandler.onInflateDataErrorEvent(errorEvent);
        }

        public void onEventMainThread(InflateNetworkErrorEvent errorEvent) {
            onError();
            onContentInflateFailure();
            errorHandler.onInflateNetworkErrorEvent(errorEvent);
        }

        /**
         * The sticky event is removed whether or not this fragment shows saved stories. Only the
         * saved-stories fragment reloads its cursor.
         */
        public void onEventMainThread(MySavesChangedEvent mySavesChangedEvent) {
            // Note that if some fragments are destroyed before consumed,
            // sticky events may become redundant cpu cycles. To avoid
            // that, we consume the sticky event immediately upon
            // completion of refresh.
            EventBus.getDefault().removeStickyEvent(MySavesChangedEvent.class);
            if (streamManager.isCurrentCategoryMySaves()) {
                forceLoad();
            }
        }
    }

    /**
     * Has no members. An instance is created in onActivityCreated and returned by
     * getAdapterDelegate.
     */
    public class AdapterDelegate {

    }

    /**
     * Subclasses return extra adapters to place above the news rows. The default is an empty
     * immutable list, so nothing is added.
     */
    protected List<BaseAdapter> getAdaptersList() {

        return Collections.emptyList();
    }

    /**
     * The card types passed to ContentItemsCursorAdapter in initAdapter. Override to change which
     * card views the stream uses.
     */
    protected List<DoublePlayCard> getNewsAdapterViews() {
        return StreamManager.getDefaultDoublePlayCardList();
    }

    /**
     * Order matters: the tag must get its suffix before the palette mapper is registered under it,
     * the category must be read from the arguments before tracking uses it, and the message
     * handler must exist before onActivityCreated builds the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPostCardTag();
        streamManager.initCategory(getArguments());

        PostcardThemeLoader.registerPaletteMapper(postcardTag,
                DoublePlayPaletteMapper.getInstance());

        // Log start stream click event
        TrackingUtil.sendStreamViewStartImpression(streamManager.getCategoryFilters()
                .toTrackingValue());

        initializeListeners();
        initMessageHandler();
        createEventBusSubscriber();
        errorHandler = getErrorHandler();
    }

    /**
     * Overridable so a subclass can subscribe a different object. registerEventBus and
     * unregisterEventBus both use whatever this stores.
     */
    protected void createEventBusSubscriber() {
        newsFeedEventBus = new NewsFeedEventBus();
    }

    /**
     * The static counter is shared by all instances, so the first fragment gets tag suffix 0 and
     * the next gets 1. Taking it modulo Integer.MAX_VALUE keeps the suffix non-negative.
     */
    private void initPostCardTag() {
        // append a number to differing tag names of fragments,
        // otherwise, they will use same instances
        postcardTag += postcardPaletteId++ % Integer.MAX_VALUE;
    }

    // Method for clients to configure the StreamListener
    private void initializeListeners() {

        // ManualRefreshListener is responsible for handling the events coming
        // from the STREAM view.
        manualRefreshListener = new ManualRefreshListener() {

        };
    }

    /**
     * Builds the list in dependency order. The refreshable view must exist before initListView
     * takes its ListView, and the adapter before the merge adapter and loaders, because
     * onLoadFinished writes into newsContentAdapter. Header and footer views are added before
     * setAdapter, which older Android versions require.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in addHeaderView because switchCategory, onLoadFinished and
        // initTheme also use it.
        streamHeader = new StreamHeaderView(getActivity());
        brNewsStickyView = (BreakingNewsStickyView) getView().findViewById(
                R.id.breakingNewsStickyView);

        goTopButton = (ImageButton) getView()
                .findViewById(R.id.gotop_button);

        // The layout may not contain the go-top button, so both this setup and onScroll check for
        // null.
        if (goTopButton != null) {
            goTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                    fastScrollToTop(lv);
                }
            });
        }

        initPullToRefreshListView();
        initAdapter();
        initListView();
        // Added as a non-selectable footer with no data object, then hidden until a load-more or a
        // no-stories state needs it.
        footerView = new FooterView(getActivity());
        footerView.hide();
        lv.addFooterView(footerView, null, false);
        addHeaderView();

        mergeAdapter = new MergeAdapter();
        adapterDelegate = new AdapterDelegate();

        // Set up adapter to receive a call it can do an insert/delete on
        List<BaseAdapter> adaptersList = getAdaptersList();
        // Subclass adapters go first so their rows appear above the news rows in the merged list.
        for (BaseAdapter baseAdapter : adaptersList) {
            mergeAdapter.addAdapter(baseAdapter);
        }

        mergeAdapter.addAdapter(newsContentAdapter);

        // Make sure to set final merged adapter on plv.setAdapter().
        lv.setAdapter(mergeAdapter);

        // The loader starts after the adapter is attached, so a cursor that is already cached can
        // be shown at once in onLoadFinished.
        initListViewListeners(lv);
        initNewStoriesNotification(lv);
        initLoaders();
        // Both branches call refreshStreamIfEmpty. They differ only in whether the pull-to-refresh
        // animation may be used for the first fetch.
        if(!DoublePlay.getInstance().shouldShowLoadingAnimationOnStartRefreshing()) {
            // show no loading animation on start refreshing right away.
            refreshStreamIfEmpty(DoublePlay.getInstance().shouldForceRefreshOnStart(), false);
        } else {
            // addHeaderView has already run above, so the header count checked in the else branch
            // includes the stream header.
            boolean showPtrAnimation = true;
            if(!DoublePlay.getInstance().shouldHideAutoLoadingAnimOnHeader()) {
                // show the loading animation right away
                showPtrAnimation = true;
            } else {
                // show the loading animation only while no header view has been added yet
                showPtrAnimation = lv.getHeaderViewsCount() == 0;
            }
            refreshStreamIfEmpty(DoublePlay.getInstance().shouldForceRefreshOnStart(), showPtrAnimation);
        }

        // Theme setup comes last because the palette listener touches lv and streamHeader, which
        // exist only after the steps above.
        initTheme();
    }

    /**
     * The header count check keeps the stream header from being added twice if a subclass or
     * caller invokes this again.
     */
    public void addHeaderView() {
        if (lv.getHeaderViewsCount() == 0) {
            lv.addHeaderView(streamHeader);
        }
    }

    /**
     * Recording the call lets onActivityResult tell whether the view was rebuilt while another
     * activity was in front.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        onCreateViewCalled = true;
        return inflater.inflate(R.layout.fragment_news_feed, container, false);
    }

    /**
     * Notifying first redraws rows whose save or read state may have changed elsewhere. An adapter
     * that is still empty then makes a fresh database load happen.
     */
    @Override
    public void onStart() {
        super.onStart();

        if(newsContentAdapter != null) {
            newsContentAdapter.notifyDataSetChanged();
        }

        if (newsContentAdapter != null && newsContentAdapter.getCount() == 0) {
            // It's possible that the cursor returned to the fragment was null,
            // so just load a fresh page.
            forceLoad();
        }

        // Starts scroll tracking. onStop ends it with the visited-article counts.
        TrackingUtil.flurryLogStreamNewfeedScrollStart();

        TrackingUtil.sendNewsStreamStartImpression(streamManager.getCategoryFilters()
                .toTrackingValue());
    }

    /**
     * The application context is kept for the lazy content provider and stream controller getters,
     * so they do not hold the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAppContext = activity.getApplicationContext();
        DoublePlay.getInstance().getAccountManagerAdapter().addListener(accountManagerListener);
    }

    /**
     * Registration uses the sticky form, so refresh, location and saves events posted while paused
     * are delivered at once.
     */
    public void onResume() {
        super.onResume();

        registerEventBus();

        // Make sure parent class doesn't block on first inflation. This may
        // happen if user terminated
        // the app during a inflation, and then relaunched it.
        isInflating = false;

        // When categories are swiped side to side, breaking-news notifications are not cleared and
        // the display listener is not registered here.
        if (!DoublePlay.getInstance().isCategorySideSwipeEnabled()) {
            // If Breaking News notifications are enabled, clear them
            if (DoublePlay.getInstance().getBreakingNewsNotificationsEnabled()) {
                clearBreakingNewsNotification();
            }

            // If Breaking News displays are enabled, register the listener
            if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
                NewsNotificationToastManager manager = NewsNotificationToastManager.getInstance();
                manager.registerDisplayUpdateListener(this);
            }
        }
    }

    /**
     * registerSticky delivers the last sticky event of each type that NewsFeedEventBus handles as
     * soon as it subscribes.
     */
    protected void registerEventBus() {
        EventBus.getDefault().registerSticky(newsFeedEventBus);
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(newsFeedEventBus);
    }

    /**
     * Unregistering here pairs with registerSticky in onResume. An animation still running would
     * otherwise stay on screen when the fragment comes back.
     */
    public void onPause() {
        super.onPause();

        unregisterEventBus();

        if (!DoublePlay.getInstance().isCategorySideSwipeEnabled()) {
            // If Breaking News displays are enabled, unregister the
            // listener
            if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
                NewsNotificationToastManager.getInstance().unregisterDisplayUpdateListener(this);
            }
        }

        if (plvisRefreshing()) {
            setOnRefreshComplete();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DoublePlay.getInstance().getAccountManagerAdapter().removeListener(accountManagerListener);
    }

    /**
     * Visited counts are logged before they are reset. The refresh flags are cleared so an old
     * activity result does not act again after the next start.
     */
    @Override
    public void onStop() {
        super.onStop();

        TrackingUtil.flurryLogStreamNewfeedScrollEnd(
                newsContentAdapter.getUniqueArticlesVisited(),
                newsContentAdapter.getTotalArticlesVisited());

        newsContentAdapter.resetArticlesVisited();
        resetStreamRefreshFlags();
    }

    /**
     * Listeners given by the host are dropped with the view so the fragment no longer holds
     * references to them.
     */
    @Override
    public void onDestroyView() {
        // unregister theme listener
        PostcardThemeLoader.unregisterPostcardThemePaletteColorListener(postcardTag);
        appFeedbackListener = null;
        locationChangedListener = null;
        manualRefreshListener = null;
        listViewTouchListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The loader id must match the one built in initLoaders, the hash of the category filter's
        // string form, or the loader would outlive the fragment.
        getActivity().getSupportLoaderManager().destroyLoader(
                streamManager.getCategoryFilters().toString().hashCode());
        super.onDestroy();
        // unregister the palette mapper when a category is being destroyed
        PostcardThemeLoader.unregisterPaletteMapper(postcardTag);
    }

    /**
     * Results from the content view decide, in priority order, whether to reload the stream, only
     * redraw after a swipe, or handle a changed save state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // The slideshow request only records a save change. Nothing is reloaded until
        // handleSaveStatusChange runs on a later result.
        case ActivityResultConstants.SLIDESHOW_REQUEST:
            if (resultCode == Activity.RESULT_OK) {
                // Save status has changed
                hasSaveStatusChanged = data.getBooleanExtra(
                        "intent_key_has_save_status_changed", false);
            }
            break;
        // scrollPosition defaults to 0 when the extra is missing, so a result without it selects
        // the first row.
        case ActivityResultConstants.CONTENT_DETAIL_REQUEST:
            if (resultCode == Activity.RESULT_OK) {
                // Get intent extras from data
                shouldReloadStream = data.getBooleanExtra(INTENT_KEY_SHOULD_RELOAD,
                        false);
                hasLoggedIn = data.getBooleanExtra(INTENT_KEY_HAS_LOGGED_IN, false);
                scrollPosition = data.getIntExtra(INTENT_KEY_CURRENT_POS, 0);
                hasSwiped = data.getBooleanExtra(INTENT_KEY_HAS_SWIPED, false);
                hasSaveStatusChanged = data.getBooleanExtra(
                        INTENT_KEY_HAVE_NEWS_STORIES_BEEN_SAVED, false);

                // A reload restores the position and forces a database load. A login from the
                // content view also ends any refresh animation and clears the flag.
                if (shouldReloadStream) {
                    setListViewSelection(scrollPosition);
                    forceLoad();
                    // Logged In successfully
                    if (hasLoggedIn) {
                        setOnRefreshComplete();
                        hasLoggedIn = false;
                    }
                } else if (hasSwiped) {
                    newsContentAdapter.notifyDataSetChanged();
                    setListViewSelection(scrollPosition);
                } else if (hasSaveStatusChanged) {
                    handleSaveStatusChange();
                }
                // Runs after the branches above as well, so without a swipe the saved position is
                // applied again when the view was rebuilt.
                if (onCreateViewCalled && !hasSwiped) {
                    setListViewSelection(scrollPosition);
                }
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * this method launches the breaking news activity; this overrides the
     * method from BreakingNewsFragmentHost interface;
     *
     * @param context
     * @param uuid of the breaking news
     */
    @Override
    public void launchBreakingNews(Context context, String uuid) {

        // A null context starts nothing. The extras tell BreakingNewsActivity to fetch the
        // breaking story with this uuid.
        if (context != null) {
            Intent contentIntent;
            contentIntent = new Intent(context, BreakingNewsActivity.class);
            contentIntent.putExtra("GET_BREAKING_NEWS", true);
            contentIntent.putExtra("key_uuid", uuid);
            this.startActivity(contentIntent);
        }
    }

    public void clearBreakingNewsNotification() {
        // clear all Breaking News and Top News push notifications
        BreakingNewsPushNotificationHandler.clearBreakingNewsNotifications(getActivity());
        TopNewsPushNotificationHandler.clearTopNewsNotifications(getActivity());
    }

    /**
     * Installing the click handler as the parent handler lets initAdapter pass it to the adapter,
     * which sends share clicks through it.
     */
    protected void initMessageHandler() {
        shareClickHandler = new DoublePlayClickHandler(this);
        setParentActivityHandler(shareClickHandler);
    }

    /**
     * Opens the link with an ACTION_VIEW intent, so any activity that handles the URI may open it.
     */
    public void launchBrowserForShare(String link) {
        Uri uri = Uri.parse(link);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(launchBrowser);
    }

    public void launchContentFragmentActivity(int resultRequestCode, String uuid, String category,
            String clusterId) {
        streamManager.launchContentFragmentActivity(getActivity(), resultRequestCode,
                uuid, category, clusterId);
    }

    /**
     * Always switches to the "ALL" news category whatever the current one is. The flag is passed
     * through as forceRefresh.
     */
    private void checkAndSwitchToCurrentCategory(boolean refreshNewsFeed) {
        CategoryFilters catFilter = CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter("ALL");
        switchCategory(catFilter, refreshNewsFeed);
    }

    /**
     * False before the view exists, because the notification view is only looked up in
     * onActivityCreated.
     */
    public boolean isNewStoriesNotificationVisible() {
        return newStoriesNotificationView != null && newStoriesNotificationView.isVisible();
    }

    public void checkAndHideNewStoriesNotification() {
        if (isNewStoriesNotificationVisible()) {
            newStoriesNotificationView.startHiding();
        }
    }

    public void setListViewTouchListener(OnTouchListener listViewTouchListener) {
        this.listViewTouchListener = listViewTouchListener;
    }

    public void shouldHideNewStoriesNotification(boolean hide) {
        this.shouldHideNewStoriesNotification = hide;
    }

    /**
     * The stored save state is changed to the opposite of isCurrentlySaved. StreamManager gets the
     * old value to perform the action, and ads are cleared from the stream when a story is
     * unsaved.
     */
    @Override
    public void onSaveClick(String uuid, boolean isCurrentlySaved) {
        ContentUpdateManager.updateSaveStatus(uuid, !isCurrentlySaved);

        streamManager.doSaveForLaterAction(getActivity(), uuid,
                isCurrentlySaved);

        if (isCurrentlySaved) {
            newsContentAdapter.clearStreamAds();
        }

        newsContentAdapter.notifyDataSetChanged();

    }

    public void dismissShareView() {
        if (shareClickHandler != null) {
            shareClickHandler.dismissShareView();
        }
    }

    public void launchSlideshow(SlideshowLaunchInfo slideshowLaunchInfo) {
        SlideshowActivity.launchActivity(getActivity(), slideshowLaunchInfo);
    }

    /**
     * Event handling function for when a region change occurs
     */
    public void onRegionChanged() {
        // Nothing happens unless StreamManager reports a locale change. It then records the new
        // locale and reloads the default category before telling the listener.
        if (streamManager.hasLocaleChanged()) {
            streamManager.setCurrentLocale();

            checkAndSwitchToCurrentCategory(false);

            if (regionChangeListener != null) {
                regionChangeListener.onRegionChanged(streamManager.getCurrentLocale());
            }
        }
    }

    @Override
    public void launchTopNews(Context context, final String uuid) {
        // A blank uuid launches nothing. The single-news activity fetches the story from the
        // notification content endpoint.
        if (context != null && StringUtils.isNotBlank(uuid)) {
            new SingleNewsActivity.Launcher(uuid).contentFetchUriPath(
                    DeferredRequest.Resource.FETCH_NOTIFICATION_CONTENT_URI.getResource())
                    .launchActivityForContentItem(context);
        }
    }

    /**
     * A visibility change clears shouldHideRefreshingAnimation, which startGetStream set when it
     * refreshed without the animation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // UserVisibleHint can be set before UI view creation
        if (isFragmentVisible != isVisibleToUser && shouldHideRefreshingAnimation) {
            shouldHideRefreshingAnimation = false;
        }

        isFragmentVisible = isVisibleToUser;
    }

    /**
     * Method for CategoryFragment to pass info of visibility to fragment;
     *
     * @param isSelected
     */
    public void onFragmentSelected(boolean isSelected) {

        // Runs only when the selection actually changes. Each visible child that is an ad view is
        // told the page was selected or hidden, and the child index is made relative to the first
        // visible position.
        if (lv != null && this.isFragmentSelected != isSelected) {
            for (int i = lv.getFirstVisiblePosition(); i <= lv.getLastVisiblePosition(); i++) {
                View footerviewview = lv.getChildAt(i - lv.getFirstVisiblePosition());
                if (footerviewview instanceof AdUnitView) {
                    AdUnitView adView = (AdUnitView) footerviewview;
                    if (isSelected) {
                        adView.onPageSelected();
                    } else {
                        adView.onPageHidden();
                    }
                }
            }
        }
        this.isFragmentSelected = isSelected;
    }

    /**
     * Built on first use from the application context saved in onAttach, so calls before onAttach
     * cannot create it.
     */
    private ContentProviderHelper getContentProvider() {
        if (contentProvider == null) {
            contentProvider = ContentProviderFactory.getContentProvider(mAppContext);
        }
        return contentProvider;
    }

    private StreamController getStreamController() {
        if (streamController == null) {
            streamController = ControllerFactory.getStreamController(mAppContext);
        }
        return streamController;
    }

    /** Other initialization method */
    protected void initListView() {
        lv = plv.getRefreshableView();
    }

    public void setAppFeedbackListener(AppFeedbackListener appFeedbackListener) {
        this.appFeedbackListener = appFeedbackListener;
    }

    public void setParentActivityHandler(Handler msgHandler) {
        this.parentActivityHandler = msgHandler;
    }

    /**
     * Public interface for pull-to-refresh action for
     *
     * @param forceRefresh forceLoad regardless data is fresh
     * @param isUrgent whether to show the pull-to-refresh loading animation
     * */
    public void refreshNewsFeedStream(final boolean forceRefresh, final boolean isUrgent) {
        // A forced refresh reloads the local cursor and starts a network fetch. Otherwise the
        // cached row count is read in the background to choose between a fetch and a local reload.
        if (forceRefresh) {
            loadStream(true);
            startGetStream(isUrgent);
        } else {
            // Load data from Content Provider
            DoublePlayThreadPool.executeAsyncTask(new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... nothing) {
                    return streamManager.getContentProviderStreamSize();
                }

                @Override
                protected void onPostExecute(Integer count) {
                    // With cached rows a network fetch starts only if the last fetch by this
                    // fragment was more than 3 minutes ago. lastRefreshTime starts at minus that
                    // interval, so the first check always fetches. With no cached rows the fetch
                    // always uses the animation.
                    if (count > 0) {
                        long now = SystemClock.elapsedRealtime();
                        // If cached data is older than a period of time, initiate refresh
                        if (now - lastRefreshTime > DATA_FETCH_MINIMUM_INTERVAL_MS) {
                            loadStream(true);
                            startGetStream(isUrgent);
                        } else {
                            forceLoad();
                        }
                    } else {
                        // Our content provider is empty, so pull fresh data from the network.
                        loadStream(true);
                        startGetStream(true);
                    }
                }
            }, new Void[0]);
        }
    }

    /**
     * Resets the new-stories state, records the switch with CategoryManager, empties the list,
     * then refreshes urgently for the new category.
     */
    public void switchCategory(CategoryFilters catFilter, boolean forceRefresh) {
        CategoryManager.getInstance().switchCategory(catFilter.toString(), 0);

        if (newStoriesNotificationView != null) {
            newStoriesNotificationView.reset();
        }

        // The first check looks at the category being left and the second at the one being
        // entered, so leaving saved stories adds the footer back and entering saved stories
        // removes it. Both need the stream header to be present.
        if (streamManager.isCurrentCategoryMySaves() && lv.getHeaderViewsCount() > 0) {
            streamHeader.hideNoSavedStories();
            lv.addFooterView(footerView, null, false);
        }
        if (CategoryManager.getInstance().isCategoryMySaves(catFilter)
                && lv.getHeaderViewsCount() > 0) {
            streamHeader.hideNoSavedStories();
            lv.removeFooterView(footerView);
        }

        streamManager.setCategoryFilters(catFilter);
        // A null cursor empties the list at once. Setting the merge adapter again resets the
        // list's scroll state before the new category loads.
        newsContentAdapter.changeCursor(null /* replace with empty list */);
        lv.setAdapter(mergeAdapter);
        refreshNewsFeedStream(forceRefresh, true);
    }

    /**
     * -1 means no saved position and is ignored. The lookup is posted so the adapter maps the
     * stream position after pending layout and cursor changes.
     */
    private void setListViewSelection(final int positionInStream) {
        if (positionInStream != -1) {
            lv.clearFocus();
            lv.post(new Runnable() {
                @Override
                public void run() {
                    int adapterPosition = newsContentAdapter.getPositionInView(positionInStream);
                    setSelection(lv, adapterPosition);
                }
            });
        }
    }

    /**
     * Header aware setSelection.
     */
    private void setSelection(ListView listView, int adapterPosition) {
        // Positions below 1 select the first row after the headers. For example, with one header,
        // position 5 selects list row 6.
        if (adapterPosition < 1) {
            listView.setSelectionAfterHeaderView();
        } else {
            listView.setSelection(listView.getHeaderViewsCount() + adapterPosition);
        }
    }

    /**
     * Clears every flag that onActivityResult and onCreateView set, so a result acts only until
     * the fragment stops.
     */
    private void resetStreamRefreshFlags() {
        shouldReloadStream = false;
        hasSaveStatusChanged = false;
        hasSwiped = false;
        onCreateViewCalled = false;
    }

    /**
     * Reload data if current category type is MySaves. Otherwise, notify.
     */
    private void handleSaveStatusChange() {
        // Saved stories must be reloaded because rows may have been added or removed. Other
        // categories only redraw their save icons.
        if (streamManager.isCurrentCategoryMySaves()) {
            loadStream(true);
        } else {
            newsContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The key and the news category filter built here are what onCreate reads back through
     * StreamManager.initCategory.
     */
    public static Bundle createArgs(String category) {
        Bundle args = new Bundle();
        args.putParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS",
                CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter(category));
        return args;
    }

    /** Initialization methods */
    protected void initPullToRefreshListView() {
        plv = (PullToRefreshListView) getView().findViewById(R.id.lvNewsFeedContent);
        plv.setRefreshingNowLabel(getString(R.string.loading));
        // Scrolling during a refresh is allowed, and onScrollStateChanged ends the refresh state
        // as soon as the user starts scrolling.
        plv.setScrollingWhileRefreshingEnabled(true);
        plv.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // we ignore the track on auto triggered refresh
                if(!mIsAutoRefreshInitiated) {
                    TrackingUtil.flurryLogStreamPullToRefresh();
                }
                // reset the flag while do have the ptr listener trigger refresh
                mIsAutoRefreshInitiated = false;
                // The category whose filter string is "SAVED" has nothing to fetch, so a pull only
                // refreshes the big top and ends the animation.
                if ("SAVED".equals(streamManager.getCategoryFilters()
                        .toString())) {
                    refreshBigTop();
                    setOnRefreshComplete();
                } else {
                    if (pullToRefreshListener != null) {
                        pullToRefreshListener.onPulled();
                    }
                    // The manual request's result arrives as an EventBus event. The start time
                    // recorded next is turned into a refresh-time metric in logRefreshTime.
                    streamManager.initiateManualStreamRequest();
                    // Log pull to refresh
                    mPullToRefreshStartTime = System.currentTimeMillis();

                    refreshBigTop();
                }
            }
        });
    }

    /**
     * Calls setRefreshing(true) on the list and does nothing before the list exists. Nothing in
     * this class calls it.
     */
    protected void setRefreshingAnimation() {
        if(plv != null) {
            plv.setRefreshing(true);
        }
    }

    /**
     * Saved stories get no load-more listener, so scrolling them never fetches older items.
     */
    private void initAdapter() {
        LoadMoreDataListener loadController = null;
        if (!streamManager.isCurrentCategoryMySaves()) {
            loadController = new LoadMoreDataListener() {
                @Override
                public boolean shouldLoadMoreData(int count, int streamCount) {
                    // Fetches when fewer than five items separate count from streamCount, unless a
                    // fetch is running, the backoff is active or the stream has ended. For
                    // example, streamCount 40 and count 37 leave 3, so it loads.
                    int limit = streamCount - count;
                    return limit < NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE && !isInflating
                            && !shouldSkipInflation() && !isEndOfStream;
                }

                @Override
                public void loadMoreData(String timestamp, int count, int groupId) {
                    // Set before the request so repeated scroll callbacks do not start a second
                    // fetch. Success, failure or onResume clears it.
                    isInflating = true;
                    int result = streamManager.makeStreamFetchMoreRequest(timestamp, groupId);
                    // A zero result shows the loader, and any other result hides the footer. Both
                    // are posted because this callback may not run on the main thread.
                    if (result == 0) {
                        footerView.post(new Runnable() {
                            @Override
                            public void run() {
                                footerView.showLoader();
                            }
                        });
                    } else {
                        footerView.post(new Runnable() {
                            @Override
                            public void run() {
                                footerView.hide();
                            }
                        });
                    }
                }
            };
        }

        // Built with the stream manager, the card types and the ad theme from overridable methods,
        // so a subclass can change them without replacing this method.
        newsContentAdapter = new ContentItemsCursorAdapter(getActivity(),
                R.id.lvNewsFeedContent, loadController, streamManager, this.getNewsAdapterViews(),
                getAdThemeHelper());
        newsContentAdapter.setOnItemListener(new OnItemListener() {

            @Override
            public void onItemAdded(Content content, int position, boolean tracking) {
                // Only items added with tracking enabled send a shown impression carrying their
                // uuid and position.
                if (tracking) {
                    TrackingUtil.sendStreamItemShownImpression(content.getUuid(), position);
                }
            }
        });
        newsContentAdapter.setParentActivityHandler(parentActivityHandler);
    }

    private void initListViewListeners(ListView lv) {
        // The fragment itself handles scroll events. The touch listener is applied only if one was
        // set before this call.
        lv.setOnScrollListener(this);
        if (listViewTouchListener != null) {
            lv.setOnTouchListener(listViewTouchListener);
        }
    }

    /**
     * initLoader reuses an existing loader with the same id, so a fragment for the same category
     * gets the cached cursor at once instead of querying again.
     */
    private void initLoaders() {
        LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            @SuppressWarnings("unchecked")
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new FeedAsyncTaskLoader(getActivity(), new OnLoadListener() {
                    @Override
                    public void onLoad() {
                    }

                    @Override
                    public CategoryFilters getLoadCategory() {
                        return streamManager.getCategoryFilters();
                    }
                });
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
                // For saved stories the header's empty message follows the cursor: shown when the
                // cursor is null or has no rows, hidden otherwise.
                if(streamManager.isCurrentCategoryMySaves()) {
                    if(newCursor != null && newCursor.getCount() > 0) {
                        streamHeader.hideNoSavedStories();
                    } else {
                        streamHeader.showNoSavedStories();
                    }
                }

                // The cursor is swapped before cold-start logging so that method sees the new row
                // count.
                newsContentAdapter.changeCursor(newCursor);

                coldStartStaleContentLoggging();

                // The subclass hook runs only when there is at least one row.
                if (newCursor != null && newCursor.getCount() > 0) {
                    onPostLoadFinished();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        };

        // Depends on the category's string form, which onDestroy recomputes to destroy the same
        // loader.
        int categoryLoaderId = streamManager.getCategoryFilters().toString().hashCode();
        streamLoader = getActivity().getSupportLoaderManager().initLoader(categoryLoaderId,
                getArguments(), callbacks);
    }

    /**
     * Empty here. Called after each load that produced rows.
     */
    public void onPostLoadFinished() {
        // override to implement specific post operation
    }

    /**
     * Runs its body only until PerformanceUtil reports the cold-start time as logged. The data is
     * marked fresh only when there are rows and they are fresh, and the stale time is ended either
     * way.
     */
    private void coldStartStaleContentLoggging() {
        if (!PerformanceUtil.isColdStartStaleTimeLogged()) {
            if (newsContentAdapter != null) {
                if (newsContentAdapter.getCount() > 0) {
                    if (isContentConsideredFresh()) {
                        PerformanceUtil.coldStartStaleDataIsFresh();
                    }
                }
            }
            PerformanceUtil.endColdStartStaleTime();
            DoublePlayExperimentManager.getInstance().executeAction(
                    new ColdStartStaleTimeDoublePlayAction());
            PerformanceUtil.runAllTasksInQueue();
        }
    }

    /**
     * Content is considered stale if the current category was last refreshed
     * more than FRESH_CONTENT_MAXIMUM_INTERVAL_MS (24 hours) ago.
     *
     * @return false if the category's last refresh is older than
     *         FRESH_CONTENT_MAXIMUM_INTERVAL_MS, true otherwise
     */
    private boolean isContentConsideredFresh() {

        // A blank refresh key counts as fresh. Otherwise the elapsed time since the stored refresh
        // is compared with 24 hours, and a missing entry reads as 0.
        String categoryRefreshKey = CategoryManager.getInstance().getCategoryRefreshKey(
                streamManager.getCategoryFilters());
        boolean isFresh = true;
        if (!StringUtils.isBlank(categoryRefreshKey)) {
            long now = SystemClock.elapsedRealtime();
            long lastRefreshTimeInMS = SharedStore.getInstance().getLong(
                    categoryRefreshKey, 0L);
            isFresh = (now - lastRefreshTimeInMS) <= FRESH_CONTENT_MAXIMUM_INTERVAL_MS;

        }

        return isFresh;
    }

    /**
     * Clearing waitTimeOnFailure turns the backoff off: with a zero wait, shouldSkipInflation is
     * false even though lastFailureTimestamp stays set.
     */
    private void onContentInflateSuccess() {
        isInflating = false;
        waitTimeOnFailure = 0;
        footerView.showLoader();
    }

    /**
     * Records the failure time and grows the wait, so shouldSkipInflation blocks load-more until
     * that much time has passed.
     */
    private void onContentInflateFailure() {
        Log.e(TAG, "Unable to inflate contents.");
        isInflating = false;

        // Disables infinite scrolling and record time if inflation fails
        lastFailureTimestamp = SystemClock.elapsedRealtime();

        // Compute waiting time before next inflation;
        // Exponentially increase wait time (base = 2), until it reaches maximum wait time
        if (waitTimeOnFailure == 0) {
            waitTimeOnFailure = INITIAL_WAIT_TIME_ON_FAILURE;
        } else {
            // Doubles the wait each time and caps it at 20 s, giving 200, 400, 800, 1600, 3200,
            // 6400, 12800, then 20000 ms.
            waitTimeOnFailure = Math.min(waitTimeOnFailure << 1, MAX_WAIT_TIME_ON_FAILURE);
        }

        footerView.showLoader();
    }

    // Starts the stream request, optionally after a short delay
    private void startGetStream(final boolean usePtrAnimation, boolean isUrgent) {

        // The 500 ms delay lets the pull-to-refresh header finish its drawing update before the
        // request and animation start.
        if (isUrgent) {
            // ensure the ptr push down gets an view update release before getting real data
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startGetStream(usePtrAnimation);
                }
            }, 500);

        } else {
            startGetStream(usePtrAnimation);
        }

    }

    /**
     * Records the fetch time in memory and, when side swipe is enabled, in SharedStore, so
     * shouldForceRefresh and refreshNewsFeedStream can limit fetches to one per 3 minutes.
     */
    protected void startGetStream(boolean usePtrAnimation) {

        lastRefreshTime = SystemClock.elapsedRealtime();
        setRefreshTimestamp(lastRefreshTime);

        // A list that already shows rows never gets the animation, even when the caller asked for
        // it.
        if (newsContentAdapter != null && !newsContentAdapter.isEmpty()) {
            usePtrAnimation = false;
        }

        if (newStoriesNotificationView != null) {
            newStoriesNotificationView.reset();
        }

        // Any earlier refresh state is ended first so the animation below starts from a finished
        // state.
        footerView.hide();
        setOnRefreshComplete();

        // With the animation, no request is made here. setRefreshing leads to the pull listener's
        // onRefresh, which makes the manual request, and the flag keeps that from being tracked as
        // a user pull.
        if (usePtrAnimation && isFragmentVisible) {
            mIsAutoRefreshInitiated = true;
            // Animate list view for refreshing behavior
            plvsetRefreshing();

        } else {
            // refresh without the pull-to-refresh animation
            shouldHideRefreshingAnimation = true;
            // Without the animation the request is made directly, and the flag records that the
            // refresh animation was skipped.
            streamManager.initiateAutoStreamRequest();
        }
        
        refreshBigTop();
    }
    
    // override the following two method at each fragment if bigtop has already.
    public void refreshBigTop() {}

    public void clearBigTop() {}
    
    /**
     * Reloads from the database when forced or when the adapter has no rows yet. Any new-stories
     * notice is cleared, because its count would be wrong after the reload.
     */
    protected void loadStream(boolean forceLoad) {
        boolean shouldForceLoadStream = forceLoad;
        if (!shouldForceLoadStream) {
            // also reload when the adapter has no content yet
            shouldForceLoadStream = newsContentAdapter.isEmpty();
        }

        if (shouldForceLoadStream) {
            if (newStoriesNotificationView != null) {
                newStoriesNotificationView.reset();
            }

            forceLoad();
        }
    }

    /**
     * Finds how many rows were added at the top by comparing the provider's row count with the
     * adapter's, then swaps in a new cursor and keeps the reader's place or scrolls to top.
     */
    private void checkForNewStories(boolean scrollToTop) {
        // Only streams other than MySaves check for new stories
        final boolean shouldPerformCheck = !streamManager.isCurrentCategoryMySaves();

        // Could be that the adapter already has nothing.
        if (shouldPerformCheck && !newsContentAdapter.isEmpty()
                && !newsContentAdapter.isCursorClosed()) {
            Content c = newsContentAdapter.getFirstItem();
            // c can be null if content provider is somehow out of sync
            if (c != null) {
                // Number of items added at the top of the adapter is
                // calculated this way
                int initialNumRowsInAdapter = newsContentAdapter.getStreamCount();

                // For example, an adapter holding 20 rows and a provider holding 23 gives 3 new
                // rows. A count of 0 or below changes nothing.
                int newItems = getContentProvider().getStreamSize(
                        streamManager.getCategoryFilters().toDbValue())
                        - initialNumRowsInAdapter;
                if (newItems > 0) {
                    // Save scroll position before adapter changes is made.
                    int firstVisible = lv.getFirstVisiblePosition();
                    // The first visible position is read before this swap, because the swap shifts
                    // rows down by newItems.
                    newsContentAdapter.changeCursor(getContentProvider().getStreamCursor(
                            streamManager.getCategoryFilters().toDbValue()), newItems);

                    // Don't show the notification if we're scrolling to the top
                    if (firstVisible > newItems && !shouldHideNewStoriesNotification
                            && !scrollToTop && newStoriesNotificationView != null) {

                        // The notice shows only when the reader is further down than the new rows,
                        // so it does not show when the new rows are already visible.
                        newStoriesNotificationView.startShowing(newItems);
                    }

                    if (scrollToTop) {
                        // snap back to top
                        lv.smoothScrollToPosition(0);
                    } else {
                        // Add to current position
                        int currentPosition = firstVisible - lv.getHeaderViewsCount() + newItems;
                        // Shifts the selection by the added rows so the same story stays in view.
                        // For example, first visible 10 with one header and 3 new rows gives 12,
                        // and setSelection then adds the header back to select row 13.
                        setSelection(lv, currentPosition);
                    }
                }
            }
        }
    }

    /**
     * The notification view is optional in the layout. A tap records how many new stories it
     * showed and scrolls to the top.
     */
    private void initNewStoriesNotification(final ListView lv) {
        newStoriesNotificationView = (NewStoriesNotificationView) getView().findViewById(
                R.id.newStoriesNotificationView);

        if (newStoriesNotificationView != null) {
            newStoriesNotificationView.setListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    TrackingUtil.sendStreamNotificationClickImpression(newStoriesNotificationView
                            .getNumberOfNewStories());

                    fastScrollToTop(lv);
                }
            });
        }
    }

    /**
     * Showing a toast while the activity is gone or finishing is skipped.
     */
    private void showToast(int message) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ToastManager.getInstance().showMessage(activity, message);
        }
    }

    /**
     * Ends the refresh animation, which also logs the refresh time, and hides the footer loader.
     */
    private void onError() {
        setOnRefreshComplete();
        footerView.hide();
    }

    /**
     * True only after a failure and while less than waitTimeOnFailure has passed. For example, a
     * failure 150 ms ago with a 200 ms wait skips loading.
     */
    private boolean shouldSkipInflation() {
        return lastFailureTimestamp != 0
                && SystemClock.elapsedRealtime() - lastFailureTimestamp < waitTimeOnFailure;
    }

    /**
     * At the top only when the first adapter row is visible and its view starts at offset 0, so a
     * partly scrolled first row does not count.
     */
    private boolean isListViewAtTop(int firstVisibleItem) {
        return (firstVisibleItem == 0) && (lv != null) && (lv.getChildAt(0) != null)
                && (lv.getChildAt(0).getTop() == 0);
    }

    /**
     * Jumps close to the top before smooth scrolling so the animation covers only a few rows. On
     * API 14 and 15 it jumps to row 2; elsewhere it jumps to row 20 only when the list is further
     * down than that.
     */
    private void fastScrollToTop(ListView lv) {
        // Smooth scrolling over long distances is avoided on API 14 and 15.

        int smoothScrollingThreshold = 20;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lv.setSelection(2);
            lv.smoothScrollToPosition(0);
        } else {
            if (lv.getFirstVisiblePosition() > smoothScrollingThreshold) {
                lv.setSelection(smoothScrollingThreshold);
            }
            lv.smoothScrollToPosition(0);
        }
    }

    /**
     * Ignored while there are no rows or the cursor is closed. It then works out the scroll
     * direction, fades the go-top button in or out on each change of direction, and passes the
     * scroll to visible ad views.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (newsContentAdapter.isEmpty() || newsContentAdapter.isCursorClosed()) {
            return;
        }

        // contains footview
        currentFirstVisibleItem = firstVisibleItem;
        currentVisibleItemCount = visibleItemCount;

        // Being at the very top counts as scrolling down, so the go-top button fades out once the
        // list is back at its start.
        if (previousFirstVisibleItem < firstVisibleItem || isListViewAtTop(firstVisibleItem)) {
            isScrollingUp = false;
        } else if (previousFirstVisibleItem > firstVisibleItem) {
            isScrollingUp = true;
        }

        // The button fades in only when the direction changes to up, and previousScrollingUp is
        // updated inside each branch so the animation is not restarted on every scroll callback.
        if (isScrollingUp && !previousScrollingUp && goTopButton != null) {
            goTopButton.setVisibility(View.VISIBLE);
            goTopButton.clearAnimation();
            final Animation fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            goTopButton.startAnimation(fadein);
            previousScrollingUp = isScrollingUp;
        } else if (!isScrollingUp && previousScrollingUp && goTopButton != null) {
            goTopButton.clearAnimation();
            final Animation fadeout = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.fadeout);
            goTopButton.startAnimation(fadeout);
            fadeout.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (goTopButton != null) {
                        goTopButton.setVisibility(View.GONE);
                    }
                }

            });
            previousScrollingUp = isScrollingUp;
        }

        // Ad views get scroll callbacks only while this page is selected. Non-ad children and null
        // child slots fail the instanceof test and are skipped.
        if (isFragmentSelected) {
            ListView lv = (ListView) view;
            for (int i = firstVisibleItem; i <= firstVisibleItem + visibleItemCount; i++) {
                View footerviewview = lv.getChildAt(i - firstVisibleItem);
                if (footerviewview instanceof AdUnitView) {
                    AdUnitView adView = (AdUnitView) footerviewview;
                    adView.onScroll(lv);
                }
            }
        }

        previousFirstVisibleItem = firstVisibleItem;
    }

    /** Stream Listview specific methods */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // pause image loading while flinging, resume when idle
        ImageLoader loader = ImageLoader.getInstance();

        // During a fling, image loading is paused and article-view tracking is turned off, then
        // both resume when the list settles.
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            newsContentAdapter.enableTrackingArticlesViewed(true);
            loader.resume();
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            newsContentAdapter.enableTrackingArticlesViewed(false);
            loader.pause();
            break;
        default:
            break;
        }
        
        // A touch scroll always ends the refresh state, and a fling ends it only if a refresh is
        // showing.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || (scrollState == OnScrollListener.SCROLL_STATE_FLING && plvisRefreshing())) {
            setOnRefreshComplete();
        }

        // Coming to rest at the very top hides the new-stories notice, because the new rows are
        // then in view.
        if (currentFirstVisibleItem == 0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            checkAndHideNewStoriesNotification();
        }

        // Uses the positions cached by onScroll, since this callback gives only the state, and
        // passes the state to each visible ad view.
        if (isFragmentSelected) {
            for (int i = currentFirstVisibleItem; i <= currentFirstVisibleItem
                    + currentVisibleItemCount; i++) {
                View footerviewview = view.getChildAt(i - currentFirstVisibleItem);
                if (footerviewview instanceof AdUnitView) {
                    AdUnitView adView = (AdUnitView) footerviewview;
                    adView.onScrollStateChanged(scrollState);
                }
            }
        }
    }

    /**
     * Callback for when a new Breaking News notification has been received
     */
    public void onNewsNotificationPresent(String uuid) {
        // the server sent out a breaking news/top news notification, make a stream
        // call to refresh data
        this.streamManager.initiateAutoStreamRequest();
    }

    /**
     * Does nothing unless breaking news display is enabled. Otherwise the new-stories notice is
     * turned off while a breaking story may be shown.
     */
    public void onNewsNotificationUpdate(String uuid) {

        if (DoublePlay.getInstance().getBreakingNewsDisplayEnabled()) {
            if (newStoriesNotificationView != null) {
                newStoriesNotificationView.disableNewStoriesNotification();
            }

            // A null or empty list for the uuid shows nothing.
            List<BreakingNews> breakingNews = getContentProvider().getBreakingNews(uuid);
            if (breakingNews == null || breakingNews.isEmpty()) {
                // We should always have something if we receive a notification
            } else {
                String savedBreakingNewId = SharedStore.getInstance().getString(
                        "LastBreakingNewId",
                        null);
                // A uuid equal, ignoring case, to the stored "LastBreakingNewId" hides the sticky
                // view. Any other uuid fills it from the first breaking-news entry.
                if (savedBreakingNewId != null
                        && savedBreakingNewId.compareToIgnoreCase(uuid) == 0) {
                    if (brNewsStickyView != null) {
                        brNewsStickyView.hide();
                    }
                } else {
                    String subHead = breakingNews.get(0).getTitle();
                    Integer orderNumber = breakingNews.get(0).getSeverity();
                    Integer revision = breakingNews.get(0).getRevision();
                    String category = breakingNews.get(0).getType();

                    if (brNewsStickyView != null) {
                        brNewsStickyView.modifyBreakingNewsSticky(getView(), this, uuid, subHead,
                                orderNumber, revision, category);
                        brNewsStickyView.show();
                    }
                }
            }
        }
    }

    /**
     * Turns the new-stories notice back on, redraws the rows, and closes the breaking-news bar.
     */
    public void onNewsNotificationAbsent() {
        if (newStoriesNotificationView != null) {
            newStoriesNotificationView.enableNewStoriesNotification();
        }

        this.newsContentAdapter.notifyDataSetChanged();

        // Close sticky view.
        if (brNewsStickyView != null) {
            brNewsStickyView.hide();
        }
    }

    /**
     * Applies the palette at once if it is ready, and also registers under postcardTag so later
     * palette changes recolor the list and header. onDestroyView removes it with the same tag.
     */
    protected void initTheme() {
        PostcardThemeLoader.IPostcardThemePaletteColorListener postcardListener =
                new PostcardThemeLoader.IPostcardThemePaletteColorListener() {

                    @Override
                    public void onPaletteReady() {
                        DoublePlayPaletteMapper theme = DoublePlayPaletteMapper
                                .getInstance();
                        int bgColor = theme.getBackgroundOverlayColor();
                        lv.setBackgroundColor(bgColor);
                        lv.invalidateViews();

                        streamHeader.loadTheme();
                    }
                };

        if (DoublePlayPaletteMapper.getInstance().isThemeReady(getActivity())) {
            postcardListener.onPaletteReady();
        }

        PostcardThemeLoader.registerPostcardThemePaletteColorListener(postcardTag,
                postcardListener);
    }

    /**
     * Translate a stream position to a view position.
     *
     * @param positionInStream Position in stream.
     * @return Position in view.
     */
    public int getPositionInView(int positionInStream) {
        // With no adapter or a closed cursor the position is returned unchanged.
        // getPositionInStream below does the same for the reverse mapping.
        if (newsContentAdapter != null && !newsContentAdapter.isCursorClosed()) {
            return newsContentAdapter.getPositionInView(positionInStream);
        } else {
            return positionInStream;
        }
    }

    /**
     * Translate a view position to a stream position.
     *
     * @param positionInView Position in view.
     * @return Position in stream.
     */
    public int getPositionInStream(int positionInView) {
        if (newsContentAdapter != null && !newsContentAdapter.isCursorClosed()) {
            return newsContentAdapter.getPositionInStream(positionInView);
        } else {
            return positionInView;
        }
    }

    /**
     * Stored content is cleared before the loader reloads, so the new cursor does not mix in
     * cached items.
     */
    private void forceLoad() {
        ContentUpdateManager.clearStoredContent();
        streamLoader.forceLoad();
    }

    /**
     * Ends the refresh animation when there is a list, and in every case may log the timing of a
     * user pull.
     */
    protected void setOnRefreshComplete() {
        if(plv != null) {
            plv.onRefreshComplete();
        }

        // Log refresh time when refresh is complete.
        logRefreshTime();
    }

    protected void plvsetRefreshing() {
        if(plv != null) {
            plv.setRefreshing();
        }
    }

    protected boolean plvisRefreshing() {
        return plv != null ? plv.isRefreshing() : false;
    }

    /**
     * Check if content provider is empty. If so, refresh data from network.
     *
     * @param isUrgent whether to show the pull-to-refresh loading animation
     */
    public void refreshStreamIfEmpty(boolean forcePull, final boolean isUrgent) {
        // Fetches at once when shouldForceRefresh says so. Otherwise the row count is read in the
        // background and a fetch starts only when the category has no rows.
        boolean refresh = shouldForceRefresh(forcePull);

        if (refresh) {
            // The caller's isUrgent is passed as the animation flag, and
            // needDelayForPullToRefreshLoadingView chooses whether to wait 500 ms first.
            startGetStream(isUrgent, needDelayForPullToRefreshLoadingView());
        } else {
            DoublePlayThreadPool.executeAsyncTask(new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... nothing) {
                    return getContentProvider().getStreamSize(
                            streamManager.getCategoryFilters().toDbValue());
                }

                @Override
                protected void onPostExecute(Integer streamSize) {
                    if (streamSize <= 0) {
                        startGetStream(isUrgent, needDelayForPullToRefreshLoadingView());
                    }
                }
            }, new Void[0]);
        }
    }

    /**
     * Adds a custom view to the stream header.
     *
     * @param customView
     */
    public void addCustomHeaderView(View customView) {
        streamHeader.addView(customView);
    }

    /**
     * Always true here, so refreshStreamIfEmpty delays its fetch by 500 ms. Override to return
     * false and fetch at once.
     */
    protected boolean needDelayForPullToRefreshLoadingView() {
        return true;
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setLocationChangedListner(LocationChangedListener locationChangedListener) {
        this.locationChangedListener = locationChangedListener;
    }

    /**
     * Always false when forceRefresh is false. With side swipe enabled, a refresh stored less than
     * 3 minutes ago also gives false and marks the cold-start data fresh. For example, a refresh
     * 60 s ago returns false.
     */
    public boolean shouldForceRefresh(boolean forceRefresh) {
        long now = SystemClock.elapsedRealtime();
        String categoryRefreshKey = CategoryManager.getInstance().getCategoryRefreshKey(streamManager.getCategoryFilters());
        boolean refresh = true;
        if (StringUtils.isNotBlank(categoryRefreshKey)) {
            long lastRefreshTimeInMS = SharedStore.getInstance().getLong(categoryRefreshKey, 0L);
            if (DoublePlay.getInstance().isCategorySideSwipeEnabled()
                    && (now - lastRefreshTimeInMS) < DATA_FETCH_MINIMUM_INTERVAL_MS) {
                refresh = false;
                PerformanceUtil.coldStartStaleDataIsFresh();
            }
        }
        return refresh && forceRefresh;
    }

    /**
     * Stores the time only with side swipe enabled and when FeedSections has an entry for this
     * category's string, so other categories keep no refresh time.
     */
    private void setRefreshTimestamp(long lastRefreshTime) {
        if (DoublePlay.getInstance().isCategorySideSwipeEnabled()) {
            FeedSections feedSection = FeedSections.getInstance(getActivity());
            if (feedSection.get(streamManager.getCategoryFilters().toString()) != null) {
                String categoryRefreshKey = CategoryManager.getInstance().getCategoryRefreshKey(
                        streamManager.getCategoryFilters());
                if (StringUtils.isNotBlank(categoryRefreshKey)) {
                    SharedStore.getInstance().setLong(categoryRefreshKey, lastRefreshTime);
                }
            }
        }
    }

    /**
     * Called after a completed refresh and after refresh errors. Empty here.
     */
    protected void onPostNewsStreamRefreshedEvent() {
        // Override in subclass to implement additional actions
    }

    protected void onPostProcessorErrorEvent() {
        // Override in subclass to implement additional actions
    }

    public AdapterDelegate getAdapterDelegate() {
        return adapterDelegate;
    }

    /**
     * Utility method to provide a custom StreamAdsThemeHelper, that will be used to display
     * APV ads with the custom StreamAdsThemeHelper's theme.
     * To provide a custom StreamAdsThemeHelper (aka theme) override this method and
     * return a new instance of your customized StreamAdsThemeHelper. For ex:
     *
     * AdUnitTheme adUnitTheme = new AdUnitTheme.Builder()
     *                 .setAdUnitBackground(myCustomBackgroundDrawbale)
     *                 .setAdContainerMargins(new int[] { 0, 0, 0, 0 })
     *                 .build();
     *
     * StreamAdsThemeHelper streamAdThemeHelper = new StreamAdsThemeHelper();
     * streamAdThemeHelper.setAdUnitTheme(adUnitTheme);
     * return streamAdThemeHelper;
     */
    protected StreamAdsThemeHelper getAdThemeHelper() {
        // The padding and margin arrays are passed to AdUnitTheme.Builder as they are. Override
        // this method for other values.
        AdUnitTheme adUnitTheme = new AdUnitTheme.Builder()
                .setAdUnitBackground(
                        getActivity().getResources().getDrawable(R.drawable.card_background))
                .setAdBackground(getActivity().getResources().getDrawable(R.drawable.bg_card))
                .setAdContainerPaddings(new int[] { 0, 0, 6, 6 })
                .setAdContainerMargins(new int[] { 12, 6, 6, 2 })
                .build();
        StreamAdsThemeHelper streamAdThemeHelper = new StreamAdsThemeHelper();
        streamAdThemeHelper.setAdUnitTheme(adUnitTheme);
        return streamAdThemeHelper;
    }

    /**
     * Override in subclass to use your own DoublePlay error handler if needed.
     */
    protected DoublePlayErrorHandler getErrorHandler() {
        // Refresh failures show a connection or content toast. Inflate failures show nothing, so a
        // failed load-more only shows the footer loader.
        return new DoublePlayErrorHandler() {

            @Override
            public void onRefreshNetworkErrorEvent(RefreshNetworkErrorEvent errorEvent) {
                showToast(R.string.dpsdk_connection_error);
            }

            @Override
            public void onRefreshDataErrorEvent(RefreshDataErrorEvent errorEvent) {
                showToast(R.string.dpsdk_content_error);
            }

            @Override
            public void onInflateDataErrorEvent(InflateDataErrorEvent errorEvent) {
                // Left empty so that inflate data errors show no message to the user.
                // Override to show a Toast if needed.
            }

            @Override
            public void onInflateNetworkErrorEvent(InflateNetworkErrorEvent errorEvent) {
                // Left empty so that inflate network errors show no message to the user.
                // Override to show a Toast if needed.
            }
        };
    }

    private void logRefreshTime() {
        // Logs only when a user pull set the start time. For example, a pull started 1800 ms
        // before completion logs 1800, and resetting to -1 logs each pull once.
        if (mPullToRefreshStartTime > 0) {
            long refreshTime = System.currentTimeMillis() - mPullToRefreshStartTime;
            LogRefreshTimeDoublePlayAction refreshTimeAction =
                    new LogRefreshTimeDoublePlayAction(refreshTime);
            DoublePlayExperimentManager.getInstance().executeAction(refreshTimeAction);
            mPullToRefreshStartTime = -1;
        }
    }

    /**
     * Sent to the experiment manager once the cold-start stale time has ended.
     */
    static class ColdStartStaleTimeDoublePlayAction implements DoublePlayAction {
        @Override
        public void executeAction() {
            PerformanceUtil.logColdStartStaleTime();
        }
    }

    /**
     * Holds the measured duration so the experiment manager can log it when the action runs.
     */
    private static class LogRefreshTimeDoublePlayAction implements DoublePlayAction {

        final long mRefreshTime;

        public LogRefreshTimeDoublePlayAction(long refreshTime) {
            mRefreshTime = refreshTime;
        }

        @Override
        public void executeAction() {
            PerformanceUtil.logRefreshTime(mRefreshTime);
        }
    }

    private class StreamSizeQueryTaskImpl extends StreamSizeQueryTask {

        public StreamSizeQueryTaskImpl(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A null or non-positive count shows the footer's no-stories message, and any stories
            // hide the footer.
            boolean noStoriesToShow = result == null
                    || result.intValue() <= 0;
            if (noStoriesToShow) {
                footerView.showNoStoriesMessage();
            } else {
                footerView.hide();
            }
        }
    }

    private class LoadContentsFromDbTaskImpl extends LoadContentsFromDbTask {

        public LoadContentsFromDbTaskImpl(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // The new cursor holds the inflated rows. Calling onContentInflateSuccess then clears
            // isInflating and the backoff so the next load-more can run.
            newsContentAdapter.changeCursor(result);
            onContentInflateSuccess();
        }
    }
}

package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.MergeCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.ContentCursorPagerAdapter;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.doubleplay.interfaces.content.LaunchOriginHelper;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.io.controller.SaveForLaterController;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.event.InflateDataErrorEvent;
import com.yahoo.doubleplay.io.event.MySavesChangedEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.event.NewsStreamRefreshedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.task.ContentsAsyncTaskLoader;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.view.content.MagazineArticleView;
import com.yahoo.doubleplay.view.content.SwipeHintOverlay;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Pages through the stream's articles and ads from a database cursor. It fetches more rows near
 * the end, backs off after failed fetches, and shows a swipe hint once per install.
 */
public class ContentPagerFragment extends Fragment implements ViewPager.OnPageChangeListener{

    private static final String ARG_KEY_CONTENT_POSITION    = "com.yahoo.doubleplay.fragment.ContentPagerFragment.ARG_CONTENT_POSITION";
    private static final String ARG_KEY_STREAM_LAUNCHED_FROM    = "com.yahoo.doubleplay.fragment.ContentPagerFragment.ARG_KEY_STREAM_LAUNCHED_FROM";
    private static final String ARG_KEY_STREAM_CATEGORY_FILTERS = "com.yahoo.doubleplay.fragment.ContentPagerFragment.ARG_KEY_STREAM_CATEGORY_FILTERS";
    private static final String ARG_KEY_CONTENT_CATEGORY    = "com.yahoo.doubleplay.fragment.ContentPagerFragment.ARG_KEY_CONTENT_CATEGORY";
    private static final String ARG_KEY_CONTENT_UUID        = "com.yahoo.doubleplay.fragment.ContentPagerFragment.ARG_KEY_CONTENT_UUID";

    /** The number of items left to trigger for fetching more. */
    private static final int NUM_ITEMS_LEFT_TO_TRIGGER_FETCH = 10;

    /** Number of items fetched per request.  */
    private static final int NUM_ITEMS_TO_INFLATE = 5;

    /** The margin in dp between the pages of the {@link ViewPager} */
    private static final int VIEW_PAGER_PAGE_MARGIN_IN_DP = 4;

    /** Initial amount of time to wait is 200ms on inflate failure. */
    private static final long INITIAL_WAIT_TIME_ON_FAILURE_MS = 200L;

    /** Max amount of time to wait is 20 seconds on inflate failure. */
    private static final long MAX_WAIT_TIME_ON_FAILURE_MS = 20000L;

    /** Delay before the swipe hint overlay is shown, in milliseconds */
    private static final long SWIPE_HINT_DELAY_IN_MS = 300L;

    /** The time after which the swipe hint overlay is dismissed automatically (post delay), in ms */
    private static final long SWIPE_HINT_SHOWN_DURATION_IN_MS = 5500L;

    /** The duration of the swipe hint being dismissed */
    private static final long SWIPE_HINT_DISMISS_ANIM_DURATION = 400L;

    /** Delay after which the swipe hint will get dismissed by the touch listeners, in ms */
    private static final long SWIPE_HINT_DISMISSAL_DELAY_IN_MS = 100L;

    /** Interface link for sharing listener */
    private OnShareClickListener mOnShareClickListener = null;

    /** True if a page has been swiped. */
    private boolean mHasSwiped = false;

    /** A flag indicating if the swipe hint overlay has been shown before. */
    private boolean mHasSwipeHintAlreadyBeenShown = false;

    /** A flag within a screen session indicating if the swipe hint was dismissed. */
    private boolean mWasSwipeHintDismissed = false;

    /** Popup window that is used to display the swipe hint overlay. */
    private PopupWindow mSwipeHintOverlay;

    /** Touch listener used for the swipe hint overlay. */
    private View.OnTouchListener mSwipeHintTouchListener;

    /**
     * Boolean flag used to determine if a check for the swipe hint should be made.
     * This is because the overlay requires the view to be initialized for it to be added
     * as a subview.
     */
    private boolean mShouldCheckSwipeHintOnViewInitialized = false;

    /** True if the swipe hint was shown and no page has been selected since. */
    private boolean mHintWasShown = false;

    /** Used for swipe hint overlay, initial and dismissing */
    private Handler mDelayHandler = new Handler(Looper.getMainLooper());

    /** Current category */
    private String mCategory;

    /** Used to determine if an article should get launched based off of the current category chosen from the side bar */
    private CategoryFilters mCurrentCategoryFilters;

    /** Category filters for the stream launched from the intent */
    private CategoryFilters mStreamCategoryFilters;

    /** Stream launch from BigTop or the stream */
    private int mLaunchedFrom;

    /** The id for the current selected news */
    private String mUuid;

    /** The current position of the page */
    private int mCurrentPosition = -1;

    /** The content provider helper */
    private ContentProviderHelper mContentProvider;

    /** The stream controller to make requests */
    private StreamController mStreamController;

    /** The controller to save articles. */
    private SaveForLaterController mSaveForLaterController;

    /** The currently visible ad view. */
    private AdUnitView mLastAdView;

    /** If the stream should reload. This means refreshed or logging flows that perform queries */
    private boolean mShouldReloadStream = false;

    /**
     * Boolean to see if the user has logged in while in this view pager stack.
     * This is mostly for the scenario where the user has not logged in and the save flow was initiated.
     * */
    private boolean mHasLoggedIn = false;

    /** Tracks if save status changed */
    private boolean mHasSaveStatusChanged = false;

    /** The adapter used for the view pager*/
    private ContentCursorPagerAdapter mAdapter;

    /** The ViewPager used to show each of the pages */
    private ViewPager mContentViewPager;

    /** The progress bar view loader */
    private ProgressBar mContentLoadingView;

    /** The content pager host. */
    private ContentPagerHost mContentPagerHost;

    private Loader<MergeCursor> mStreamLoader;

    /** Flag indicating if currently inflating is in progress. */
    private volatile boolean mIsCurrentlyInflating = false;

    /** Holds the most recent timestamp of when inflation resulted in error. */
    private volatile long mLastFailureTimestamp = 0L;

    /** The current interval to wait for until the next inflate request can execute. */
    private volatile long mWaitTimeOnFailure = 0L;

    /**
     * A host container that receives page selection events.
     */
    public static interface ContentPagerHost {
        public void onPageSelected(int position);
    }

    /**
     * Factory method for creating a new {@link ContentPagerFragment}
     *
     * @param categoryFilters The content filters for the current view
     * @param position        The position that should be selected in the stream
     * @param category        The current category
     * @param uuid            The content uuid
     * @param launchedFrom    Stream launch from
     * @return A new instance of a {@link ContentPagerFragment}
     */
    public static ContentPagerFragment newInstance(CategoryFilters categoryFilters, int position,
                                                   String category, String uuid, int launchedFrom) {
        final ContentPagerFragment fragment = new ContentPagerFragment();
        final Bundle args = createArgs(categoryFilters, position, uuid, category, launchedFrom);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and removed in onDetach, so login callbacks only arrive while attached.
        DoublePlay.getInstance().getAccountManagerAdapter().addListener(mAccountLoginListener);
        mContentProvider = ContentProviderFactory.getContentProvider(activity);
        mStreamController = ControllerFactory.getStreamController(activity);
        mSaveForLaterController = ControllerFactory.getSaveForLaterController(activity);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            mLaunchedFrom = LaunchOriginHelper.extractLaunchOrigin(arguments, ARG_KEY_STREAM_LAUNCHED_FROM);
            // Missing arguments leave the position at -1. A missing position key gives 0.
            mCurrentPosition = arguments.getInt(ARG_KEY_CONTENT_POSITION, 0);
            mStreamCategoryFilters = arguments.getParcelable(ARG_KEY_STREAM_CATEGORY_FILTERS);
            mCategory = arguments.getString(ARG_KEY_CONTENT_CATEGORY);
            mUuid = arguments.getString(ARG_KEY_CONTENT_UUID);
        }

        if (activity instanceof ContentPagerHost) {
            mContentPagerHost = (ContentPagerHost) activity;
        }

        if (activity instanceof OnShareClickListener) {
            mOnShareClickListener = (OnShareClickListener) activity;
        }

        // reset the login state in case this instance was cached
        mHasLoggedIn = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // reset the login state in case this instance was cached
        mHasLoggedIn = false;

        if (mOnShareClickListener != null) {
            mOnShareClickListener = null;
        }

        if (mContentPagerHost != null) {
            mContentPagerHost = null;
        }

        DoublePlay.getInstance().getAccountManagerAdapter().removeListener(mAccountLoginListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.content_pager, container, false);

        // Setup views
        mContentLoadingView = (ProgressBar) v.findViewById(R.id.pbContentLoading);
        mContentViewPager = (ViewPager) v.findViewById(R.id.contentViewPager);

        // Initialize adapter and view pager references
        initAdapterAndViewPager();

        return v;
    }

    /**
     * Init all loaders
     */
    private void initLoaders() {
        // restartLoader drops any earlier loader with id 0, so these callbacks, which use this
        // instance's adapter, are the ones that receive results.
        mStreamLoader = getLoaderManager().restartLoader(
            0,
            null,
            new LoaderManager.LoaderCallbacks<MergeCursor>() {
                @Override
                public Loader<MergeCursor> onCreateLoader(int id, Bundle args) {
                    return createContentsAsyncTaskLoader();
                }

                @Override
                public void onLoadFinished(Loader<MergeCursor> loader, MergeCursor data) {
                    mAdapter.changeCursor(data);
                    // A finished load also ends any pending inflate, which re-allows fetchMore.
                    onInflateSuccess();
                }

                @Override
                public void onLoaderReset(Loader<MergeCursor> loader) {
                }
            }
        );
    }

    /**
     * Factory method for a {@link AsyncTaskLoader} used to load stream data.
     */
    protected AsyncTaskLoader<MergeCursor> createContentsAsyncTaskLoader() {
        return new ContentsAsyncTaskLoader(getActivity(), new ContentsAsyncTaskLoader.OnLoadListener() {
            @Override
            public CategoryFilters getLoadCategory() {
                // The filters are read when each load runs, not when the loader is built.
                return mCurrentCategoryFilters;
            }

            @Override
            public boolean isLaunchFromBigTop() {
                return isBigTopLaunch();
            }
        });
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because onLoadFinished writes into mAdapter.
        initLoaders();

        if (isAdapterEmpty()) {
            loadStream(mCurrentCategoryFilters);
        }

        // Scroll to the selected article
        mContentViewPager.setCurrentItem(mCurrentPosition);
        // Jumping to a nonzero position fires onPageSelected, and because mCurrentPosition is no
        // longer -1 that sets mHasSwiped. This programmatic jump must not count as a user swipe.
        mHasSwiped = false;

        // Position 0 is the pager's starting item, so selecting it fires no onPageSelected. The
        // read mark and ad impression are therefore done here, and only when at least one item
        // exists.
        if (mCurrentPosition == 0
        && mAdapter.getCount() >= 1) {
            markContentRead(mCurrentPosition);
            sendAdImpression(mCurrentPosition);
        }

        Content content;
        // Before any rows are loaded, a stub built from the uuid and category arguments lets the
        // screen view still be tracked.
        if (mAdapter.getCount() > 0) {
            content = mAdapter.getContent(mCurrentPosition);
        } else {
            content = new Content.Builder()
                .uuid(mUuid)
                .category(mCategory)
                .id(mUuid)
                .build();
        }

        boolean hasImage = !TextUtils.isEmpty(content.getThumbnailUrl())
            || !TextUtils.isEmpty(content.getCardImageUrl());
        // The layout type reported only depends on whether the content has a thumbnail or card
        // image URL.
        int layoutType = hasImage
            ? 15
            : 2;
        TrackingUtil.logArticleDetailScreenView(layoutType, mCurrentPosition, content);
        TrackingUtil.flurryLogArticleReadStart(mUuid, mCurrentPosition);

        // The hint needs the view to exist, so the check only sets a flag here and onResume acts
        // on it.
        if (!SharedStore.getInstance().getBoolean("key_has_shown_swipe_hint", false)) {
            mShouldCheckSwipeHintOnViewInitialized = true;
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only reloads if a login succeeded in the meantime. The result code is not checked.
            case 1200:
                if (mHasLoggedIn) {
                    loadStream(mCurrentCategoryFilters);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ConfigManager.getInstance(getActivity()).activityStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration delivers the latest sticky events posted while this fragment was
        // paused. It is paired with unregister in onPause.
        EventBus.getDefault().registerSticky(this);

        // Events are unregistered in onPause, so the end of an inflate that was in flight while
        // paused can be missed. The database is read again here instead. With an empty adapter
        // there is nothing to append after, so the flag is cleared to allow later fetches.
        if (mIsCurrentlyInflating) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // Retry in case it failed before.
                final String lastCid = getLastIdInAdapter();
                if (StringUtils.isNotBlank(lastCid)) {
                    appendContentsToAdapter(lastCid);
                }
            } else {
                mIsCurrentlyInflating = false;
            }
        }

        // Guaranteed that any view-related operation will be executed after
        // onViewCreated().
        if (mShouldCheckSwipeHintOnViewInitialized &&
                !mHasSwipeHintAlreadyBeenShown && !mWasSwipeHintDismissed) {
            checkAndShowSwipeHint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        // The read session is closed before the fragment stops.
        TrackingUtil.flurryLogArticleReadEnd();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drop pending swipe hint callbacks and close the overlay window with the view.
        mDelayHandler.removeCallbacksAndMessages(null);
        if (mSwipeHintOverlay != null) {
            mSwipeHintOverlay.dismiss();
            mSwipeHintOverlay = null;
            mSwipeHintTouchListener = null;
        }

        // nullify the cursor adapter.
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**************************************************************************
     * OnPageChangeListener.
     *************************************************************************/

    @Override
    public void onPageSelected(int position) {
        // track the interaction from the user
        onPageSwiped(mCurrentPosition, position);
        if (mCurrentPosition != -1) {
            mHasSwiped = true;
        }
        markContentRead(position); // Update the read status
        sendAdImpression(position);
        mCurrentPosition = position;
        notifyAdForAutoPlay();

        TrackingUtil.logArticleDetailScreenView(0,
                mCurrentPosition, mAdapter.getContent(mCurrentPosition));

        // If we showed the swipe hint...
        if (mHintWasShown) {
            mHintWasShown = false;
            // ...then it is most likely that the user saw the hint and and swiped because of it
            TrackingUtil.sendArticleDetailSwipeAfterHint();
        }

        // The My Saves category is never paginated from here.
        if (!CategoryManager.getInstance().isCategoryMySaves(mCurrentCategoryFilters)) {
            fetchMore(position);
        }

        // Lets the options menu be rebuilt for the newly selected page.
        getActivity().supportInvalidateOptionsMenu();

        if (mContentPagerHost != null) {
            mContentPagerHost.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The future state that the {@link ViewPager} is in: idle, settling, or dragging
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * @return true if swipe hint overlay is being displayed, or
     *         false otherwise
     */
    public boolean isHintOverlayShowing() {
        // Once dismissal starts, this reports false even though the popup stays on screen through
        // the 100 ms delay and the 400 ms fade.
        return mSwipeHintOverlay != null && mSwipeHintOverlay.isShowing() && !mWasSwipeHintDismissed;
    }

    /**
     * Allows external classes to dismiss the hint overlay.
     * Useful if, for example, the user taps on the navigation header's hamburger menu button
     * before interacting with the hint itself.
     */
    public void onDismissHintOverlay() {
        if (mSwipeHintTouchListener != null) {
            // The listener reads neither argument, so nulls are passed.
            mSwipeHintTouchListener.onTouch(null, null);
        }
    }

    /**
     * Stream refreshed, update adapter.
     */
    public void onEventMainThread(NewsStreamRefreshedEvent event) {
        // The sticky event is consumed here so the next sticky registration in onResume does not
        // apply the same refresh again.
        EventBus.getDefault().removeStickyEvent(NewsStreamRefreshedEvent.class);
        String currentCategory = mCurrentCategoryFilters != null ?
            mCurrentCategoryFilters.toString() : "";

        String eventCategory = event.getCategory() != null ?
            event.getCategory().toString() : null;
        // With no current filters this compares against "". An event with no category gives null,
        // and equalsIgnoreCase(null) is false, so such an event never matches.
        if (currentCategory.equalsIgnoreCase(eventCategory)) {
            if (mContentLoadingView != null) {
                mContentLoadingView.setVisibility(View.GONE);
            }

            // refreshStream has already swapped in the new cursor. If it is empty, loadStream
            // reads it again, starts a network auto refresh and shows the spinner that was just
            // hidden.
            if (refreshStream() > 0) {
                resetToFirstArticle();
            } else {
                loadStream(mCurrentCategoryFilters);
            }
            mShouldReloadStream = true;
        }
    }

    /**
     * Used to reload the stream cursor after successful inflate request.
     *
     * @param event
     */
    public void onEventMainThread(NewsInflatedEvent event) {
        // The host is told to reload, and this pager's loader is forced to pick up the inflated
        // rows.
        mShouldReloadStream = true;
        forceLoadContent();
    }

    /**
     * Failure during inflate request.
     *
     * @param event
     */
    public void onEventMainThread(InflateDataErrorEvent event) {
        mIsCurrentlyInflating = false;
        // The failure time starts the backoff window checked by shouldSkipInflation.
        mLastFailureTimestamp = SystemClock.elapsedRealtime();
        if (mWaitTimeOnFailure == 0L) {
            mWaitTimeOnFailure = INITIAL_WAIT_TIME_ON_FAILURE_MS;
        } else {
            // Failures back off exponentially: 200, 400, 800, 1600, 3200, 6400 and 12800 ms, then
            // 25600 is capped to 20000. From the eighth consecutive failure on, every wait is 20
            // seconds.
            mWaitTimeOnFailure = Math.min(mWaitTimeOnFailure << 1, MAX_WAIT_TIME_ON_FAILURE_MS);
        }
    }

    /**
     * Used for remove the saved item when an item has already been added.
     * and update the state of the save icon.
     *
     * @param event
     */
    public void onEventMainThread(MySavesChangedEvent event) {
        // The sticky event is removed only in the My Saves category. Otherwise it stays for later
        // sticky subscribers.
        if (isCurrentCategoryMySaves()) {
            EventBus.getDefault().removeStickyEvent(event);
        }

        updateSavedNewsItem(event.getUuid(), event.isSaved());
    }

    /**
     * @return the currentfragment being shown.
     */
    public ContentFragment getCurrentContentFragment() {
        return getPage(mCurrentPosition);
    }

    /**
     * @returns The position of the stream
     */
    public int getCurrentPositionInStream() {
        return mAdapter.getPositionInStream(mCurrentPosition);
    }

    /**
     * @return <code>true</code> if a stream refresh should
     *         be performed, <code>false</code> otherwise.
     */
    public boolean shouldReloadStream() {
        return mShouldReloadStream;
    }

    /**
     * @return <code>true</code> if the user has logged in while in this pager,
     *         <code>false</code> otherwise..
     */
    public boolean hasLoggedIn() {
        return mHasLoggedIn;
    }

    /**
     * @return <code>true</code> if mark as save for later page has saved(or deleted) the item
     *         <code>false</code> otherwise.
     */
    public boolean hasSaveStatusChanged() {
        return mHasSaveStatusChanged;
    }

    /**
     * @return true if a page has been swiped otherwise, false
     */
    public boolean hasSwiped() {
        return mHasSwiped;
    }

    /**
     * Saves or remove the save for later status of the current article.
     */
    public void saveContentForLater() {
        final Content contentFromAdapter = mAdapter.getContent(mCurrentPosition);

        if (contentFromAdapter != null) {
            final Content content = mContentProvider.getContent(contentFromAdapter.getUuid());

            if (content != null) {
                final ContentFragment currentContentFragment = getPage(mCurrentPosition);

                // reverse the current state and save it
                final String uuid = content.getUuid();
                // Toggles the save state. The local object, the visible page and the controller
                // are all updated.
                if (content.isSaved()) {
                    // Un save!
                    content.setIsSaved(false);

                    if (currentContentFragment != null) {
                        currentContentFragment.setSaved(false);
                    }

                    mSaveForLaterController.remove(uuid, uuid);

                } else {
                    // Save!
                    content.setIsSaved(true);

                    if (currentContentFragment != null) {
                        currentContentFragment.setSaved(true);
                    }

                    mSaveForLaterController.add(uuid, uuid);
                }

                // Reports the state after the toggle.
                TrackingUtil.sendSaveForLaterImpression(content.getUuid(), mCurrentPosition, content.isSaved());
            }
        }
    }

    public void updateTopicsPreferenceCheckBox(boolean isLike, boolean isCheck, int rowNum) {
        final ContentFragment contentFragment = getCurrentContentFragment();
        contentFragment.updateTopicsPreferenceCheckBox(isLike, isCheck, rowNum);
    }

    /**************************************************************************
     * PRIVATE HELPER METHODS.
     *************************************************************************/

    /**
     * Notifies {@link AdUnitView} that the page is showing, such that it can
     * properly play video content.
     */
    private void notifyAdForAutoPlay() {
        // Notify previous ad view.
        if (mLastAdView != null) {
            mLastAdView.onPageHidden();
            mLastAdView = null;
        }

        // Notify current ad view.
        final ContentFragment contentFragment = getCurrentContentFragment();
        if ((contentFragment != null) && (contentFragment.isAdContent())) {
            final View contentFragmentView = contentFragment.getView();
            if ((contentFragmentView != null) && (contentFragmentView instanceof AdUnitView)) {
                ((AdUnitView)contentFragmentView).onPageSelected();
                // Set the currently visible ad view.
                mLastAdView = (AdUnitView)contentFragmentView;
            }
        }
    }

    /**
     * Notifies the adapter that we're showing an ad.
     * @param currentPosition The current position
     */
    private void sendAdImpression(int currentPosition) {
        mAdapter.notifyAdShown(currentPosition);
    }

    /**
     * @return true if no content or ads is being shown
     */
    private boolean isAdapterEmpty() {
        return (mAdapter != null && (mAdapter.getCount() < 1));
    }

    /**
     * Used to sync the save state from the adapter to the UI.
     *
     * @param uuid
     * @param save for later or out of save for later
     */
    private void updateSavedNewsItem(String uuid, boolean save) {
        // The position starts at -1, and the cursor may have changed since it was set, so both
        // bounds are checked.
        if (mAdapter != null && mCurrentPosition >= 0 && mCurrentPosition < mAdapter.getCount()) {
            final Content contentItem = mAdapter.getContent(mCurrentPosition);
            // Only the page currently shown is synced. Events for other uuids change nothing here.
            if (contentItem != null
            && contentItem.getUuid() != null
            && contentItem.getUuid().equals(uuid)) {
                contentItem.setIsSaved(save);

                ContentFragment contentFragment = getPage(mCurrentPosition);

                // The global save status and mHasSaveStatusChanged are only updated when the page
                // fragment exists.
                if (contentFragment != null) {
                    contentFragment.setSaved(save);

                    // Set the save status of the content object
                    ContentUpdateManager.updateSaveStatus(uuid, save);

                    // tells that something has changed
                    mHasSaveStatusChanged = true;
                }
            }
        }
    }

    /**
     * Helper to populate the adapter.
     *
     * @param categoryFilters the category filters
     */
    private void loadStream(CategoryFilters categoryFilters) {
        // An empty local stream triggers a network refresh. Its NewsStreamRefreshedEvent later
        // reloads the pages.
        final int dbItemCount = refreshStream();
        if (dbItemCount == 0) {
            mStreamController.doAutoRefresh(categoryFilters, null);

            if (mContentLoadingView != null) {
                mContentLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mContentLoadingView != null) {
                mContentLoadingView.setVisibility(View.GONE);
            }
            resetToFirstArticle();
        }
    }

    /*
     * Ensures {@link mAdapter} is set to the latest {@link MergeCursor} from
     * {@link ContentProvider}
     *
     * @return The number of items in the newly loaded cursor
     */
    private int refreshStream() {
        final MergeCursor cursor = retrieveCursorFromContentProvider();
        mAdapter.changeCursor(cursor);
        // Returns the size of the cursor just handed to the adapter.
        return cursor.getCount();
    }

    /**
     * Displays the first article in the stream
     */
    private void resetToFirstArticle() {
        mCurrentPosition = 0;
        mContentViewPager.setCurrentItem(mCurrentPosition);

        // Get the font size preference from our stored preferences
        int fontSize = SharedStore.getInstance().getInt(
            "PREFERENCE_FONT_SIZE_KEY", 0);
        ContentFragment page = getPage(mCurrentPosition);
        // need the null check here because the page may not have been created
        if (page != null) {
            page.setFontSize(fontSize);
        }
        markContentRead(mCurrentPosition);

        mHasSwiped = false;
    }

    /**
     * Sets the font size for the related content.
     *
     * @param fontSize
     */
    private void setFontSize(int fontSize) {
        // The font size works across all articles
        final SharedStore sharedStore = SharedStore.getInstance();
        sharedStore.setInt("PREFERENCE_FONT_SIZE_KEY", fontSize);
        TrackingUtil.sendArticleFontSizeClickedImpression(fontSize);
        TrackingUtil.flurryLogArticleFontSelectClick(fontSize);

        // Update the current page and its neighbours
        final int totalItemCount = mAdapter.getCount();
        // The preference is stored and tracked even when there are no pages to update.
        if (totalItemCount <= 0) {
            return;
        }

        // Only the current page and its two neighbours are updated, since those are the pages the
        // pager keeps built by default.
        ContentFragment contentFragmentCurrent = getPage(mCurrentPosition);
        contentFragmentCurrent.setFontSize(fontSize);

        // Current Position - 1
        final int previousPosition = mCurrentPosition - 1;

        // Current Position + 1
        final int nextPosition = mCurrentPosition + 1;

        if (nextPosition >= 0 && nextPosition < totalItemCount) {
            final ContentFragment contentFragmentAfter = getPage(nextPosition);
            contentFragmentAfter.setFontSize(fontSize);
        }

        if (previousPosition >= 0 && previousPosition < totalItemCount) {
            final ContentFragment contentFragmentBefore = getPage(previousPosition);
            contentFragmentBefore.setFontSize(fontSize);
        }
    }

    /**
     * Returns the view that will be drawn over this fragment when the swipe hint is shown.
     */
    private PopupWindow getSwipeHintOverlay() {
        if (mSwipeHintOverlay == null) {
            final SwipeHintOverlay overlayView = new SwipeHintOverlay(getActivity());
            // Full-size, focusable and transparent. setTouchable(false) keeps the overlay from
            // consuming the touch that dismisses it.
            mSwipeHintOverlay = new PopupWindow(overlayView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
            mSwipeHintOverlay.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSwipeHintOverlay.setOutsideTouchable(false);
            mSwipeHintOverlay.setTouchable(false);
            mSwipeHintOverlay.setAnimationStyle(R.style.SwipeHintAnimations);

            mSwipeHintTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // The dismissed flag is shared with the auto-dismiss timer, so only the first
                    // trigger starts the fade.
                    if (!mWasSwipeHintDismissed) {
                        if (mSwipeHintOverlay.isShowing()) {
                            mWasSwipeHintDismissed = true;
                            mDelayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissSwipeHintOverlay();
                                }
                            }, SWIPE_HINT_DISMISSAL_DELAY_IN_MS);
                        }
                    }
                    // Returning false here allows the touch event to
                    // be delivered to the next View below this one;
                    // otherwise, the click event won't be generated.
                    return false;
                }
            };
        }

        return mSwipeHintOverlay;
    }

    /**
     * Dismiss the swipe hint overlay.
     */
    private void dismissSwipeHintOverlay() {
        final Animation dismissingAnimation =
            new AlphaAnimation(1.0F, 0.0F);
        dismissingAnimation.setDuration(SWIPE_HINT_DISMISS_ANIM_DURATION);
        // Keeps the view at alpha 0 after the fade, so it does not flash back before dismiss runs.
        dismissingAnimation.setFillAfter(true);
        dismissingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing the popup lets the click event be delivered
                // to the corresponding UI elements at that location.
                if (mSwipeHintOverlay != null) {
                    mSwipeHintOverlay.dismiss();
                }

                // Remove the touch listener since the overlay was removed.
                removeSwipeHintTouchListeners();
            }
        });

        // The swipe hint overlay is dismissed when this fade-out animation ends.
        if (mSwipeHintOverlay != null && mSwipeHintOverlay.getContentView() != null) {
            mSwipeHintOverlay.getContentView().startAnimation(dismissingAnimation);
        }
    }

    /**
     * Sets the touch listeners for the swipe hint overlay
     */
    private void setSwipeHintTouchListeners() {
        if (mSwipeHintTouchListener != null && mContentViewPager != null) {
            mContentViewPager.setOnTouchListener(mSwipeHintTouchListener);
        }
    }

    /**
     * Removes the touch listeners for the swipe hint overlay
     */
    private void removeSwipeHintTouchListeners() {
        if (mContentViewPager != null) {
            mContentViewPager.setOnTouchListener(null);
        }
    }

    /**
     * Create (or recreate) the {@link ViewPager} and {@link ContentCursorPagerAdapter}
     * used for displaying articles or ad pages.
     */
    private void initAdapterAndViewPager() {
        // set to child fragment manager so zombie fragments do not persist
        // across stream launches
        FragmentManager fm = getChildFragmentManager();

        // The filters come from the arguments again every time the view is rebuilt.
        mCurrentCategoryFilters = mStreamCategoryFilters;

        final MergeCursor cursor = retrieveCursorFromContentProvider();
        mAdapter = new ContentCursorPagerAdapter(fm, getActivity(), cursor, mCurrentCategoryFilters);
        mContentViewPager.setAdapter(mAdapter);

        // Set margin between items in view pager
        mContentViewPager.setPageMargin(DisplayUtils.toPixels(getActivity(), VIEW_PAGER_PAGE_MARGIN_IN_DP));
        mContentViewPager.setOnPageChangeListener(this);
    }

    /**
     * Convenience wrapper around {@link ContentProviderHelper}.
     *
     * @return A {@link MergeCursor}
     */
    private MergeCursor retrieveCursorFromContentProvider() {
        final String category = getCategoryForDbFetch();
        final MergeCursor cursor;

        if (isBigTopLaunch()) {
            // BigTop launches read the featured-card rows for the current filters in addition to
            // the article category.
            final String bigTopCatgeory = mCurrentCategoryFilters.toFeaturedCardDbValue();
            cursor = mContentProvider.getBigTopCursor(category, bigTopCatgeory);
        } else {
            cursor = mContentProvider.getArticleCursor(category);
        }

        return cursor;
    }

    /**
     * instantiateItem is bracketed by startUpdate and finishUpdate, as the PagerAdapter contract
     * requires, so any fragment transaction it opens is completed. The cast assumes every page is
     * a ContentFragment.
     */
    private ContentFragment getPage(int position) {
        mAdapter.startUpdate(mContentViewPager);
        final ContentFragment page = (ContentFragment) mAdapter.instantiateItem(mContentViewPager, position);
        mAdapter.finishUpdate(mContentViewPager);
        return page;
    }

    /**
     * Check if we need to show the swipe hint overlay.
     * It is intended to run in main thread.
     */
    private void checkAndShowSwipeHint() {
        mHasSwipeHintAlreadyBeenShown =
                SharedStore.getInstance().getBoolean("key_has_shown_swipe_hint", false);

        // If there is only one article, the overlay will not be shown.
        if (!mHasSwipeHintAlreadyBeenShown && mAdapter.getCount() > 1) {
            mHasSwipeHintAlreadyBeenShown = true;

            // Shown after 300 ms, and only if the activity is still alive and not finishing and
            // the view exists. Any exception from showing is logged as handled instead of
            // propagating.
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Activity activity = getActivity();
                        if (activity != null
                        && !activity.isFinishing()
                        && getView() != null) {
                            getSwipeHintOverlay().showAtLocation((View) getView().findViewById(R.id.rlContentPagerContainer), Gravity.TOP, 0, 0);
                        }
                    } catch (Exception e) {
                        YCrashManager.logHandledException(e);
                    }
                }
            }, SWIPE_HINT_DELAY_IN_MS);

            // Automatically dismiss the swipe hint overlay after some time.
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mWasSwipeHintDismissed) {
                        mWasSwipeHintDismissed = true;
                        dismissSwipeHintOverlay();
                    }
                }
            }, SWIPE_HINT_SHOWN_DURATION_IN_MS);

            // Add touch listeners so that the overlay will get dismissed
            // when the user touches the pager.
            setSwipeHintTouchListeners();

            // Store the fact that the overlay has been shown, so that we
            // do not show it again.
            SharedStore.getInstance().setBoolean("key_has_shown_swipe_hint", true);
        }
    }

    /**************************************************************************
     * INFLATION / PAGINATION.
     *************************************************************************/

    /**
     * Supply inflate request if conditions warrants for it.
     *
     * @param position {@link #onPageSelected(int)}
     */
    private void fetchMore(int position) {
        final int totalItemCount = mAdapter.getCount();
        if (shouldInflate(position , totalItemCount)) {
            // The flag is set before the request so that later page selections don't send
            // duplicates. The loader finishing, appendContentsToAdapter or InflateDataErrorEvent
            // clears it. If no last id is found, no request goes out and the flag stays set until
            // onResume clears it or retries.
            mIsCurrentlyInflating = true;

            final String lastCid = getLastIdInAdapter();
            // Without a last id there is nothing to page after, so no request is sent.
            if (lastCid != null) {
                mStreamController.fetchMoreContent(mCurrentCategoryFilters, lastCid, NUM_ITEMS_TO_INFLATE, totalItemCount);
            }
        }
    }

    /**
     * @return The uuid of the last item in the adapter, or
     *         null if not found.
     */
    private String getLastIdInAdapter() {
        final int count = mAdapter.getCount();

        // With an empty adapter this asks for index -1. If the last row yields no content, the
        // second-to-last row is tried before giving up.
        Content content = mAdapter.getContent(count - 1);
        if (content == null && count - 2 >= 0) {
            // Don't return null unless we really have to.
            content = mAdapter.getContent(count - 2);
        }

        return (content != null) ? content.getUuid() : null;
    }

    /**
     * Adds newly inserted contents to the adapter.
     *
     * @param cid
     */
    private void appendContentsToAdapter(String cid) {
        final String category = getCategoryForDbFetch();

        // The cursor is only swapped when the database holds rows after the given id. The
        // in-flight flag is cleared either way.
        final int inflateCount = mContentProvider.getStreamSizeAfterId(category, cid);
        if (inflateCount > 0) {
            mAdapter.changeCursor(retrieveCursorFromContentProvider());
        }

        // Called even when no new rows were found, so pagination is not blocked.
        onInflateSuccess();
    }

    /**
     * Adjust state after successfully inflation.
     */
    private void onInflateSuccess() {
        mIsCurrentlyInflating = false;
        mWaitTimeOnFailure = 0L;
        mLastFailureTimestamp = 0L;
    }

    /**
     * Helper method to verify if the state is
     * ready for inflation.
     *
     * @param position
     * @param totalItemCount
     */
    private boolean shouldInflate(int position, int totalItemCount) {
        // Fetches once fewer than 10 pages remain after the selected one. With 30 items, position
        // 21 leaves 9 and fetches, but position 20 leaves 10 and does not. The in-flight flag and
        // the failure backoff must both allow it.
        return (!mIsCurrentlyInflating && !shouldSkipInflation() && (totalItemCount - position < NUM_ITEMS_LEFT_TO_TRIGGER_FETCH));
    }

    /**
     * Validates timestamp and interval.
     */
    private boolean shouldSkipInflation() {
        // A zero timestamp means no inflate has failed yet. elapsedRealtime is monotonic, so clock
        // changes don't shorten the wait. Example: a failure at 10000 ms with a 800 ms wait blocks
        // inflation until 10800 ms.
        return (mLastFailureTimestamp != 0L) &&
                (SystemClock.elapsedRealtime() - mLastFailureTimestamp < mWaitTimeOnFailure);
    }

    /**************************************************************************
     * PAGE SWIPING.
     *************************************************************************/

    /**
     * Tracks a swipe between two pages and updates the new page.
     *
     * @param oldPosition
     * @param newPosition
     */
    private void onPageSwiped(int oldPosition, int newPosition) {

        // Positions past the current count, for example after the cursor shrank, skip all tracking
        // and focus work.
        if (oldPosition >= mAdapter.getCount() || newPosition >= mAdapter.getCount()) {
            return;
        }

        if (oldPosition != newPosition) {
            final boolean userSwipedLeft = (oldPosition > newPosition);

            String uuid = null;
            Content content = mAdapter.getContent(oldPosition);
            if (content != null) {
                uuid = content.getUuid();
            }

            if (uuid != null) {
                TrackingUtil.sendArticleSwipeImpression(uuid, oldPosition, userSwipedLeft);
            }
            TrackingUtil.flurryLogArticleContentSwipe(uuid, userSwipedLeft);
        }
        // This may create the page if the pager has not built it yet.
        final ContentFragment contentFragment = getPage(newPosition);
        final MagazineArticleView magazineFullArticleView = contentFragment.getFullArticleView();
        if (magazineFullArticleView != null) {
            // Bring accessibility focus to the content on page change.
            magazineFullArticleView.setAccessibilityFocusOnContent();
        }

        // Only a real page change closes the old read session and opens one for the new page.
        if (oldPosition != newPosition) {
            TrackingUtil.flurryLogArticleReadEnd();
            TrackingUtil.flurryLogArticleReadStart(contentFragment.getUuid(), newPosition);
        }
    }

    /**
     * Sets the read status to <code>read</code>
     * based off of its uuid.
     *
     * @param position
     *
     */
    private void markContentRead(int position) {
        Content content = mAdapter.getContent(position);

        // don't do anything if its already read or if theres no uuid
        if (content == null || content.isRead() || content.getUuid() == null) {
            return;
        }

        // update the local cache
        content.setIsRead(true);
    }

    /**************************************************************************
     * LOGIN.
     *************************************************************************/

    /**
     * Used for log in interactions.
     */
    private final AccountManagerAdapter.AccountLoginListener mAccountLoginListener = new AccountManagerAdapter.AccountLoginListener() {

        @Override
        public void onLoginSuccess(String source) {
            // Marks the login so that onActivityResult and callers of hasLoggedIn reload after a
            // save flow that required login.
            mHasLoggedIn = true;

            loadStream(mCurrentCategoryFilters);

            // Tells the host that its own stream should be queried again.
            mShouldReloadStream = true;

            if (mOnShareClickListener != null) {
                mOnShareClickListener.onDismissShareView();
            }
        }

        @Override
        public void onLoginFailure(int requestCode, String source) {

        }
    };

    /**************************************************************************
     * BUNDLE.
     *************************************************************************/

    /**
     * Creates an argument {@link Bundle} that can be set to fragments
     * if needed.
     *
     * @param categoryFilters Search object if it was generated.
     * @param position        Position that should be initially displayed
     * @param uuid            The content uuid
     * @param category        The current category
     * @param launchedFrom    The stream the fragment was launched from
     * @return the built arg bundle.
     */
    private static Bundle createArgs(CategoryFilters categoryFilters, int position,
                                     String uuid, String category, int launchedFrom) {

        final Bundle args = new Bundle();

        // Null filters and blank uuid or category are left out, so the getters in onAttach return
        // null for them.
        if (categoryFilters != null) {
            args.putParcelable(ARG_KEY_STREAM_CATEGORY_FILTERS, categoryFilters);
        }

        if (StringUtils.isNotBlank(uuid)) {
            args.putString(ARG_KEY_CONTENT_UUID, uuid);
        }

        if (StringUtils.isNotBlank(category)) {
            args.putString(ARG_KEY_CONTENT_CATEGORY, category);
        }

        args.putInt(ARG_KEY_STREAM_LAUNCHED_FROM, launchedFrom);
        args.putInt(ARG_KEY_CONTENT_POSITION, position);
        return args;
    }

    /**************************************************************************
     * MISC.
     *************************************************************************/

    private void forceLoadContent() {
        // Stored content is cleared before the forced reload, so the loader rebuilds from the
        // database.
        ContentUpdateManager.clearStoredContent();
        mStreamLoader.forceLoad();
    }

    /**
     * @return <code>true</code> if the current category selected is
     *         MYSAVES, <code>false</code> otherwise.
     */
    private boolean isCurrentCategoryMySaves() {
        // Compares the filters' string form with "SAVED". This is a separate test from the
        // CategoryManager check used for pagination.
        final boolean isSavedCategory = "SAVED".equals(mCurrentCategoryFilters.toString());
        return isSavedCategory;
    }

    private String getCategoryForDbFetch() {
        return mCurrentCategoryFilters.toDbValue();
    }

    /**
     * Stream launched from BigTop
     *
     * @return true if the stream was launched from BigTop,
     *         else it will be false.
     */
    private boolean isBigTopLaunch() {
        // A launch origin of 2 is treated as a BigTop launch.
        return mLaunchedFrom == 2;
    }
}

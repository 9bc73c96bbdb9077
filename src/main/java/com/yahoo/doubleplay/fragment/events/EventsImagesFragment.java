/*
 * Shows a paged feed of event photos in a pull-to-refresh list and opens a slideshow when an image
 * is tapped. A refresh asks the stream controller for the first 20 items; scrolling near the end
 * asks for 20 more after the last item's uuid. Results arrive as local broadcasts. Success reruns
 * the loader, whose onLoadFinished replaces or appends adapter items depending on start_uuid;
 * failure starts an exponential back-off; a no-more broadcast stops paging. The isInflating,
 * shouldInflate and back-off fields keep onScroll from requesting another page while one is
 * pending, and receivers are only registered between onResume and onPause.
 */
package com.yahoo.doubleplay.fragment.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.PhotoJustifiedAdapter;
import com.yahoo.doubleplay.fragment.SlideshowPagerFragment;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.task.EventsImagesFeedTask;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.model.content.EventsImages;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * {@link EventsImagesFragment}
 * Fragment that manages the image feed contents from tentpole events
 */
public class EventsImagesFragment extends Fragment
        implements AbsListView.OnScrollListener, View.OnClickListener {
    private static final String TAG = "EventsImagesFragment";

    private static final int NUM_ITEMS_TO_INFLATE = 20;
    /**
     * onScroll requests the next page once the last visible row is within this many rows of the
     * end. With 60 rows, the first visible at 35 and 6 visible, 41 >= 40 triggers a fetch.
     */
    private static final int NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE = 20;
    /**
     * The back-off starts at 200 ms and doubles with each consecutive failure (400, 800, ...
     * 12800). From the eighth failure it is capped at 20000 ms.
     */
    private static final long INITIAL_WAIT_TIME_ON_FAILURE = 200;
    private static final long MAX_WAIT_TIME_ON_FAILURE = 20000;

    /**
     * Content type sent with every feed request.
     */
    private static final String EVENT_TYPE = "photo";

    private PullToRefreshListView plv = null;
    private FooterView footerView = null;
    private ImageButton goTopButton = null;
    private ListView lv;
    private PhotoJustifiedAdapter adapter;
    private int previousFirstVisibleItem = 0;

    /*
     * Maintaining states to handle background inflation.
     */
    private boolean shouldInflate = true;
    /**
     * True from the moment onScroll sends a page request until a success or failure arrives, or
     * until onResume resets it. Further page requests are blocked meanwhile.
     */
    private volatile boolean isInflating = false;
    /**
     * Together with waitTimeOnFailure, this holds off paging until that many milliseconds have
     * passed since the last failure. A waitTimeOnFailure of 0 disables the check even when a
     * timestamp remains.
     */
    private volatile long lastFailureTimestamp = 0;
    private volatile long waitTimeOnFailure = 0;
    /**
     * The uuid after which the pending request starts. Empty means a fresh first page, which makes
     * onLoadFinished replace existing items instead of appending.
     */
    private String start_uuid ="";

    /**
     * Controller of stream. Primary responsibilities include fetching and
     * refreshing stories.
     */
    private StreamController streamController;
    private Loader<EventsFeed> streamLoader = null;

    private static boolean fragmentVisible;

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdapter();
        // startGetStream uses plv and footerView, which onActivityCreated sets up, so the first
        // refresh is posted 500 ms later instead of run here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startGetStream();
            }
        }, 500);
        initLoaders();
    }

    @Override
    public void onActivityCreated(Bundle inState) {
        super.onActivityCreated(inState);

        // The controller is obtained here, before any refresh can call fetchStreamContents.
        streamController = ControllerFactory.getStreamController(getActivity());

        // The button and the list are looked up in the activity's view hierarchy, not in the view
        // this fragment inflates.
        goTopButton = (ImageButton) getActivity().findViewById(R.id.gotop_button);
        goTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fastScrollToTop(lv);
            }
        });

        initPullToRefreshListView();
        lv = plv.getRefreshableView();
        footerView = new FooterView(getActivity());
        footerView.hide();
        // The footer is added before setAdapter and is not selectable. It stays hidden until a
        // page has loaded.
        lv.addFooterView(footerView, null, false);
        lv.setAdapter(adapter);
        initListViewListeners(lv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container, the fragment has no view of its own.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_events_images, container, false);
    }

    /**
     * Reset states and register broadcast receivers.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");
        registerReceivers();
        // Clears a page request left pending across a pause, since its result broadcast arrives
        // unheard while the receivers are off.
        isInflating = false;

    }

    /**
     * Set states appropriately and unregister broadcast receivers.
     */
    @Override
    public void onPause() {
        super.onPause();

        unregisterReceivers();
        // Re-enables paging after a no-more broadcast.
        shouldInflate = true;
        footerView.hide();
        // Stops the spinner, since the broadcast that would end it is not received while paused.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // Sends the tab impression each time the page becomes visible.
        if (visible) {

            TrackingUtil.sendEventsImagesTabSelectorVisibleImpression();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static boolean isFragmentVisible() {
        return fragmentVisible;
    }

    private void initPullToRefreshListView() {
        plv = (PullToRefreshListView) getActivity().findViewById(R.id.eventsImageFeedContentList);
        plv.setScrollingWhileRefreshingEnabled(true);

        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(TAG, "onRefresh");
                fetchStreamContents();
                TrackingUtil.sendEventsImagesRefreshedImpression();
                footerView.hide();
            }
        });
    }

    private void initAdapter() {
        adapter = new PhotoJustifiedAdapter(getActivity(), R.id.eventsImageFeedContentList);
    }

    private void initListViewListeners(ListView lv) {
        lv.setOnScrollListener(this);
    }

    private void initLoaders() {
        // Loader id 0. Its EventsFeed result is delivered to onLoadFinished each time loadStream
        // forces it to run.
        streamLoader = getLoaderManager().initLoader(0, null,
                new LoaderManager.LoaderCallbacks<EventsFeed>() {
                    @Override
                    public Loader<EventsFeed> onCreateLoader(int i, Bundle bundle) {
                        return new EventsImagesFeedTask(getActivity(),
                                new EventsImagesFeedTask.OnLoadListener() {
                                    @Override
                                    public void onLoad() {
                                    }
                                });
                    }

                    @Override
                    public void onLoadFinished(Loader<EventsFeed> stringLoader, EventsFeed data) {
                        List<EventsImages> newItems = data.getImageContents();
                        // Registers this fragment as the image click handler, so onClick below
                        // receives thumbnail taps.
                        adapter.setImageClickListener(EventsImagesFragment.this);
                        boolean notify = false;
                        // notifyDataSetChanged is called explicitly only when the adapter was
                        // empty before this load.
                        if(adapter.getCount() == 0)
                        {
                            notify = true;
                        }
                        // A fresh load (no start uuid) replaces the current items
                        if(start_uuid.isEmpty() && !newItems.isEmpty() && adapter.getCount()>0)
                        {
                            // An empty result leaves existing items in place, so a refresh that
                            // returns nothing does not blank the list.
                            adapter.clearAdapter();
                        }
                        adapter.append(newItems);
                        if(notify)
                        {
                            adapter.notifyDataSetChanged();
                        }
                        onContentInflateSuccess();
                    }

                    @Override
                    public void onLoaderReset(Loader<EventsFeed> stringLoader) {
                    }
                });
    }

    /**
     * Local broadcasts only. Success reruns the loader, either failure action shows the network
     * error toast and backs off paging, and the no-more action stops paging.
     */
    private void registerReceivers() {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_SUCCESS");
        broadcastManager.registerReceiver(refreshImageStreamReceiver, refreshIntentFilter);

        IntentFilter refreshErrorIntentFilter = new IntentFilter();
        refreshErrorIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_FAILURE");
        refreshErrorIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_REFRESH_STREAM_FAILURE");
        broadcastManager.registerReceiver(refreshImageStreamErrorReceiver, refreshErrorIntentFilter);

        IntentFilter noMoreInflateFilter = new IntentFilter();
        noMoreInflateFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_IMAGE");
        broadcastManager.registerReceiver(noMoreImagesReceiver, noMoreInflateFilter);
    }

    /**
     * Counterpart of registerReceivers, called from onPause so that none of the three receivers
     * fires while paused.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(refreshImageStreamReceiver);
        broadcastManager.unregisterReceiver(refreshImageStreamErrorReceiver);
        broadcastManager.unregisterReceiver(noMoreImagesReceiver);
    }

    private void onContentInflateStarting() {
        isInflating = true;
    }

    private void onContentInflateSuccess() {
        isInflating = false;
        waitTimeOnFailure = 0;
        footerView.showLoader();
    }

    private void onContentInflateFailure() {
        Log.e(TAG, "Unable to inflate contents.");

        isInflating = false;
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the wait
        // is measured correctly.
        lastFailureTimestamp = SystemClock.elapsedRealtime();

        if (waitTimeOnFailure == 0) {
            waitTimeOnFailure = INITIAL_WAIT_TIME_ON_FAILURE;
        } else {
            // The left shift doubles the wait (200, 400, 800 ...) until Math.min caps it at 20000.
            waitTimeOnFailure = Math.min(waitTimeOnFailure << 1, MAX_WAIT_TIME_ON_FAILURE);
        }
        Log.d(TAG, String.format("Waiting %s milliseconds.", waitTimeOnFailure));
    }

    // Fetches contents and update pull to refresh listview
    public void fetchStreamContents() {
        // An empty uuid requests the first 20 items. start_uuid is cleared so the next
        // onLoadFinished replaces the list, and shouldInflate is set again to allow paging.
        streamController.fetchTentpoleEventsFeed("",20,EVENT_TYPE);
        start_uuid="";
        shouldInflate=true;
    }

    /*
        Puts the list into the refreshing state, which starts the initial fetch.
     */
    private void startGetStream() {
        Log.d(TAG, "startGetStream");
        footerView.hide();
        // Any refresh in progress is ended before setRefreshing, whose refresh listener starts a
        // new fetch.
        plv.onRefreshComplete();
        plv.setRefreshing();
    }

    private void loadStream() {
        // forceLoad runs the loader even when it already holds a result, so onLoadFinished
        // receives the newly fetched feed.
        streamLoader.forceLoad();
    }

    private void onNetworkError(boolean showToast) {
        plv.onRefreshComplete();
        footerView.hide();
        if (showToast) ToastManager.getInstance().showNetworkErrorMessage(getActivity());
    }

    /**
     * Decide whether we should start inflating additional items onto the adapter
     * or not.
     * Currently we perform inflation if-
     * <p/>
     * 1. Current inflation is complete.
     * 2. Enough time has passed since the last inflation failure.
     * 3. More items are still available.
     * 4. Screen has reached bottom of the adapter -- triggered from onScroll()
     */
    private boolean shouldInflateContent(final int firstVisibleItem,
                                         final int visibleItemCount,
                                         final int totalItemCount) {

        // All four conditions must hold. The no-more receiver clears shouldInflate, and a refresh
        // or onPause sets it again.
        return !isInflating &&
                !shouldSkipInflation() &&
                shouldInflate &&
                (firstVisibleItem + visibleItemCount) >= (totalItemCount - NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE);
    }

    private boolean shouldSkipInflation() {

        // A timestamp of 0 means no failure yet. With a 400 ms wait, a scroll 250 ms after the
        // failure is skipped and one 450 ms after it proceeds.
        return (lastFailureTimestamp != 0 &&
                (SystemClock.elapsedRealtime() - lastFailureTimestamp) < waitTimeOnFailure);
    }

    private void fastScrollToTop(ListView lv) {

        // When further down, the list first jumps to row 20, so the smooth scroll animates over at
        // most about 20 rows; from row 150 it jumps to 20, then glides to 0.
        int position = 20;
        if (lv.getFirstVisiblePosition() > position) {
            lv.setSelection(position);
        }
        lv.smoothScrollToPosition(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // No paging until the first load has filled the adapter.
        if (adapter.isEmpty()) {
            return;
        }

        if (shouldInflateContent(firstVisibleItem, visibleItemCount, totalItemCount)) {
            // The request is marked before it is sent, so later scroll callbacks do not send a
            // duplicate.
            onContentInflateStarting();

        // The last item's uuid marks where the next page starts. Storing it in start_uuid makes
        // onLoadFinished append rather than replace.
        String lastUuid = adapter.getLastItem();

            streamController.fetchTentpoleEventsFeed(lastUuid, 20, EVENT_TYPE);
            start_uuid = lastUuid;
            TrackingUtil.sendEventsImagesStreamInflateItemsImpression();
        }

        previousFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling always ends the refresh indicator; a fling only does so while refreshing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && plv.isRefreshing())) {
            plv.onRefreshComplete();
        }
    }

    /**
     * The receiver for image stream
     */
    private final BroadcastReceiver refreshImageStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The loader restart and the spinner stop run on the main thread, as view calls
            // require.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadStream();
                    plv.onRefreshComplete();

                }
            });
        }
    };

    private final BroadcastReceiver refreshImageStreamErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "onReceive refreshStreamErrorReceiver");
            // The toast is shown, and the back-off starts or doubles.
            onNetworkError(true);
            onContentInflateFailure();
        }
    };

    private final BroadcastReceiver noMoreImagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "onReceive noMoreVideosReceiver");
            // Stop onScroll from requesting further items.
            shouldInflate = false;
            TrackingUtil.sendEventsNoMoreVideosImpression();
            footerView.hide();
        }
    };

    @Override
    public void onClick(View v) {
        // The tapped row holds the thumbnail, whose tag carries the EventsImages item. Rows
        // without it, or with another tag, are ignored.
        View view = v.findViewById(R.id.thumbimage);

        if (view != null) {
            Object tag = view.getTag();
            if (tag != null) {

                if (tag instanceof EventsImages) {

                    TrackingUtil.sendEventsImagesSlideshowLaunchedImpression();

                    tag = (EventsImages) tag;

                    int startPosition;
                    EventsImages clickedImage = (EventsImages) tag;
                    // The adapter's index for the clicked image becomes the slideshow's starting
                    // page.
                    startPosition = adapter.getposition(clickedImage);

                    // The host activity must implement EventsPagerFragmentHost, or the cast below
                    // throws ClassCastException.
                    SlideshowPagerFragment.SlideshowLaunchInfo info = new SlideshowPagerFragment.SlideshowLaunchInfo();

                    info.position = startPosition;
                    info.isEvents = true;

                    ((EventsPagerFragmentHost) EventsPagerFragmentHost.class.cast(getActivity())).launchSlideshow(info);
                }
            }
        }
    }
}

/*
 * Shows a pull-to-refresh list of "news" event items read from the stream content provider, and
 * loads more items as the user nears the bottom. Requests go through the stream controller, and
 * their results come back as local broadcasts. On success the provider is queried again off the UI
 * thread and the adapter's cursor is swapped; on failure a toast is shown and an exponential
 * backoff starts; a no-more broadcast stops paging. The scroll callback and these receivers share
 * the isInflating and shouldInflate flags and the backoff fields. onActivityCreated must run
 * before the delayed first load from onCreate, because that load uses the list and footer it sets
 * up.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.EventsNewsItemsAdapter;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.provider.StreamProvider;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

public class EventsNewsFragment extends Fragment implements AbsListView.OnScrollListener {
    private static final String TAG = "EventsNewsFragment";
    /**
     * Paging starts once the last visible row is within this many rows of the end of the list; see
     * shouldInflateContent.
     */
    private static final int NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE = 10;
    private static final int NUM_ITEMS_TO_INFLATE = 10;
    private static final String EVENT_TYPE = "news";
    
    /**
     * Projection for the list query. uuid is aliased to _id and stays column 0, which onScroll
     * reads as the id to page after.
     */
    private static final String[] EVENTS_NEWS_COLS = {
        "uuid as _id",
        "title",
        "link",
        "thumbnail",
        "publisher",
        "duration"
    };
    
    /**
     * scrollingUp holds the current scroll direction and previousScrollingUp the last direction
     * the button was animated for. previousScrollingUp starts true, so the first downward scroll
     * runs the fade-out path.
     */
    private boolean scrollingUp = false;
    private boolean previousScrollingUp = true; // Check to determine if when to show and hide the GO TOP button.
    private boolean shouldInflate = true;
    /**
     * Set when a page request is sent, and cleared by the success or failure broadcast or by
     * onResume. While it is set, no further page request is sent.
     */
    private volatile boolean isInflating = false;
    private int previousFirstVisibleItem = 0;
    
    private static final long INITIAL_WAIT_TIME_ON_FAILURE = 200L;
    private static final long MAX_WAIT_TIME_ON_FAILURE = 20000L;
    /**
     * After a failure, paging is skipped until waitTimeOnFailure milliseconds of elapsedRealtime
     * have passed since lastFailureTimestamp. A wait of 0 means there is no backoff.
     */
    private volatile long lastFailureTimestamp = 0L;
    private volatile long waitTimeOnFailure = 0L;
    
    private EventsNewsItemsAdapter adapter;  
    private ListView lv;
    private Cursor cursor;
    private PullToRefreshListView plv = null;
    private FooterView footerView = null;
    private View pullToRefreshHeaderContainer = null;
    private ImageButton goTopButton = null;
    private ContentResolver contentResolver;
    private StreamController streamController;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first refresh is delayed 500 ms and relies on onActivityCreated having assigned plv
        // and footerView by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startGetStream();
            }
        }, 500);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when there is no container to attach it to.
        return (container == null) ? null : inflater.inflate(R.layout.fragment_events_news, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.streamController = ControllerFactory.getStreamController(getActivity());
        this.contentResolver = getActivity().getContentResolver();
        this.pullToRefreshHeaderContainer = LayoutInflater.from(getActivity()).inflate(R.layout.pull_to_refresh_header_view, null, false);
        // The GO TOP button, and the pull-to-refresh list in initPullToRefreshListView, are looked
        // up in the activity's view hierarchy, not in the view returned by onCreateView.
        this.goTopButton = (ImageButton)getActivity().findViewById(R.id.gotop_button);
                
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastScrollToTop(lv);
            }
        });
        
        initPullToRefreshListView();
        initAdapter();
        lv = plv.getRefreshableView();
        footerView = new FooterView(getActivity());
        
        // The footer stays hidden until a page request is in flight.
        footerView.hide();
      
        lv.setSelector(R.drawable.events_list_item_selection);
        // The footer is added before setAdapter and cannot be selected. The header is added only
        // when the list has none yet, so it is never added twice.
        lv.addFooterView(footerView, null, false);
        
        if (lv.getHeaderViewsCount() == 0) {
            lv.addHeaderView(pullToRefreshHeaderContainer);
        }
        
        lv.setAdapter(adapter);
        // First load of the cursor; passing true makes the task set the adapter on the list again
        // once the query returns.
        updatedCursor(true);
        initListViewListeners(lv);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");   
        
        // Set this to false;
        isInflating = false;
        registerReceivers();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
        // Pausing re-enables paging, which also undoes a no-more-news broadcast.
        shouldInflate = true;
        // Ends a running refresh animation, since its completion broadcast can no longer be
        // received once the receivers are unregistered.
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        cursor = null;
    }
    
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            TrackingUtil.sendEventsNewsTabSelectorVisibleImpression();
        }
    }
    
    private void registerReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter refreshIntentFilter = new IntentFilter();
        // Success, failure and no-more broadcasts are only received between onResume and onPause.
        refreshIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_SUCCESS");
        broadcastManager.registerReceiver(refreshEventsNewsStreamReceiver, refreshIntentFilter);
        
        IntentFilter refreshErrorIntentFilter = new IntentFilter();
        refreshErrorIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_FAILURE");
        broadcastManager.registerReceiver(refreshEventsNewsStreamErrorReceiver, refreshErrorIntentFilter);
        
        IntentFilter noMoreInflateFilter = new IntentFilter();
        noMoreInflateFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_NEWS");
        broadcastManager.registerReceiver(noMoreNewsReceiver, noMoreInflateFilter);
    }
    
    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(refreshEventsNewsStreamErrorReceiver); 
        broadcastManager.unregisterReceiver(refreshEventsNewsStreamReceiver);
        broadcastManager.unregisterReceiver(noMoreNewsReceiver);
    }
    
    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All scroll handling is skipped when FeedSections reports saved or the list has no items.
        // This also keeps the getItem(count - 1) below from running on an empty adapter.
        if (!FeedSections.getInstance().isSaved() && !adapter.isEmpty()) {
            
            // The direction comes from the change in the first visible row. Moving down, or
            // resting exactly at the top, counts as not scrolling up; moving up counts as up; an
            // unchanged row keeps the previous value.
            if (previousFirstVisibleItem < firstVisibleItem || isListViewAtTop(firstVisibleItem)) {
                scrollingUp = false;
            } else if ((previousFirstVisibleItem > firstVisibleItem)) {
                scrollingUp = true;
            }
                
            // The button fades in when the direction flips to up, and fades out and then becomes
            // GONE when it flips back. previousScrollingUp changes only on a flip, so each flip
            // animates once.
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
                Animation.AnimationListener fadeAnimListener = new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        goTopButton.setVisibility(View.GONE);
                    }
                };
                
                fadeOutAnimation.setAnimationListener(fadeAnimListener);
                previousScrollingUp = scrollingUp;
            }
            
            if (shouldInflateContent(firstVisibleItem, visibleItemCount, totalItemCount)) {
                onContentInflateStarting();
                TrackingUtil.sendEventsNewsStreamInflateItemsImpression();
                // The last adapter row's column 0, the uuid aliased as _id, is the anchor; the
                // controller is asked for NUM_ITEMS_TO_INFLATE items after it.
                Cursor cursor = (Cursor) adapter.getItem(adapter.getCount() - 1);
                String afterCid = cursor.getString(0);
                int status = 0;
                streamController.fetchTentpoleEventsFeed(afterCid, NUM_ITEMS_TO_INFLATE, EVENT_TYPE);
                if (status == 0) {
                    // The footer change is posted to the footer's message queue instead of being
                    // applied inside the scroll callback.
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
            
            previousFirstVisibleItem = firstVisibleItem;
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // && binds tighter than ||. A touch scroll therefore always ends the refresh, while a
        // fling ends it only while refreshing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                && plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
    }
    
    private void fastScrollToTop(ListView lv) {
        // Far from the top, the list first jumps to row 20, so the smooth scroll animates over at
        // most 20 rows. From row 150 it jumps to 20 and animates from 20 to 0; from row 12 it
        // animates from 12 to 0.
        final int position = 20;
        
        if (lv.getFirstVisiblePosition() > position) {
            lv.setSelection(position);
        }
        
        lv.smoothScrollToPosition(0);
    }
    
    /**
     * Returns true if ListView is at top false otherwise
     */
    private boolean isListViewAtTop(int firstVisibleItem) {
        // The list counts as at the top only when row 0 is first and its view's top edge is at 0,
        // so a partly scrolled first row does not count. A null list or a missing child gives
        // false.
        return firstVisibleItem == 0 && (lv == null ? false : lv.getChildAt(0) == null ? false : lv.getChildAt(0).getTop() == 0);
    }


    /**
     * Resets both loading indicators; the failure broadcast calls this before updating the
     * backoff.
     */
    private void onNetworkError(boolean showToast) {
        plv.onRefreshComplete();
        footerView.hide();
        if (showToast) {
            ToastManager.getInstance().showNetworkErrorMessage(getActivity());
        }
    }
    
    private boolean shouldInflateContent(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when no request is outstanding, the backoff window has passed, paging is enabled,
        // and firstVisibleItem + visibleItemCount reaches totalItemCount - 10. With 30 rows and 5
        // visible, a first row of 15 gives 20 >= 20 and pages, while a first row of 14 gives 19
        // and does not.
        return !(isInflating || shouldSkipInflation() || !shouldInflate
                || firstVisibleItem + visibleItemCount < totalItemCount - NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE);
    }
    
    private boolean shouldSkipInflation() {
        // After a success waitTimeOnFailure is 0, and elapsed time is never below 0, so the old
        // timestamp left in place no longer blocks paging.
        return (lastFailureTimestamp != 0L && SystemClock.elapsedRealtime() - lastFailureTimestamp < waitTimeOnFailure);

    }
    
    private void onContentInflateStarting() {
        isInflating = true;
    }
    
    private void onContentInflateSuccess() {
        isInflating = false;
        // A success resets the backoff, so the next failure starts again at 200 ms.
        waitTimeOnFailure = 0L;
        footerView.showLoader();
    }
    
    private final BroadcastReceiver refreshEventsNewsStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the adapter's cursor is swapped here, not the list's adapter. Completing the
            // refresh is posted to the UI thread.
            updatedCursor(false);
            onContentInflateSuccess();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    plv.onRefreshComplete();
                }
            });
        }
    };
    
    private void onContentInflateFailure() {
        Log.e(TAG, "Unable to inflate contents.");
        isInflating = false;
        lastFailureTimestamp = SystemClock.elapsedRealtime();
        
        // The wait doubles from 200 ms with each failure not interrupted by a success, and is
        // capped: 200, 400, 800, 1600, 3200, 6400, 12800, then 20000, because 25600 exceeds the
        // cap.
        if (waitTimeOnFailure == 0L) {
            waitTimeOnFailure = INITIAL_WAIT_TIME_ON_FAILURE;
        } else {
            waitTimeOnFailure = Math.min(waitTimeOnFailure << 1, MAX_WAIT_TIME_ON_FAILURE);
        }
        footerView.showLoader();
        Log.d(TAG, String.format("Waiting %s milliseconds.", waitTimeOnFailure));
    }
    
    private final BroadcastReceiver refreshEventsNewsStreamErrorReceiver = new BroadcastReceiver() { 
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive refreshStreamErrorReceiver");
            // A failure both ends the loading UI with a toast and starts or extends the backoff.
            onNetworkError(true);
            onContentInflateFailure();
        }
    };
    
    private final BroadcastReceiver noMoreNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive noMoreNewsReceiver");
            TrackingUtil.sendEventsNoMoreNewsImpression();
            
            // No need to inflate anymore since there are no items to display.
            shouldInflate = false;
            footerView.hide();
        }
    };
   
    private void initPullToRefreshListView() {
        plv = (PullToRefreshListView) getActivity().findViewById(R.id.eventsNewsFeedContentList);

        // Scrolling stays enabled during a refresh, and onScrollStateChanged ends the refresh when
        // the user scrolls.
        plv.setScrollingWhileRefreshingEnabled(true);
        
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull fetches from the start of the feed; its result arrives through the
                    // success broadcast.
                    fetchStreamContents();
                    TrackingUtil.sendEventsNewsRefreshedImpression();
                }
        });

    }

    private void initAdapter() {
        // cursor is still null here; the adapter receives its real cursor from updatedCursor.
        adapter = new EventsNewsItemsAdapter(getActivity(), cursor);
    }
  
    private void initListViewListeners(final ListView lv) {
        lv.setOnScrollListener(this);
        
        lv.setBackgroundResource(R.drawable.bg_events);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include the header rows, so the header count is subtracted to
                // get the adapter row; a negative value (the header) is ignored.
                final int i = position - lv.getHeaderViewsCount();
                
                if (i <0 || i > adapter.getCount()) {
                    return;
                }
                
                // Launch Content here.
                TrackingUtil.sendEventsNewsArticleDetailLaunchedImpression();
                // The hosting activity must implement EventsPagerFragmentHost, or the cast throws
                // ClassCastException; the host builds the detail intent for row i.
                Intent intent = ((EventsPagerFragmentHost)EventsPagerFragmentHost.class.cast(getActivity())).launchNewsDetail(getActivity(), i);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.scale_small_to_full, R.anim.slide_left_out);
            }
        });
    }
    
    public void fetchStreamContents() {
        // An empty anchor requests the first page. Paging is then re-enabled, undoing a
        // no-more-news broadcast.
        streamController.fetchTentpoleEventsFeed("", NUM_ITEMS_TO_INFLATE, EVENT_TYPE);
        shouldInflate = true;
    }

    private void startGetStream() {
        Log.d(TAG, "startGetStream");
        footerView.hide();
        // Any running refresh is ended before setRefreshing starts a new one on the
        // pull-to-refresh list.
        plv.onRefreshComplete();
        plv.setRefreshing();
    }

    /**
     * The query runs off the UI thread. Its cursor is stored in the cursor field and handed to the adapter in
     * onPostExecute, which runs on the UI thread afterwards.
     */
    private void updatedCursor(final boolean shouldsetList) {
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(final Void... params) {
                return EventsNewsFragment.this.contentResolver.query(StreamProvider.EVENTS_FEED_URI, EVENTS_NEWS_COLS, "event_type = ?", new String[] { EVENT_TYPE }, null);
            }
            
            @Override
            protected void onPostExecute(final Cursor result) {
                // If the fragment has been detached by the time the query returns, the new cursor
                // is closed and dropped instead of being given to the adapter.
                if (getActivity() == null) {
                    if (result != null) {
                        result.close();
                    }
                    return;
                }
                cursor = result;
                adapter.changeCursor(cursor);
                if (shouldsetList) {
                    lv.setAdapter(adapter);
                }
            }
        }.execute(null, null, null);
    }
}

/*
 * Shows a paged, pull-to-refresh list of video items read from the stream content provider and
 * opens a tapped item's link in a video player. Fetches go through the stream controller, and
 * their results come back as local broadcasts that are registered only between onResume and
 * onPause. A success broadcast requeries the cursor in the background; a failure starts an
 * exponential wait before scrolling may request more. Scrolling near the end asks for the next
 * page after the last row's uuid, until a no-more broadcast turns paging off. Pulling to refresh
 * turns it back on.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.EventsVideoItemsAdapter;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.provider.StreamProvider;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

public class EventsVideosFragment extends Fragment implements AbsListView.OnScrollListener {

    private static final String TAG = "EventsVideosFragment";
    
    private EventsVideoItemsAdapter adapter;
    private PullToRefreshListView plv = null;
    private FooterView footerView = null;
    private ListView lv;
    
    /**
     * Used both as the event_type filter in the provider queries and as the type argument to each
     * fetch.
     */
    private static final String EVENT_TYPE = "video";
    private static final String MIME_TYPE_VIDEO = "video/*";
    /**
     * Page size for each fetch; a fetch is triggered once the visible rows come within five rows
     * of the end of the list.
     */
    private static final int NUM_ITEMS_TO_INFLATE = 20;
    private static final int NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE = 5;
    /**
     * Backoff after failed fetches starts at 200 ms and doubles up to 20,000 ms: 200, 400, 800, …
     * 12,800, then 20,000 from there on.
     */
    private static final long INITIAL_WAIT_TIME_ON_FAILURE = 200L;
    private static final long MAX_WAIT_TIME_ON_FAILURE = 20000L;
    /**
     * Column order matters: index 0 is the uuid (aliased _id) used as the paging key, and index 2
     * is the link opened on click.
     */
    private static final String[] EVENTS_VIDEOS_COLS = new String[] {
        "uuid as _id",
        "title", "link",
        "thumbnail",
        "source", "duration"
    };

    private View pullToRefreshHeaderContainer = null;
    private ImageButton goTopButton = null;
    private boolean scrollingUp = false;
    private boolean previousScrollingUp = true;
    private int previousFirstVisibleItem = 0;
    /**
     * Cleared by the no-more broadcast and set again by fetchStreamContents, so a pull to refresh
     * resumes paging.
     */
    private boolean shouldInflate = true;
    
    /**
     * Volatile because these are read in scroll callbacks and written from broadcast receivers and
     * fetch callbacks.
     */
    private volatile boolean isInflating = false;
    private volatile long lastFailureTimestamp = 0;
    private volatile long waitTimeOnFailure = 0;
    
    private Cursor cursor;
    private ContentResolver contentResolver;
    private StreamController streamController;
    
    /**
     * On success the cursor is requeried off the main thread, the backoff is reset, and the
     * refresh indicator is stopped on the UI thread.
     */
    private final BroadcastReceiver refreshVideoStreamReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(final Context context, final Intent intent) {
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
    
    /**
     * Handles both the video fetch failure and the events refresh failure: hides the footer, shows
     * a network toast and lengthens the backoff.
     */
    private final BroadcastReceiver refreshVideoStreamErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "onReceive refreshStreamErrorReceiver");
            onNetworkError(true);
            onContentInflateFailure();
        }
    };
    
    /**
     * Marks the end of the feed, so onScroll stops requesting pages until the next refresh.
     */
    private final BroadcastReceiver noMoreVideosReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "onReceive noMoreVideosReceiver");

            PageParams pp = new PageParams();
            pp.put("content", "video");
            YI13N.getInstance().logEvent("stream_bottom", pp);

            shouldInflate = false;
            footerView.hide();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        // startGetStream uses plv and footerView, which onActivityCreated sets up; the 500 ms
        // delay moves that call out of onCreate.
        Handler delayTime = new Handler();
        delayTime.postDelayed(new Runnable() {
            public void run() {
                startGetStream();
            }
        }, 500);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list and go-top button are looked up through the activity, so this relies on the
        // fragment's layout already being in the activity's view hierarchy.
        streamController = ControllerFactory
                               .getStreamController(getActivity());
        contentResolver = getActivity().getContentResolver();
        pullToRefreshHeaderContainer = LayoutInflater.from(getActivity())
                                           .inflate(R.layout.pull_to_refresh_header_view,
                                                    null, false);
        goTopButton = (ImageButton) getActivity()
                   .findViewById(R.id.gotop_button_video);
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastScrollToTop(lv);
            }
        });
        
        initPullToRefreshListView();      
        initAdapter();
 
        lv = plv.getRefreshableView(); 
        // The footer is added before setAdapter, as older ListView versions require footers to be
        // added first.
        footerView = new FooterView(getActivity());
        footerView.hide();
        lv.addFooterView(footerView, null, false);
        lv.setAdapter(adapter);
        
        // Passing true reattaches the adapter to the list once the background query finishes.
        updatedCursor(true);
        initListViewListeners(lv);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        if (container == null)
            return null;
        
        return inflater.inflate(R.layout.fragment_events_videos, container,
                                false);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        
        // Logs a tab-click event each time this page becomes the visible menu page.
        if (visible) {
            PageParams pp = new PageParams();
            pp.put("content", "video");
            YI13N.getInstance().logEvent("click_tab", pp);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume because receivers are unregistered while paused, so a fetch result
        // missed during the pause would otherwise block paging.
        isInflating = false;
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
        if (plv.isRefreshing()) {
            plv.onRefreshComplete();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes whichever cursor updatedCursor or getUpdatedCursor stored last.
        cursor.close();
    }

       
    private void initPullToRefreshListView() {
        plv = (PullToRefreshListView) getActivity().findViewById(R.id.eventsFeedContentList);
        plv.setScrollingWhileRefreshingEnabled(true);  
        // A pull fetches the first page and turns paging back on through fetchStreamContents.
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchStreamContents();
                PageParams pp = new PageParams();
                pp.put("content", "video");
                YI13N.getInstance().logEvent("refresh", pp);
            }
        });    
    }
    
    private void initAdapter() {
        adapter = new EventsVideoItemsAdapter(getActivity(), getUpdatedCursor());
    }
    
    private void initListViewListeners(final ListView lv) {

        lv.setOnScrollListener(this);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Subtracts the pull-to-refresh header rows so the index matches the cursor row.
                int i = position - lv.getHeaderViewsCount();
                if(i < 0 || i > adapter.getCount()) {
                    //Item is not available for Click Action
                    return;
                }
                
                // Opens column 2 (the link) with a video MIME type; any exception, including no
                // app to handle the intent, ends in an error toast instead.
                cursor.moveToPosition(i);
                try {
                    PageParams pp = new PageParams();
                    pp.put("content", "video");
                    pp.put("type", "gallery");
                    YI13N.getInstance().logEvent("media_click", pp);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(cursor.getString(2)),
                            MIME_TYPE_VIDEO);

                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            R.string.dpsdk_video_error_message,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    /**
     * Success goes to refreshVideoStreamReceiver, either failure action goes to
     * refreshVideoStreamErrorReceiver, and end-of-feed goes to noMoreVideosReceiver.
     */
    private void registerReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                                                 .getInstance(
                                                 getActivity());
        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_SUCCESS");
        broadcastManager.registerReceiver(refreshVideoStreamReceiver,
                                          refreshIntentFilter);

        IntentFilter refreshErrorIntentFilter = new IntentFilter();
        refreshErrorIntentFilter
        .addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_FAILURE");
        refreshErrorIntentFilter
        .addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_REFRESH_STREAM_FAILURE");
        broadcastManager.registerReceiver(refreshVideoStreamErrorReceiver,
                                          refreshErrorIntentFilter);

        IntentFilter noMoreInflateFilter = new IntentFilter();
        noMoreInflateFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_VIDEO");
        broadcastManager.registerReceiver(noMoreVideosReceiver,
                                          noMoreInflateFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                                                     .getInstance(getActivity());
        broadcastManager
        .unregisterReceiver(refreshVideoStreamErrorReceiver);
        broadcastManager
        .unregisterReceiver(refreshVideoStreamReceiver);
        broadcastManager
        .unregisterReceiver(noMoreVideosReceiver);
    }
    
    /**
     * Example: firstVisibleItem 12 and 4 visible rows give 16, which is at least 20 − 5 = 15, so a
     * page is requested if nothing blocks it.
     */
    private boolean shouldInflateContent(int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
        return !isInflating && !shouldSkipInflation() && shouldInflate &&
               (firstVisibleItem + visibleItemCount) >= (totalItemCount -
                                                         NUM_ITEMS_LEFT_TO_TRIGGER_INFLATE);
    }

    private boolean shouldSkipInflation() {
        // True only within waitTimeOnFailure of the last failure, measured on the elapsed-realtime
        // clock so wall-clock changes do not affect it.
        return lastFailureTimestamp != 0 && (SystemClock.elapsedRealtime() -
                   lastFailureTimestamp) < waitTimeOnFailure;
    }
    
    private void onContentInflateStarting() {
        isInflating = true;
    }

    private void onContentInflateSuccess() {
        isInflating = false;
        waitTimeOnFailure = 0L;
        footerView.showLoader();
    }

    private void onContentInflateFailure() {
        Log.e(TAG, "Unable to inflate contents.");
        isInflating = false;
        lastFailureTimestamp = SystemClock.elapsedRealtime();
        // The first failure waits 200 ms; each later failure before a success doubles the wait,
        // capped by Math.min at 20,000 ms.
        if (waitTimeOnFailure == 0L) {
            waitTimeOnFailure = INITIAL_WAIT_TIME_ON_FAILURE;
        } else {
            waitTimeOnFailure = Math.min(waitTimeOnFailure << 1,
                                         MAX_WAIT_TIME_ON_FAILURE);
        }
        footerView.showLoader();
        Log.d(TAG, String.format("Waiting %s milliseconds.", waitTimeOnFailure));
    }

    public void fetchStreamContents() {
        // Requests a page of twenty items without the last row's uuid, unlike onScroll, which
        // passes it.
        streamController.fetchTentpoleEventsFeed("", 
                                                 NUM_ITEMS_TO_INFLATE, EVENT_TYPE);
        shouldInflate = true;
    }
    
    /**
     * Clears any refresh state, then puts the list back into refreshing mode.
     */
    private void startGetStream() {
        Log.d(TAG, "startGetStream");
        footerView.hide();
        plv.onRefreshComplete();
        plv.setRefreshing();
    }
    
    private void onNetworkError(boolean showToast) {
        plv.onRefreshComplete();
        footerView.hide();
        if (showToast)
            ToastManager.getInstance().showNetworkErrorMessage(
                getActivity());
    }

    private boolean isListViewAtTop(int firstVisibleItem) {
        // True only when the first adapter position is visible and its row sits flush with the top
        // of the list.
        return firstVisibleItem == 0 &&
               lv != null &&
               lv.getChildAt(0) != null &&
               lv.getChildAt(0).
               getTop() == 0;
    }

    private void fastScrollToTop(ListView lv) {
        // When the list is scrolled far down, it jumps to row 20 first, so the smooth scroll
        // covers at most about 20 rows.
        final int position = 20;
        if (lv.getFirstVisiblePosition() > position) {
            lv.setSelection(position);
        }
        lv.smoothScrollToPosition(0);
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        
        // Nothing is paged until the first page is loaded; this also keeps getCount() − 1 from
        // being −1 below.
        if (adapter.isEmpty())
            return;

        if (shouldInflateContent(firstVisibleItem, visibleItemCount, totalItemCount))
        {
            onContentInflateStarting();
            PageParams pp = new PageParams();
            pp.put("content", "video");
            YI13N.getInstance().logEvent("more_stream_items", pp);

            // The last row's column 0 is its uuid, which the next fetch uses as the point to
            // continue after.
            String afterUuid = (String) ((Cursor) adapter.getItem
                (adapter.getCount() - 1)).getString(0);
            streamController.fetchTentpoleEventsFeed(afterUuid,
                NUM_ITEMS_TO_INFLATE, EVENT_TYPE);
        }

        previousFirstVisibleItem = firstVisibleItem;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Because && binds tighter than ||, a touch scroll always ends the refresh indicator,
        // while a fling ends it only when a refresh is in progress.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || 
            scrollState == SCROLL_STATE_FLING &&
            plv.isRefreshing())
            plv.onRefreshComplete();             
    }

    private Cursor getUpdatedCursor(){
        // Runs on the calling thread and stores the result in the cursor field as well as
        // returning it.
        cursor = contentResolver.query(StreamProvider.EVENTS_FEED_URI,
                EVENTS_VIDEOS_COLS, "event_type"
                + " = ?", new String[] { EVENT_TYPE }, null);        
        return cursor;
    }

    private void updatedCursor(final boolean shouldsetList) {
        // Queries on a background thread and swaps the cursor on the UI thread in onPostExecute.
        new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected Cursor doInBackground(Void... params) {
                return contentResolver.query(StreamProvider.EVENTS_FEED_URI,
                        EVENTS_VIDEOS_COLS,
                        "event_type" + " = ?",
                        new String[] { EVENT_TYPE }, null);
            }

            @Override
            protected void onPostExecute(Cursor result) {                
                // Once the fragment is detached, the new cursor is closed instead of being handed
                // to the adapter.
                if (getActivity() == null) {
                    if (result != null)
                        result.close();
                    return;
                }
                cursor = result;
                adapter.changeCursor(cursor);
                if(shouldsetList)
                    lv.setAdapter(adapter);
            }

        }.execute(null, null, null);
    }
}

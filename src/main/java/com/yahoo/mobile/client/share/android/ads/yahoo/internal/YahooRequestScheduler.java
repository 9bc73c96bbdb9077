package com.yahoo.mobile.client.share.android.ads.yahoo.internal;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.internal.AdUIRequest;
import com.yahoo.mobile.client.share.android.ads.internal.RequestScheduler;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstraction which is responsible for
 * 1. Scheduling an AdUIRequest and a listener in a pool of pending requests.
 * 2. Uses a dedicated thread to process the pending request pool.
 * 3. The thread job includes
 *   a. Identifying common scheduled requests and collating the pending requests into
 *      ScheduledRequest objects.
 *   b. Adding the resulting collated requests into a queue.
 *
 */
public class YahooRequestScheduler implements RequestScheduler {

    // All messages are delivered to the main UI thread handler to ensure thread synchronization.
    private final Handler handler = new Handler(Looper.getMainLooper());


    private List<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();
    private YahooAdUIManager uiManager;
    private AdRequestQueue queue;


    public YahooRequestScheduler(YahooAdUIManager uiManager) {
        this.uiManager = uiManager;
        this.queue = new AdRequestQueue(uiManager);
    }

    @Override
    public void schedule(AdUIRequest uiRequest, AdResultListener listener) {
        // The lock keeps concurrent schedule calls and the list swap from interleaving.
        synchronized(this) {
            pendingRequests.add(new PendingRequest(listener, uiRequest));
            // One post per call. The first post to run drains everything added so far. Later posts
            // find an empty list and start no thread, which is how calls get batched.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    pushPendingItemsToRequestQueue();
                }
            });
        }
    }

    /**
     * Takes all the collated pending requests and hands them to a scheduler thread
     * which pushes properly built AdRequests into the queue.
     */
    protected void pushPendingItemsToRequestQueue() {
        List<PendingRequest> currentPendingItems = null;
        synchronized(this) {
            // empty pool happens in constant time
            currentPendingItems = pendingRequests;
            pendingRequests = new ArrayList<PendingRequest>();
        }

        // Logged on every run, even when nothing is pending.
        uiManager.getAdManager().getAnalytics().logAdAction(null,
                123445, String.valueOf(System.currentTimeMillis()), "",
                false);

        // now launch a scheduler thread to optimize the batching along with posting
        // the batched items on the queue.
      if(currentPendingItems != null && currentPendingItems.size() > 0) {
          // Each non-empty batch gets its own thread, so multiplexing and request execution stay
          // off the main thread.
          new SchedulerThread(currentPendingItems).start();
      }
    }

    protected AdRequestQueue getRequestQueue() {
        return queue;
    }

    protected List<ScheduledRequest> multiplexRequests(List<PendingRequest> pendingRequests) {
        return RequestDemux.multiplexRequests(uiManager.getAdManager().getAnalytics(),
                pendingRequests);
    }

    protected Handler getMainHandler() {
        return handler;
    }

    private class SchedulerThread extends Thread {
        private List<PendingRequest> pendingRequests;

        public SchedulerThread(List<PendingRequest> pendingRequests) {
            this.pendingRequests = pendingRequests;
        }

        @Override
        public void run() {
            // This empties the batch list it is given.
            List<ScheduledRequest> requests = multiplexRequests(pendingRequests);
            getRequestQueue().enqueue(requests);
        }

    }
}

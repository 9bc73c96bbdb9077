/*
 * Keeps a process-wide FIFO of analytics events and lets at most one of them be in flight at the
 * web analytics dispatcher. sendEvent adds the "dts" (seconds since the epoch) and "srcId" fields
 * when they are missing, queues the event, and starts a delivery when nothing is in flight. The
 * dispatcher must call acknowledgeEvent after each delivery. That call hands over the next queued
 * event or clears the in-flight flag.
 */
package com.yahoo.yadsdk.events;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Queues analytics events and hands them one at a time to the web analytics dispatcher; the
 * dispatcher acknowledges each delivered event, which releases the next one.
 */
public class YEventManager {
    /**
     * When 100 events are waiting, the oldest is dropped to make room; a 101st event pushes out
     * the first.
     */
    private static final int MAX_QUEUED = 100;
    private static YEventManager sInstance;

    private final LinkedList<YEventData> mQueue = new LinkedList<YEventData>();
    private Context mContext;
    /**
     * True from the moment an event is handed to the dispatcher until an acknowledgement finds the
     * queue empty.
     */
    private boolean mInFlight;

    public static synchronized YEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new YEventManager();
        }
        return sInstance;
    }

    public void sendEvent(Context context, String spaceId, String eventType, String category,
                          HashMap<String, String> eventData) {
        if (context == null || eventType == null) {
            return;
        }
        HashMap<String, String> data = eventData == null ? new HashMap<String, String>() : eventData;
        if (!data.containsKey("dts")) {
            // For example, 1700000000123 ms becomes "1700000000".
            data.put("dts", Long.toString(System.currentTimeMillis() / 1000L));
        }
        if (spaceId != null && !data.containsKey("srcId")) {
            data.put("srcId", spaceId);
        }
        YEventData next = null;
        synchronized (this) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (mQueue.size() >= MAX_QUEUED) {
                mQueue.removeFirst();
            }
            mQueue.add(new YEventData(eventType, spaceId, category, data));
            if (!mInFlight) {
                next = mQueue.removeFirst();
                mInFlight = true;
            }
        }
        // The dispatcher is called outside the lock, so a dispatcher that acknowledges
        // synchronously re-enters without deadlock.
        if (next != null) {
            YwaDispatcher.getInstance().sendEvent(mContext, next);
        }
    }

    /** Called by the dispatcher once the current event was delivered. */
    public void acknowledgeEvent() {
        YEventData next = null;
        Context ctx;
        synchronized (this) {
            ctx = mContext;
            // An empty queue ends the chain; the next sendEvent then starts a new delivery.
            if (mQueue.isEmpty()) {
                mInFlight = false;
            } else {
                next = mQueue.removeFirst();
            }
        }
        if (next != null) {
            YwaDispatcher.getInstance().sendEvent(ctx, next);
        }
    }
}

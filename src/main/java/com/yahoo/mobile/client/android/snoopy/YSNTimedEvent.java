package com.yahoo.mobile.client.android.snoopy;

import java.util.Map;

public class YSNTimedEvent extends YSNEvent {
    private long mCreatedAt;
    private boolean mIsTimed = true;

    /**
     * Constructor
     *
     * @param eventType           event type
     * @param eventName           event name
     * @param spaceid             space id associated with the event
     * @param params              parameters associated with it
     * @param fromUserInteraction is it from a user interaction
     */

    public YSNTimedEvent(YSNSnoopy.YSNEventType eventType, String eventName, long spaceid, Map<String, Object> params, boolean fromUserInteraction) {
        // Timed events never carry link views.
        super(eventType, eventName, spaceid, params, null, fromUserInteraction);
    }

    public void start() {
        // start the timer for the timed event
        mCreatedAt = System.currentTimeMillis();
    }

    public boolean isTimed() {
        return mIsTimed;
    }

    /**
     * Uses wall-clock time, so changing the device clock changes the result. Before start()
     * mCreatedAt is 0 and the result equals the current epoch milliseconds. Example: start() at
     * 1000, read at 1250 gives 250.
     */
    public long getTimeSinceEventCreation() {
        long currentTime = System.currentTimeMillis();
        return currentTime-mCreatedAt;
    }
}

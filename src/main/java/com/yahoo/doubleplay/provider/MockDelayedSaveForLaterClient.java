/*
 * Implements the client without any network calls: each save or remove is recorded as a
 * PendingUuid, marked as save or remove and due 20 seconds after the call. The listener and
 * context are ignored, and deQueuePending does nothing.
 */
package com.yahoo.doubleplay.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MockDelayedSaveForLaterClient implements SaveForLaterClient {

    private static class PendingUuid {
        private String uuid;
        private long time;
        boolean save;
    }

    private final List<String> uuids = new ArrayList<String>();
    private final List<PendingUuid> pendingActions = new ArrayList<PendingUuid>();

    public MockDelayedSaveForLaterClient() {
    };

    /**
     * Added to the current time to set each recorded action's due time, e.g. a call at 1000 ms is
     * due at 21000.
     */
    private static final long DELAY_MS = 20000;

    @Override
    public void remove(String uuid, final SaveForLaterListener listener, Context context) {
        PendingUuid pendingUuid = new PendingUuid();
        pendingUuid.uuid = uuid;
        pendingUuid.save = false;
        pendingUuid.time = System.currentTimeMillis() + DELAY_MS;
        pendingActions.add(pendingUuid);
    }

    @Override
    public void save(String uuid, final SaveForLaterListener listener, final Context context) {
        PendingUuid pendingUuid = new PendingUuid();
        pendingUuid.uuid = uuid;
        pendingUuid.save = true;
        pendingUuid.time = System.currentTimeMillis() + DELAY_MS;
        pendingActions.add(pendingUuid);
    }

    @Override
    public void deQueuePending(Context context) {
        // not implemented here
    }

}

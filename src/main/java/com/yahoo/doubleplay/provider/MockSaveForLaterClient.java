/*
 * Keeps saved uuids in an in-memory list: save appends, remove deletes the first matching entry,
 * and the listener and context are ignored.
 */
package com.yahoo.doubleplay.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MockSaveForLaterClient implements SaveForLaterClient {
    
    private final List<String> uuids = new ArrayList<String>();

    public MockSaveForLaterClient() {};

    @Override
    public void remove(String uuid, SaveForLaterListener listener, Context context) {
        uuids.remove(uuid);
    }

    @Override
    public void save(String uuid, SaveForLaterListener listener, Context context) {
        uuids.add(uuid);
    }

    @Override
    public void deQueuePending(Context context) {
        // not implemented here
    }

}

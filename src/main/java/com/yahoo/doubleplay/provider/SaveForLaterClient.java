/*
 * Contract for submitting save and remove requests by id and for flushing stored pending
 * operations.
 */
package com.yahoo.doubleplay.provider;

import android.content.Context;

public interface SaveForLaterClient {
    void save(String id, SaveForLaterListener listener, Context context);
    void remove(String id, SaveForLaterListener listener, Context context);
    void deQueuePending(Context context);
}

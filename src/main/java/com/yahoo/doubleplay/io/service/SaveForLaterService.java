/*
 * Receives intents whose action picks one of three processors: add, remove or sync. onHandleIntent
 * maps the action to a new processor and gives it the service and the whole intent. Intents with
 * an unknown action are logged and dropped.
 */
package com.yahoo.doubleplay.io.service;

import android.content.Intent;

import com.yahoo.doubleplay.io.processor.Processor;
import com.yahoo.doubleplay.io.processor.SaveForLaterAddProcessor;
import com.yahoo.doubleplay.io.processor.SaveForLaterRemoveProcessor;
import com.yahoo.doubleplay.io.processor.SaveForLaterSyncProcessor;
import com.yahoo.mobile.client.share.logging.Log;

public class SaveForLaterService extends BackgroundIntentService {
    private static final String TAG = SaveForLaterService.class.getSimpleName();

    /**
     * Intent extra keys, exposed for callers; the processors receive the whole intent.
     */
    public static final String KEY_CONTENT_CID = "key_content_cid";
    public static final String KEY_CONTENT_UUID = "key_content_uuid";
    public static final String KEY_CONTENT_UUID_LIST = "key_content_uuid_list";

    public static final String ACTION_SAVE_FOR_LATER_ADD =
            "com.yahoo.doubleplay.action.ACTION_SAVE_FOR_LATER_ADD";

    public static final String ACTION_SAVE_FOR_LATER_REMOVE =
            "com.yahoo.doubleplay.action.ACTION_SAVE_FOR_LATER_REMOVE";

    public static final String ACTION_SAVE_FOR_LATER_SYNC =
            "com.yahoo.doubleplay.action.ACTION_SAVE_FOR_LATER_SYNC";

    /**
     * Asks the base service for at most one worker thread, which keeps add, remove and sync
     * intents from running side by side.
     */
    @Override
    protected int getMaxNumOfThreads() {
        return 1;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        Processor processor = getProcessor(action);

        // A null processor means the action was not recognised and the intent is ignored.
        if (processor != null) {
            processor.process(this, intent);
        }
    }

    /**
     * Builds a fresh processor for each intent, so no state carries from one intent to the next.
     * An intent with no action throws NullPointerException at the first equals call.
     */
    protected Processor getProcessor(String action) {
        Log.d(TAG, String.format("Handling intent action: %s.", action));

        Processor processor = null;

        if (action.equals(ACTION_SAVE_FOR_LATER_ADD)) {
            processor = new SaveForLaterAddProcessor();
        } else if (action.equals(ACTION_SAVE_FOR_LATER_REMOVE)) {
            processor = new SaveForLaterRemoveProcessor();
        } else if (action.equals(ACTION_SAVE_FOR_LATER_SYNC)) {
            processor = new SaveForLaterSyncProcessor();
        } else {
            Log.w(TAG, String.format("Unhandled intent: %s.", action));
        }

        return processor;
    }

}

/*
 * Fetches one page of the user's saved items from the "v1/mysaves" path, and posts an empty sync
 * event instead when no user is logged in. doProcess lowers a non-zero page offset by the number
 * of pending local operations, asks the client to process pending operations, and stores the
 * offset in the static field start. It then builds a success listener and queues a request for
 * SAVE_BATCH_SIZE items from that offset. The listener parses the "result" object, stores each
 * returned content as saved and adds its cid to the saved list, then posts a sync event with the
 * number of items received.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.io.event.SaveForLaterSyncEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.SaveForLaterOp;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.SaveForLaterClient;
import com.yahoo.doubleplay.provider.SaveForLaterProvider;
import com.yahoo.doubleplay.provider.factory.SaveForLaterClientFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service for fetching a batch of the saved articles under the user account from the HR servers
 */
public class SaveForLaterSyncProcessor extends Processor {

    private static final String TAG = SaveForLaterSyncProcessor.class.getSimpleName();

    /**
     * Sent as the "count" parameter, so each request asks for at most five items.
     */
    private static final int SAVE_BATCH_SIZE = 5;

    /**
     * Written just before each request is queued. Each success listener captures it when created to
     * choose ordering and append mode.
     */
    private static int start = 0;

    private static final SaveForLaterClient client = SaveForLaterClientFactory
            .getSaveForLaterClient();

    private static final String URI = "v1/mysaves";

    @Override
    protected void doProcess(Context context, Intent intent) {

        if (!DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn()) {
            // user is not logged in, so post an empty sync event
            EventBus.getDefault().post(new SaveForLaterSyncEvent());
        } else {
            // This local variable shadows the static field of the same name until it is copied
            // into it further down.
            int start = intent.getIntExtra("mysaves_start", 0);

            SaveForLaterProvider provider = SaveForLaterProvider.getInstance(context);
            ContentProviderHelper contentProvider = ContentProviderFactory
                    .getContentProvider(context);

            if (start != 0) {
                // Only later pages are shifted, because offset zero always means the newest page:
                // for example a requested start of 10 with 2 pending operations becomes 8. The
                // count is read before the pending queue is processed on the next line.
                start -= provider.getPendingSaveCount();
            }
            client.deQueuePending(context);

            // Must run before createOnSuccessListener, which copies this static value into the
            // listener; reversing the order would give the listener the previous request's offset.
            SaveForLaterSyncProcessor.start = start;

            // use a listener to process the results coming from server
            Response.Listener<JSONObject> onSuccessListener =
                    createOnSuccessListener(context, provider, contentProvider);

            Map<String, String> params = new HashMap<String, String>();
            params.put("start", String.valueOf(start));
            params.put("count", String.valueOf(SAVE_BATCH_SIZE));

            JsonObjectRequest request = new HrRequestBuilder()
                    .path(URI)
                    .params(params)
                    .asyncListener(onSuccessListener)
                    .build();
            // The tag lets the shared Volley queue find this request again, for example to cancel
            // every request tagged "SAVED".
            request.setTag("SAVED");
            VolleyQueueManager.addToQueue(request);
        }
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context,
            final SaveForLaterProvider provider,
            final ContentProviderHelper contentProvider) {
        // Copied into a final local so a later doProcess call that overwrites the static field
        // cannot change how this response is handled.
        final int requestStart = start;
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BatchedContents contents = new BatchedContents();
                try {
                    // On a parse error the exception is reported and logged, and the method
                    // returns without posting a sync event or touching local data.
                    contents.fillFromJson(response.getJSONObject("result"));
                } catch (JSONException e) {
                    YCrashAnalytics.logHandledException(e);
                    Log.e(TAG, String.format("Unable to parse data due to: %s", e.getMessage()));
                    return;
                }

                List<Content> mySaves = contents.getContents();

                boolean append = true;
                // if start == 0 then we're starting at the most recent date.
                if (requestStart == 0) {
                    // On the first page the items are processed in reverse server order with
                    // append false; later pages keep server order with append true.
                    Collections.reverse(mySaves);
                    append = false;
                }

                // sync local with received contents
                for (Content content : mySaves) {
                    // Each item is stored, flagged as saved by uuid, and added to the saved list
                    // by cid, in that order.
                    contentProvider.putContent(content);
                    contentProvider.updateContentSavedStatus(content.getUuid(), true);
                    contentProvider.putSavedItem(content.getCid(), append);
                }

                // we only care about contents coming from Server
                EventBus.getDefault().post(new SaveForLaterSyncEvent(mySaves.size()));
            }
        };
        return onSuccessListener;
    }

    /**
     * Merges pending local operations into the given set of server uuids and returns that same
     * set, changed in place; a null operation list leaves it unchanged.
     */
    private Set<String> syncLocalChanges(SaveForLaterProvider provider, Set<String> serverUuids) {
        // sync local changes with both server and the current response list
        List<SaveForLaterOp> ops = provider.list();
        if (ops != null) {
            int size = ops.size();

            for (int i = 0; i < size; i++) {
                SaveForLaterOp op = ops.get(i);

                // Only operations that have already been submitted, with a timestamp above zero,
                // can be dropped here.
                if (op.getSubmittedTimestamp() > 0) {
                    boolean inExistingList = serverUuids.contains(op.getUuid());

                    // submitted op already reflected by the server, drop it
                    if (!(op.isSave() ^ inExistingList)) {
                        provider.removeSaveForLaterOp(op.getId());
                        ops.remove(i);
                        // Lowering both the index and the size after removing from the list makes
                        // the loop next visit the element that moved into slot i.
                        i--;
                        size--;
                    }
                }
            }

            // Remaining operations are applied on top of the server set: a save adds its uuid if
            // it is missing, and a removal takes it out if it is there.
            for (SaveForLaterOp op : ops) {
                boolean inExistingList = serverUuids.contains(op.getUuid());
                if (op.isSave() && !inExistingList) {
                    serverUuids.add(op.getUuid());
                } else if (!op.isSave() && inExistingList) {
                    serverUuids.remove(op.getUuid());
                }
            }
        }

        return serverUuids;
    }
}

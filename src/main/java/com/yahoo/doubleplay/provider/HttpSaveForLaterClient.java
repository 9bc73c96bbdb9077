/*
 * Sends save and remove requests for a content uuid as Volley POSTs to one endpoint, told apart by
 * a "save" or "delete" form parameter, and wires each request to listeners that update
 * SaveForLaterProvider's pending-op store. On success the stored op for the uuid is cleared; on
 * error the error is logged and the op is stored again for a later retry. deQueuePending drains
 * stored ops while a network is active, submits and timestamps each, asks for batched caching of
 * the saved ids, then expires stale ops. isNetworkAvailable reads contextSave, which
 * deQueuePending sets first.
 */
package com.yahoo.doubleplay.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.doubleplay.io.processor.SaveForLaterCacheHelper;
import com.yahoo.doubleplay.io.request.PostRequest;
import com.yahoo.doubleplay.model.SaveForLaterOp;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.HrUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpSaveForLaterClient implements SaveForLaterClient {
    private static final String TAG = HttpSaveForLaterClient.class.getSimpleName();
    
    /**
     * Size of one caching batch: deQueuePending sends at most this many ids in its first batch and
     * the rest in a second.
     */
    private static final int MAX_BATCHABLE_LIMIT = 30;
    /** quick timeout on stale ops, 10 seconds */
    private static final long STALE_OP_TIMEOUT = 10000;

    private static final String URI = "v1/saveforlater";


    /**
     * Set by deQueuePending and read by isNetworkAvailable; it stays null until deQueuePending has
     * run.
     */
    private Context contextSave = null;
    
    @Override
    public void save(final String uuid, final SaveForLaterListener listener, final Context context) {
        
        final Map<String, String> params = createSaveRequestParameters(uuid);
        
        Response.Listener<String> onSuccessListener = createOnSuccessListener(uuid, listener, context);
        Response.ErrorListener errorListener = createErrorListener(uuid, listener, context);
            
        PostRequest request = new PostRequest(HrUrlUtils.buildUrl(URI), onSuccessListener, errorListener, params);
        // The request and its callbacks run asynchronously on the Volley queue, so save returns
        // before the server answers.
        VolleyQueueManager.addToQueue(request);
    }

    private Map<String, String> createSaveRequestParameters(String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("save", uuid);
        return params;
    }

    private Response.ErrorListener createErrorListener(final String uuid, final SaveForLaterListener listener, final Context context) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With a null listener the error is only logged and nothing is stored again for
                // retry.
                YCrashAnalytics.logHandledException(error);
                if (listener != null) {
                    listener.onSaveError(uuid, context);
                }
            }
        };
        return errorListener;
    }

    private Response.Listener<String> createOnSuccessListener(final String uuid, final SaveForLaterListener listener,
            final Context context) {
        Response.Listener<String> onSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    // The image is cached before the pending op for this uuid is cleared; neither
                    // happens when the listener is null.
                    listener.onSaveSuccess(context, uuid);
                    listener.removeUuidFromPending(uuid, context);
                }
                
            }
        };
    
        return onSuccessListener;
    }

    @Override
    public void remove(final String uuid, final SaveForLaterListener listener, final Context context) {
        
        final Map<String, String> params = createDeleteRequestParameters(uuid);
        
        Response.Listener<String> onSuccessListener = createOnSuccessDeleteListener(uuid, listener, context);
        
        Response.ErrorListener errorListener = createErrorDeleteListener(uuid, listener, context);
        
            
        // Same endpoint as save; only the "delete" parameter key tells the two requests apart.
        PostRequest request = new PostRequest(HrUrlUtils.buildUrl(URI), onSuccessListener, errorListener, params);
        VolleyQueueManager.addToQueue(request);
    }

    private Response.ErrorListener createErrorDeleteListener(final String uuid, final SaveForLaterListener listener,
            final Context context) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                YCrashAnalytics.logHandledException(error);
                // Unlike the save path there is no null check, so callers must pass a listener;
                // deQueuePending always passes a new one.
                listener.onRemoveError(uuid, context);
            }
        };
        return errorListener;
    }

    private Response.Listener<String> createOnSuccessDeleteListener(final String uuid, final SaveForLaterListener listener,
            final Context context) {
        Response.Listener<String> onSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.removeUuidFromPending(uuid, context);    
            }
        };

        return onSuccessListener;
    }

    private Map<String, String> createDeleteRequestParameters(String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("delete", uuid);
        return params;
    }
    
    @Override
    public void deQueuePending(Context context) {
        // Must be set before the loop, because isNetworkAvailable dereferences contextSave.
        contextSave = context;
        SaveForLaterProvider provider = SaveForLaterProvider.getInstance(context);
        List<String> saveIds = new ArrayList<String>();
        // The network is checked after each op is fetched; if it is gone, that op is not submitted
        // and the loop ends.
        for (SaveForLaterOp op = provider.getNextPendingSaveForLaterOp(); op != null && isNetworkAvailable(); op = provider
                .getNextPendingSaveForLaterOp()) {
            if (op.isSave()) {
                save(op.getUuid(), new SaveForLaterListener(), context);
                // Only save ids are collected for batched caching; removes are not.
                saveIds.add(op.getUuid());
            } else {
                remove(op.getUuid(), new SaveForLaterListener(), context);
            }
            // set timestamp of this SFL op so we can later expire
            provider.setSubmittedTimestamp(op.getId(), System.currentTimeMillis());
        }
        if (!saveIds.isEmpty()) {
            // Example: 12 saves give one batch of 12; 45 give a batch of 30 and then one of 15.
            if (saveIds.size() < MAX_BATCHABLE_LIMIT) {
                // cache data in a batch request
                SaveForLaterCacheHelper.cacheDataInBatch(context, TextUtils.join(",", saveIds));
            } else {
                // split ids into two batches
                List<String> saveIds1 = saveIds.subList(0, MAX_BATCHABLE_LIMIT);
                List<String> saveIds2 = saveIds.subList(MAX_BATCHABLE_LIMIT, saveIds.size());
                SaveForLaterCacheHelper.cacheDataInBatch(context, TextUtils.join(",", saveIds1));
                // With exactly 30 ids the else branch is taken and this second sublist is empty,
                // so only one batch is sent.
                if (!saveIds2.isEmpty()) {
                    SaveForLaterCacheHelper.cacheDataInBatch(context, TextUtils.join(",", saveIds2));
                }
            }
        }
        // The cutoff is ten seconds before now, e.g. 100000 ms gives 90000.
        provider.deleteStale(System.currentTimeMillis() - STALE_OP_TIMEOUT);
    }


    private boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager 
            = (ConnectivityManager) contextSave.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // True while a network is connected or still connecting; false when there is no active
      // network.
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}

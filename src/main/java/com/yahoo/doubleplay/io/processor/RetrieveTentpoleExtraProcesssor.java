/*
 * Fetches nominee data for one fixed special event from a remote endpoint and saves it through the
 * content provider. doProcess builds a request with fixed query parameters, attaches a newly built
 * success listener and queues it with Volley, so the response is handled asynchronously. The
 * listener parses the response's "result" object as nominations, stores any nominees and sends a
 * local broadcast. If parsing fails, the error is logged and the listener still stores any
 * nominees parsed before the failure.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A processor to fetch nominee detail
 */
public class RetrieveTentpoleExtraProcesssor extends Processor {


    private static final String URI = "/v1/specialevent/nomination";
    private static final String TAG = "RetrieveTentpoleVideosProcesssor";

    /**
     * callback to handle success response
     */
    private Response.Listener<JSONObject> onSuccessListener;

    /**
     * Obtained once in the constructor and used from the success callback, which may run after
     * doProcess has returned.
     */
    private ContentProviderHelper contentProvider;

    /**
     * The current application context
     *
     * @param context
     */
    public RetrieveTentpoleExtraProcesssor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    @Override
    protected void doProcess(Context context, Intent intent)
            throws IOException, JSONException {

        // Both query values are fixed, so every call asks for the same event; device_os is sent as
        // the string "2".
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "oscars");
        params.put("device_os", Integer.toString(2));

        // Must run before the builder, which receives the listener object; a later call replaces
        // the field, but a request already built keeps the listener it was given.
        initOnSuccessListener(context);
        JsonObjectRequest request = new HrRequestBuilder().path(URI).params(params)
                .asyncListener(onSuccessListener).build();

        // Add to queue
        VolleyQueueManager.addToQueue(request);
    }

    /**
     * Creates the callback that stores the nominees and notifies listeners of success
     */
    private void initOnSuccessListener(final Context context) {
        onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventsFeed items = populateContentsFromJson(response, "nomination");
                // Writes and broadcasts only when at least one nominee was parsed, so a response
                // with no nominees changes nothing and notifies no one.
                if (items.nomineeContents != null && items.nomineeContents.size() > 0) {
                    // update database
                    contentProvider.putEventNomineeDetail(items.nomineeContents);
                    broadcastResult(context,
                            "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NOMINEES_SUCCESS");
                }


            }
        };
    }

    /**
     * Utility method to send broadcast result
     *
     * @param context The context to create this in.
     * @param action  Action to broadcast
     */
    private void broadcastResult(Context context, String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Any exception, such as a missing "result" object, is logged, and the feed is still returned
     * with whatever was filled so far, never null.
     */
    private EventsFeed populateContentsFromJson(JSONObject response, String event_type) {
        EventsFeed items = new EventsFeed();
        try {
            JSONObject jsonObject = response.getJSONObject("result");
            items.fillEventsData(jsonObject, event_type);
        } catch (Exception e) {
            Log.e(TAG, String.format("Unable to parse events nomination detail due to %s", e.getMessage()));
        }
        return items;
    }
}

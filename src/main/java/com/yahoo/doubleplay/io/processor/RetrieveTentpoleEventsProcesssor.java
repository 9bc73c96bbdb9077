/*
 * Fetches one page of special-event items of a given type, stores it through the content provider
 * and reports the outcome by local broadcast. doProcess reads the intent extras, builds a success
 * listener bound to this call's type and start_uuid, and queues the request. On success the
 * response is parsed into an EventsFeed. For video, photo or news, a non-empty list is stored,
 * after clearing that type's rows when it is the first page, and a success broadcast follows; an
 * empty list sends a no-more broadcast. Failures in parsing, storing or the request send failure
 * broadcasts.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveTentpoleEventsProcesssor extends Processor {

    private static final String TAG = RetrieveTentpoleEventsProcesssor.class.getSimpleName();
    private ContentProviderHelper contentProvider;
    /**
     * Base path with the event type appended, so type photo gives /v1/specialevent/photo.
     */
    private static String URI = "/v1/specialevent/";
    /**
     * Overwritten by each doProcess call; the builder receives the value current at that moment,
     * so each queued request keeps the listener made for it.
     */
    private Response.Listener<JSONObject> onSuccessListener;

    public RetrieveTentpoleEventsProcesssor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    @Override
    protected void doProcess(final Context context, Intent intent) throws IOException, JSONException {
        String start_uuid;
        int count;
        String event_type;

        // get url parameters
        start_uuid = intent.getStringExtra("start_uuid");
        // Page size defaults to 20 when the extra is absent.
        count = intent.getIntExtra("count", 20);
        event_type = intent.getStringExtra("event_type");

        // form uri
        String events_uri = URI + event_type;

        // initialize parameter map
        final Map<String, String> params = new HashMap<String, String>();

        params.put("id", "oscars");
        // A blank start_uuid is left out, which asks for the first page; deleteOldData treats null
        // or empty the same way.
        if (StringUtils.isNotBlank(start_uuid)) {
            params.put("start_uuid", start_uuid);
        }
        params.put("count", Integer.toString(count));
        params.put("device_os", Integer.toString(2));

        initOnSuccessListener(context, event_type, start_uuid);
        // Create request
        JsonObjectRequest request = new HrRequestBuilder()
            .path(events_uri)
            .params(params)
            .asyncListener(onSuccessListener)
            .errorListener(createOnErrorListener(context, event_type))
            .build();

        // Add request to queue
        VolleyQueueManager.addToQueue(request);

    }

    /**
     * A failed request sends the same failure broadcast as a response of that type that cannot be
     * stored. Other types get no broadcast, as on success.
     */
    private Response.ErrorListener createOnErrorListener(final Context context, final String event_type) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Unable to fetch events " + event_type, error);
                if (event_type.equals("video")) {
                    broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_FAILURE");
                } else if (event_type.equals("photo")) {
                    broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_FAILURE");
                } else if (event_type.equals("news")) {
                    broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_FAILURE");
                }
            }
        };
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app process get it.
     */
    private void broadcastResult(Context context, String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Only the first page, with no start_uuid, clears the stored rows of its type. It is called
     * only after a non-empty response, so an empty first page keeps the old rows.
     */
    private void deleteOldData(String start_uuid, String event_type) {

        if (start_uuid == null || start_uuid.isEmpty()) {
            contentProvider.deleteEventsType(event_type);
        }
    }

    /**
     * initOnSuccessListener define OnSuccess logic for RetrieveTentpoleEventsProcessor
     * @param context the target context
     * @param event_type the type of event whether it is news, photo or video
     * @param start_uuid the starting uuid of batch
     */
    private void initOnSuccessListener(final Context context, final String event_type, final String start_uuid) {

        onSuccessListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {

                EventsFeed items;
                // Parse errors are broadcast inside populateContentsFromJson, and the returned
                // feed still goes through the checks below.
                items = populateContentsFromJson(response, event_type, context);

                // Only video, photo and news are handled; any other type is parsed and then
                // dropped without a broadcast.
                if (event_type.equals("video")) {
                    try {

                        // Unlike photo and news, there is no null check here; a null list throws
                        // inside the try and ends in the failure broadcast.
                        if (items.videoContents.size() == 0) {
                            //no more data get received from server
                            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_VIDEO");
                        } else {
                            // delete old data
                            deleteOldData(start_uuid, event_type);

                            // Deletion runs before the insert so the new rows are not themselves
                            // removed.
                            contentProvider.putEventDetails(items.videoContents, event_type);
                            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_SUCCESS");
                        }

                    } catch (Exception e) {
                        // Any exception from storing, or from the list access above, is reported
                        // as a fetch failure for this type.
                        broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_FAILURE");
                    }
                } else if (event_type.equals("photo")) {
                    try {
                        if (items.imageContents == null || items.imageContents.size() == 0) {
                            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_IMAGE");
                        } else {
                            // delete old data
                            deleteOldData(start_uuid, event_type);

                            contentProvider.putEventDetails(items.imageContents, event_type);
                            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_SUCCESS");
                        }
                    } catch (Exception e) {
                        broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_FAILURE");
                    }
                } else if (event_type.equals("news")) {
                    try {
                        if (items.newsContents == null || items.newsContents.size() == 0) {
                            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_NEWS");
                        } else {
                            // delete old data
                            deleteOldData(start_uuid, event_type);

                            contentProvider.putEventDetails(items.newsContents, event_type);
                            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_SUCCESS");
                        }
                    } catch (Exception e) {
                        broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_FAILURE");
                    }
                }
            }

        };

    }

    /**
     * @param response json response
     * @param context target context
     * @param event_type type of event news, image or video
     * @return populated EventsFeed object
     */
    private EventsFeed populateContentsFromJson(final JSONObject response, final String event_type, final Context context) {

        final EventsFeed items = new EventsFeed();
        try {
            // Items sit under the top-level result object; a missing key throws into the catch.
            final JSONObject jsonObject  = response.getJSONObject("result");
            items.fillEventsData(jsonObject, event_type);
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse events "+ event_type, e);
            // The feed is still returned. For video, the listener always sends a second, per-type
            // broadcast after this one.
            broadcastResult(context, "com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_REFRESH_STREAM_FAILURE");
        }

        return items;

    }

}

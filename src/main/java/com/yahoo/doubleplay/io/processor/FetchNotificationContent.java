/*
 * Fetches one notification story by uuid, stores it in the given stream category and reports the
 * outcome on EventBus. It reads the same "key_content_uuid" and "CATEGORY" extras that
 * BaseStreamController.fetchContent puts. A blank uuid sends no request and posts no event. After
 * a response, each path posts exactly one event: an error for a parse failure or an empty list,
 * and success after putStream.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.event.NotificationContentFetchErrorEvent;
import com.yahoo.doubleplay.io.event.NotificationContentFetchedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetch the full story of a notification.
 */
public class FetchNotificationContent extends Processor {

    /**
     * Same tag string as FetchContentsProcessor, so log lines from the two classes cannot be told
     * apart by tag.
     */
    private final static String TAG = "FetchContentsProcessor";
    private static final String URI = "v1/notifications";

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {
        final String contentId = intent.getStringExtra("key_content_uuid");
        // May be null when the extra is absent; it is passed to putStream unchecked.
        final String streamCategory = intent.getStringExtra("CATEGORY");
        // Obtained even when the uuid is blank and no request follows.
        final ContentProviderHelper contentProvider = ContentProviderFactory.getContentProvider(context);

        if (StringUtils.isNotBlank(contentId)) {

            Log.d(TAG, String.format("Fetching details for %s", contentId));

            Map<String, String> params = createRequestParameters(contentId);
            Response.Listener<JSONObject> successListener = createOnSuccessListener(context, contentProvider, streamCategory);

            JsonObjectRequest jsonRequest =
                    new HrRequestBuilder().path(URI)
                            .params(params)
                            .asyncListener(successListener)
                            .build();

            VolleyQueueManager.addToQueue(jsonRequest);
        }
    }

    private Map<String, String> createRequestParameters(final String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", contentId);
        return params;
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context,
                                                                  final ContentProviderHelper contentProvider,
                                                                  final String streamCategory) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                BatchedContents contents = new BatchedContents();

                try {
                    contents.fillFromJson(response.getJSONObject("result"));
                } catch (JSONException je) {
                    // The error event is posted before logging, so subscribers hear of the failure
                    // even though the method returns early.
                    broadcastResult(context, false);
                    Log.e(TAG, String.format("Unable to parse data due to: %s",
                            je.getMessage()));
                    return;
                }

                List<Content> contentList = contents.getContents();

                // A well-formed but empty result counts as a failure, and nothing is written.
                if (contentList.isEmpty()) {
                    broadcastResult(context, false);
                } else {
                    // Written before the success event is posted, so subscribers that react to it
                    // find the contents already stored.
                    contentProvider.putStream(streamCategory, contentList, null);
                    broadcastResult(context, true);
                }
            }
        };

        return successListener;
    }

    private void broadcastResult(final Context context, final boolean wasSuccessful) {
        // Success and failure are separate event types with no payload, so subscribers tell the
        // outcomes apart by type alone.
        Object event = wasSuccessful ? new NotificationContentFetchedEvent() : new NotificationContentFetchErrorEvent();
        EventBus.getDefault().post(event);
    }

}

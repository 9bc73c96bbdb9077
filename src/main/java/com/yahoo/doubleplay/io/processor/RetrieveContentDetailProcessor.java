/*
 * Fetches the detail of one news item by uuid and type, stores it and reports the outcome on
 * EventBus. doProcess reads cid, uuid and type from the intent, puts type into the parameters and
 * queues the request with both listeners. On success the result object fills a ContentDetail built
 * from those three values. putDataInContentProvider then stores it and posts NewsItemFetchedEvent.
 * A network error, a parse error or a failure while storing each posts NewsItemFetchErrorEvent
 * carrying the uuid.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.event.NewsItemFetchErrorEvent;
import com.yahoo.doubleplay.io.event.NewsItemFetchedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.ContentDetail;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor that fetches content detail from the server.
 */
public class RetrieveContentDetailProcessor extends Processor {

    private static final String TAG = "RetrieveContentDetailProcessor";

    /**
     * The %s is filled with the item's uuid, e.g. uuid abc gives v1/newsitems/abc/content.
     */
    private static final String URI = "v1/newsitems/%s/content";

    private ContentProviderHelper contentProvider;

    /**
     * Create an instance of {@linkplain RetrieveContentDetailProcessor}.
     *
     * @param context provides application context
     */
    public RetrieveContentDetailProcessor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doProcess(final Context context, Intent intent) throws IOException, JSONException {
        final String cid = intent.getStringExtra("key_content_cid");
        final String uuid = intent.getStringExtra("key_content_uuid");
        final String type = intent.getStringExtra("key_content_type");

        Map<String, String> params = createRequestParameters(type);
        Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener(context, cid, uuid, type);
        // Volley calls this when the request fails, and the event carries uuid so a listener can
        // tell which item failed.
        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.format("Unable to fetch content detail for ID: %s due to %s.", uuid, error.getMessage()));
                EventBus.getDefault().post(new NewsItemFetchErrorEvent(uuid));
            }
        };

        JsonObjectRequest request = new HrRequestBuilder().path(String.format(URI, uuid)).params(params)
                    .asyncListener(onSuccessListener).errorListener(onErrorListener).build();
        VolleyQueueManager.addToQueue(request);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context, final String cid,
            final String uuid, final String type) {
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, String.format("Retrieving data for cid (%s) uuid (%s) of type (%s)", cid, uuid, type));

                // The detail starts from this request's cid, uuid and type, captured by the
                // closure, before the JSON fills in the rest.
                ContentDetail contentDetail = new ContentDetail(cid, uuid, type);
                try {
                    // A parse failure is logged and posts NewsItemFetchErrorEvent, as a failed
                    // request does.
                    contentDetail.fillFromJson(response.getJSONObject("result"));
                } catch (JSONException e) {
                    Log.e(TAG, String.format("Unable to parse data due to: %s", e.getMessage()));
                    EventBus.getDefault().post(new NewsItemFetchErrorEvent(uuid));
                    return;
                }

                putDataInContentProvider(uuid, type, contentDetail);
            }
        };
        return onSuccessListener;
    }

    /**
     * Only type goes into the query, because uuid travels in the path.
     */
    private Map<String, String> createRequestParameters(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        return params;
    }

    /**
     * Catches any exception from storing, so a parsed response always ends with exactly one event,
     * and NewsItemFetchedEvent is posted only after putContentDetail returns normally.
     */
    private void putDataInContentProvider(String uuid, String type, ContentDetail contentDetail) {
        try {
            Log.d(TAG, String.format("Putting content detail (%s) of type %s in content provider.", uuid, type));

            contentProvider.putContentDetail(contentDetail);
            EventBus.getDefault().post(new NewsItemFetchedEvent(uuid, type));
        } catch (Exception ex) {
            Log.e(TAG, String.format("Unable to fetch content detail for ID: %s due to %s.", uuid, ex.getMessage()));
            EventBus.getDefault().post(new NewsItemFetchErrorEvent(uuid));
        }
    }
}

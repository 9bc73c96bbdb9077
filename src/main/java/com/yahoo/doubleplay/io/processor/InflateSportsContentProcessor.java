/*
 * Loads the next page of a sports stream and appends it to the stored stream. doProcess copies the
 * category, content id and current stream size from the Intent into instance fields, builds paging
 * parameters from them and queues a Volley request. When the response arrives, the listener parses
 * it into a BatchedContents, appends its items to the category's stored stream and posts a
 * NewsInflatedEvent with the count the append reported. Any exception during that step posts an
 * InflateDataErrorEvent instead.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.event.InflateDataErrorEvent;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sports content processor that pulls more content from sports home endpoint
 */
public class InflateSportsContentProcessor extends Processor{

    /**
     * These fields are written by each doProcess call and read later by the response listener, so
     * a response uses whatever the latest call stored.
     */
    private String cid;
    private CategoryFilters categoryFilters;
    private int offsetFromStart;
    private ContentProviderHelper contentProvider;

    public InflateSportsContentProcessor(Context context) {
        // The provider is taken once per instance from the shared factory.
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {
        getExtrasFromIntent(intent);

        //Prepare params for the request
        Map<String, String> params = createRequestParameters();

        //Create on success listener
        Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener(context);

        //Finally build the request
        JsonObjectRequest request = new HrRequestBuilder()
                .path("v1/sports/newsfeed")
                .params(params)
                .asyncListener(onSuccessListener)
                .build();

        //Put the request in the queue to be executed.
        VolleyQueueManager.addToQueue(request);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context) {

        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                BatchedContents contents = populateContentsFromJson(response);
                processContentsAndBroadcast(context, contents);
            }
        };
        return onSuccessListener;
    }

    private void getExtrasFromIntent(final Intent intent) {
        cid = intent.getStringExtra("key_content_cid");
        categoryFilters = (CategoryFilters) intent.getParcelableExtra("key_category_filters");
        // Defaults to 0 when the extra is missing, so paging starts at the top.
        offsetFromStart = intent.getIntExtra("key_current_stream_size", 0);
    }

    private Map<String, String> createRequestParameters() {
        // Example: with 25 items already shown, start is 25 and count is 10, asking for the next
        // ten after those 25, on top of the category's own URL parameters.
        Map<String, String> params = categoryFilters.toUrlParams();
        params.put("count", "10");
        params.put("start", String.valueOf(offsetFromStart));
        return params;
    }

    private int processContents(BatchedContents inflatedContents) {
        List<Content> contents = inflatedContents.getContents();
        int contentsSize = 0;
        // A null or empty batch skips the provider and reports 0 received.
        if(contents != null && contents.size() > 0) {
            contentsSize = contentProvider.appendToStream(
                    categoryFilters.toDbValue(), contents);
        }
        return contentsSize;

    }

    private void broadcastSuccess(Context context, String cid, int numReceived) {
        // Context and cid are not used; the event carries only the count and the category.
        EventBus.getDefault().post(new NewsInflatedEvent(numReceived, categoryFilters));
    }

    /**
     * Runs when the response arrives; exceptions here are logged and an InflateDataErrorEvent is
     * posted.
     */
    private void processContentsAndBroadcast(Context context, BatchedContents contents){
        try
        {
            // A null batch from parsing throws here and is handled by the catch like any other
            // failure.
            int receivedSize = processContents(contents);
            broadcastSuccess(context, cid, receivedSize);

        }
        catch (Exception e)
        {
            Log.e("InflateContentProcessor", String.format("Unable to process contents due to: %s.", e.getMessage()));
            // The posted event carries a fixed message, not the exception text, which goes only to
            // the log.
            EventBus.getDefault().post(new InflateDataErrorEvent("Unable to process contents"));
        }

    }

    private BatchedContents populateContentsFromJson(JSONObject response) {
        return BatchedContents.create(response);
    }
}

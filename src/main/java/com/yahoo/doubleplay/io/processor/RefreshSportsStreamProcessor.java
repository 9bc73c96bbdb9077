/*
 * Refreshes a sports category's stream from the newsfeed endpoint and stores the result through
 * the content provider. doProcess reads the category, scroll and force-refresh flags from the
 * Intent and queues a Volley request whose listeners are built from those values. On success, the
 * listener parses the feed, decides whether this counts as a complete refresh, writes the feed and
 * posts the matching success event. On failure, the inherited error listener posts a
 * RefreshNetworkErrorEvent.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshSportsStreamProcessor extends Processor {

    private static final String TAG = "RefreshSportsStreamProcessor";

    private static final String URI = "v1/sports/newsfeed";
    private static final String NUM_TO_INFLATE = "20";

    //Final fields being used
    private final ContentProviderHelper contentProvider;
    private final StreamController streamController;

    public RefreshSportsStreamProcessor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
        // ControllerFactory must already be initialized, or this constructor throws
        // IllegalStateException.
        streamController = ControllerFactory.getStreamController(context);
    }

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {
        CategoryFilters categoryFilters = (CategoryFilters) intent.getParcelableExtra("key_category_filters");
        // A missing category extra throws here, which process turns into the unknown-error
        // broadcast.
        Log.d(TAG, String.format("Refreshing stream for category (%s) in background.", categoryFilters.toString()));
        String action = intent.getAction();
        boolean scrollToTop = intent.getBooleanExtra("key_scroll_to_top", false);

        boolean forceRefresh = intent.getBooleanExtra("key_force_refresh", false);

        //build request params for the http call
        Map<String, String> params = createRequestParameters(categoryFilters);

        //build on success listener
        Response.Listener<JSONObject> onSuccessListener =
                createOnSuccessListener(context, categoryFilters, action, scrollToTop, forceRefresh);

        //build on error listener
        Response.ErrorListener onErrorListener = createErrorListener(context);

        JsonObjectRequest request = new HrRequestBuilder()
                .path(URI)
                .params(params)
                .asyncListener(onSuccessListener)
                .errorListener(onErrorListener)
                .build();

        //Put the request in the queue to be executed.
        VolleyQueueManager.addToQueue(request);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context,
            final CategoryFilters categoryFilters, final String action, final boolean scrollToTop,
            final boolean forceRefresh) {

        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                String dbCategory = categoryFilters.toDbValue();
                NewsFeed newsFeed = populateNewsFeedFromJson(context, response);
                // This must run before putStream: once the new feed is written the stream is no
                // longer empty, so an initial load would be reported as added content instead of a
                // refresh.
                boolean isCompleteRefresh = forceRefresh || isCompleteRefresh(dbCategory);
                contentProvider.putStream(dbCategory, newsFeed.contents, newsFeed.contentIds, false);
                broadcastSuccess(context, isCompleteRefresh, categoryFilters, scrollToTop);
            }
        };
        return onSuccessListener;
    }

    private boolean isCompleteRefresh(final String category) {
        //check streamSize here
        int streamSize = contentProvider.getStreamSize(category);
        // Example: a category with 0 stored items gives true; one with 5 gives false unless the
        // Intent forced a refresh.
        if (streamSize == 0) {
            return true;
        }

        return false;
    }

    private Map<String, String> createRequestParameters(final CategoryFilters categoryFilters) {
        // Unlike the inflate processor, no start offset is sent; only count is added to the
        // category's parameters.
        Map<String, String> params = categoryFilters.toUrlParams();
        params.put("count", NUM_TO_INFLATE);
        return params;
    }



}

/*
 * Reloads a category's news stream from v1/newsfeed and stores the result locally. doProcess reads
 * the category filters and display flags from the intent, builds parameters from the filters plus
 * all_content=1, and queues the request with a success listener and the error listener from
 * createErrorListener. The success listener parses the feed, decides whether this is a complete
 * refresh, writes the stream through putStream and then calls broadcastSuccess with that decision.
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
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor that refreshes a particular content stream.
 */
public class RefreshStreamProcessor extends Processor {

    private static final String URI = "v1/newsfeed";

    /**
     * Read once when the class is initialized, so a later locale change does not alter the value
     * handed to the success listener.
     */
    private static final String CURRENT_LOCALE = LocaleManager.getInstance().getLocale();

    private static final String TAG = RefreshStreamProcessor.class.getSimpleName();

    private final ContentProviderHelper contentProvider;

    private final StreamController streamController;

    /**
     * Create an instance of {@linkplain com.yahoo.doubleplay.io.processor.RefreshStreamProcessor}.
     *
     * @param context provides application context
     */
    public RefreshStreamProcessor(Context context) {
        this.contentProvider = ContentProviderFactory.getContentProvider(context);
        this.streamController = ControllerFactory.getStreamController(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doProcess(final Context context, Intent intent) throws IOException, JSONException {
        final CategoryFilters categoryFilters = intent.getParcelableExtra("key_category_filters");
        final String action = intent.getAction();
        final boolean scrollToTop = intent.getBooleanExtra("key_scroll_to_top", false);
        final boolean forceRefresh = intent.getBooleanExtra("key_force_refresh", false);
        final boolean appendNewStories = intent.getBooleanExtra("key_append_new_stories_to_top", false);

        Log.d(TAG, String.format("Refreshing stream for category (%s) in background.", categoryFilters));

        Map<String, String> params = createRequestParameters(categoryFilters, action);
        Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener(context, categoryFilters,
                action, scrollToTop, forceRefresh, CURRENT_LOCALE, appendNewStories);
        Response.ErrorListener onErrorListener = createErrorListener(context);
        JsonObjectRequest request = new HrRequestBuilder().path(URI).params(params)
                .asyncListener(onSuccessListener).errorListener(onErrorListener).build();

        VolleyQueueManager.addToQueue(request);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context,
            final CategoryFilters categoryFilters,
            final String action, final boolean scrollToTop, final boolean forceRefresh,
            final String locale, final boolean appendNewStories) {
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String dbCategory = categoryFilters.toDbValue();
                NewsFeed feed = populateNewsFeedFromJson(context, response);
                // Computed before putStream, while the size still reflects the old data. For
                // example, an empty category yields true even when key_force_refresh is false.
                boolean refresh = forceRefresh || isCompleteRefresh(dbCategory);
                // The fourth argument is false on this path, and appendNewStories defaults to
                // false when the intent lacks key_append_new_stories_to_top.
                contentProvider.putStream(dbCategory, feed.contents, feed.contentIds, false, appendNewStories);
                broadcastSuccess(context, refresh, categoryFilters, scrollToTop);
            }
        };
        return onSuccessListener;
    }

    private boolean isCompleteRefresh(String category) {
        int count = contentProvider.getStreamSize(category);
        return count==0;
    }

    /**
     * The map from toUrlParams is changed in place with put, so it must be mutable, and
     * all_content=1 is added to whatever the filters supply.
     */
    private Map<String, String> createRequestParameters(CategoryFilters categoryFilters, String action) {
        Map<String, String> params = categoryFilters.toUrlParams();
        params.put(RequestParamKeys.ALL_CONTENT, "1");
        return params;
    }
}

/*
 * Loads a page of magazine stories for a category from v1/magazine and writes them into the local
 * stream. doProcess reads the category, paging and display flags from the intent, builds
 * parameters from the API locale, the category's feed section and an optional start_uuid, and then
 * queues the request with success and error listeners. On success the feed is parsed and then
 * handled in one of two ways. For a fetch-more it is appended to the stream and NewsInflatedEvent
 * is posted with the number loaded. Otherwise it is stored with putStream and broadcastSuccess is
 * called.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.event.NewsInflatedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.FeedSection;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.doubleplay.model.content.NewsFeed;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor that refreshes a particular magazine content stream.
 */
public class RefreshMagazineStreamProcessor extends Processor {

    private static final String URI = "v1/magazine";

    private static final String TAG = RefreshStreamProcessor.class.getSimpleName();

    /**
     * Number of stories asked for in each request, sent as the count parameter.
     */
    private static final int MAGAZINE_FETCH_COUNT = 10;

    private static final int DEVICE_OS_NUM_ANDROID = 2;

    private final ContentProviderHelper contentProvider;

    /**
     * Kept for createRequestParameters, which needs a Context to look up FeedSections.
     */
    private Context context;

    /**
     * Create an instance of {@linkplain com.yahoo.doubleplay.io.processor.RefreshMagazineStreamProcessor}.
     *
     * @param context provides application context
     */
    public RefreshMagazineStreamProcessor(Context context) {
        this.contentProvider = ContentProviderFactory.getContentProvider(context);
        ControllerFactory.getStreamController(context);
        this.context = context;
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
        // UUID to continue from; when it is blank or absent, no start_uuid parameter is sent.
        final String start_uuid = intent.getStringExtra("key_content_cid");
        final boolean isFetchMore = intent.getBooleanExtra("key_is_fetch_more", false);
        final boolean appendNewStories = intent.getBooleanExtra("key_append_new_stories_to_top", false);
        Log.d(TAG, String.format("Refreshing stream for category (%s) in background.", categoryFilters));

        Map<String, String> params = createRequestParameters(categoryFilters, action, start_uuid);
        Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener(context, categoryFilters,
                action, scrollToTop, forceRefresh, isFetchMore, appendNewStories);
        Response.ErrorListener onErrorListener = createErrorListener(context);
        JsonObjectRequest request = new HrRequestBuilder().path(URI).params(params)
                .asyncListener(onSuccessListener).errorListener(onErrorListener).build();

        VolleyQueueManager.addToQueue(request);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context,
            final CategoryFilters categoryFilters,
            final String action, final boolean scrollToTop, final boolean forceRefresh,
            final boolean isFetchMore, final boolean appendNewStories) {
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String dbCategory = categoryFilters.toDbValue();
                NewsFeed feed = populateNewsFeedFromJson(context, response);
                // Must be evaluated before the write below, because after putStream the size is no
                // longer zero. For example, a first load into an empty category gives count 0, so
                // refresh is true even without key_force_refresh.
                boolean refresh = forceRefresh || isCompleteRefresh(dbCategory);
                // The fetch-more path appends and reports the count from appendToStream, without
                // calling broadcastSuccess and without using refresh, scrollToTop or
                // appendNewStories.
                if (isFetchMore) {
                    int storiesLoaded = contentProvider.appendToStream(dbCategory, feed.contents);
                    EventBus.getDefault().post(new NewsInflatedEvent(storiesLoaded));

                } else {
                    // The fourth argument is false on this path, while appendNewStories is passed
                    // through from key_append_new_stories_to_top.
                    contentProvider.putStream(dbCategory, feed.contents, feed.contentIds,
                            false, appendNewStories);
                    broadcastSuccess(context, refresh, categoryFilters, scrollToTop);
                }
            }
        };
        return onSuccessListener;
    }

    /**
     * True only when the category stream currently holds no items.
     */
    private boolean isCompleteRefresh(String category) {
        int count = contentProvider.getStreamSize(category);
        return count==0;
    }

    private Map<String, String> createRequestParameters(CategoryFilters categoryFilters, String action, String start_uuid) {
        // The API locale is sent as lang and also supplies the region through
        // LocaleManager.getRegion.
        String currentLocale = LocaleManager.getInstance().getLocaleForApi();
        String region = LocaleManager.getRegion(currentLocale);
        Map<String, String> params = new HashMap<String, String>();

        // The section is looked up by the filters' toString form, and with no match the category
        // parameter is left out.
        FeedSection feedSection = FeedSections.getInstance(context).get(categoryFilters.toString());
        if (feedSection != null) {
            params.put(RequestParamKeys.CATEGORY, feedSection.getApiKey());
        }
        params.put("count", Integer.toString(MAGAZINE_FETCH_COUNT));
        if (StringUtils.isNotBlank(start_uuid)) {
            params.put("start_uuid", start_uuid);
        }
        params.put(RequestParamKeys.REGION, region);
        params.put(RequestParamKeys.LANG, currentLocale);
        params.put(RequestParamKeys.DEVICE_OS, Integer.toString(DEVICE_OS_NUM_ANDROID));

        return params;
    }

}

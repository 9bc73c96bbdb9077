/*
 * Fetches full details for a comma-separated list of content uuids and writes them to the content
 * provider. The ids come from the "key_content_ids" extra when it is present; otherwise they are
 * the ids in the provider that still lack content for the intent's category filters. A blank id
 * string sends no request. On success the "result" object is parsed into BatchedContents and
 * handed to putContentDetails. A parse error is logged and nothing is stored.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.BatchedContents;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>Processor</code> that fetches a list of contents.
 *
 * @see Processor
 */
public class FetchContentsProcessor extends Processor {

    private final static String TAG = "FetchContentsProcessor";
    private static final String URI = "v1/newsitems";
    private static final String DEVICE_OS_NUM_ANDROID = "2";

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {

        final String paramContentIds = intent.getStringExtra("key_content_ids");
        final ContentProviderHelper contentProvider = ContentProviderFactory.getContentProvider(context);
        // Only a null extra triggers the provider lookup. An empty string extra is used as given
        // and then fails the blank check below, so no request is made.
        final String idsString = paramContentIds != null ? paramContentIds : getParameterizedIds(intent, contentProvider);

        // Skips the request when there is nothing to fetch, including when the provider lookup
        // returns an empty list.
        if (StringUtils.isNotBlank(idsString)) {

            Log.d(TAG, String.format("Fetching details for %s", idsString));

            Map<String, String> params = createRequestParameters(idsString);
            // The listener captures the provider obtained above and uses it later when the
            // response arrives.
            Response.Listener<JSONObject> successListener = createOnSuccessListener(contentProvider);

            JsonObjectRequest jsonRequest =
                    new HrRequestBuilder().path(URI)
                            .params(params)
                            .asyncListener(successListener)
                            .build();

            VolleyQueueManager.addToQueue(jsonRequest);
        }
    }

    private Map<String, String> createRequestParameters(final String idsString) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", idsString);
        params.put("all_content", "1");
        // device_os "2" matches the Android value FetchDoublePlayConfig sends.
        params.put("device_os", DEVICE_OS_NUM_ANDROID);
        return params;
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final ContentProviderHelper contentProvider) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                BatchedContents contents = new BatchedContents();

                try {
                    contents.fillFromJson(response.getJSONObject("result"));
                } catch (JSONException je) {
                    Log.e(TAG, String.format("Unable to parse data due to: %s",
                            je.getMessage()));
                    return;
                }
                List<Content> contentList = contents.getContents();
                contentProvider.putContentDetails(contentList);
            }

        };

        return successListener;
    }

    private String getParameterizedIds(final Intent intent, final ContentProviderHelper contentProvider) {
        // When "key_content_ids" is absent, the intent must carry "key_category_filters", because
        // category.toDbValue() is called on it without a null check.
        CategoryFilters category = intent.getParcelableExtra("key_category_filters");
        Log.d(TAG, "No ids, fetching for category: " + category);
        List<String> list = contentProvider.getIdsWithoutContent(category.toDbValue());
        Log.d(TAG, "fetching ids num " + list.size());
        // For example, ["a","b","c"] becomes "a,b,c"; an empty list becomes "", which doProcess
        // then skips.
        String result = TextUtils.join(",", list);
        return result;
    }

}

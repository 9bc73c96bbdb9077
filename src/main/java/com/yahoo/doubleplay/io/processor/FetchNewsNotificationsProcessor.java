/*
 * Fetches the current breaking-news banner in the background and turns the result into local
 * broadcasts. doProcess stores the API locale in a static field, which createRequestParameters
 * then reads to set region and lang, and queues a Volley request whose success listener does the
 * rest. That listener keeps only the first returned item, stores it through the content provider
 * and broadcasts its id. When the result list is empty, it broadcasts that no breaking news
 * exists. Parse failures are only logged.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchNewsNotificationsProcessor extends Processor {

    private static final String TAG = FetchNewsNotificationsProcessor.class.getSimpleName();
    /**
     * Shared by all instances; set at the start of doProcess and read in createRequestParameters,
     * so it must be set before parameters are built.
     */
    private static String currentLocale;

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {
        Log.d(TAG, "Getting current notifications in background.");

        currentLocale = LocaleManager.getInstance().getLocaleForApi();

        ContentProviderHelper contentProvider = ContentProviderFactory.getContentProvider(context);

        //Prepare params for the request
        Map<String, String> params = createRequestParameters();

        //Create on success listener
        Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener(context, contentProvider);

        //Finally build the request
        JsonObjectRequest request = new HrRequestBuilder()
                .path("v2/breakingnews/banner")
                .params(params)
                .asyncListener(onSuccessListener)
                .errorListener(null) //for now use null as if there's no data we won't throw an error
                .build();
        //Put the request in the queue to be executed.
        VolleyQueueManager.addToQueue(request);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context, final ContentProviderHelper contentProvider) {

        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    List<BreakingNews> breakingNews = new ArrayList<>();
                    // If "items" is absent, org.json throws here instead of returning null; the
                    // catch below logs it and neither broadcast is sent.
                    JSONObject jsonObject = response.getJSONObject("items");

                    BreakingNews news;
                    if (jsonObject != null) {
                        JSONArray items = jsonObject.getJSONArray("result");

                        // An empty result is the only case that broadcasts absence; a missing
                        // "result" key throws instead.
                        if (items != null && items.length() > 0)
                        {
                            //Only the first item from the server is used
                            JSONObject item = items.getJSONObject(0);

                            //wrap into breaking news and accumulate
                            news = new BreakingNews();
                            news.fillFromJson(item);
                            if (news != null) {
                                breakingNews.add(news);
                                // The provider receives a one-element list holding just this item.
                                contentProvider.insertBreakingNews(breakingNews);
                                //broadcast update
                                broadcastBreakingNewsUpdate(context, news.getId());
                            }
                        }
                        else{
                            //Broadcast absent
                            broadcastBreakingNewsAbsent(context);
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception means any failure in parsing or storing ends with a log
                    // line and no broadcast.
                    Log.e(TAG, String.format("Unable to parse data due to: %s", e.getMessage()));
                }
            }
        };
        return onSuccessListener;
    }

    private Map<String, String> createRequestParameters() {

        // Both parameters come from the same locale string: lang is that string unchanged, and
        // region is derived from it by LocaleManager.
        String region = LocaleManager.getRegion(currentLocale);

        Map<String, String> params = new HashMap<>();
        params.put("region",region);
        params.put("lang",currentLocale);

        return params;
    }
}

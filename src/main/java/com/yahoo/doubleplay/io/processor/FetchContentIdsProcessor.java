/*
 * Requests up to 1500 content ids for a language and region, using en-US and US when the intent
 * extras are blank. doProcess only queues the request on Volley and returns before any response
 * arrives. The success listener parses the "result" object into MoreNewsFeed and stores the ids
 * under "ALL" or a language-suffixed category, then posts NewsIdsFetchedEvent. A parse failure is
 * logged and dropped without an event. An empty or null id list stores nothing and posts nothing.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.event.NewsIdsFetchedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.content.ContentId;
import com.yahoo.doubleplay.model.content.MoreNewsFeed;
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
 * <code>Processor</code> that fetches a list of content ids.
 *
 * @see Processor
 */
public class FetchContentIdsProcessor extends Processor {

    protected final static String TAG = "FetchContentIdsProcessor";
    private static final String URI = "v1/newsfeed/more";

    private static final int COUNT_MORE_CONTENT_IDS = 1500;

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {

        String lang = intent.getStringExtra("key_lang");
        String region = intent.getStringExtra("key_region");

        // Missing and blank extras are both replaced, so the request always carries a lang and a
        // region.
        if (StringUtils.isBlank(lang)) {
            lang = "en-US";
        }

        if (StringUtils.isBlank(region)) {
            region = "US";
        }

        Map<String, String> params = createRequestParameters(lang, region);
        // lang is passed on because processData uses it to choose the storage category; region
        // matters only for the request.
        Response.Listener<JSONObject> successListener = createOnSuccessListener(context, lang);

        JsonObjectRequest jsonRequest =
                new HrRequestBuilder().path(URI).params(params).asyncListener(successListener).build();

        VolleyQueueManager.addToQueue(jsonRequest);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context, final String lang) {
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                // Runs only when the queued request succeeds, after doProcess has already
                // returned.
                MoreNewsFeed moreNewsFeed = new MoreNewsFeed();

                try {
                    moreNewsFeed.fillFromJson(response.getJSONObject("result"));
                } catch (JSONException je) {
                    Log.e(TAG, String.format("Unable to parse data due to: %s",
                            je.getMessage()));
                    // No event is posted here, so subscribers waiting for NewsIdsFetchedEvent get
                    // nothing on a parse failure.
                    return;
                }

                processData(context, moreNewsFeed, lang);
            }
        };

        return successListener;
    }

    private Map<String, String> createRequestParameters(final String lang, final String region) {
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        params.put("count", String.valueOf(COUNT_MORE_CONTENT_IDS));
        params.put("lang", lang);
        params.put("region", region);
        return params;
    }

    private void processData(final Context context, final MoreNewsFeed moreNewsFeed, final String lang) {
        String streamCategory = "ALL";
        // Non-default locales store their ids under a language-suffixed category
        if (!LocaleManager.getInstance().isDefaultLocale(lang)) {
            // For example, if "fr-FR" is not the default locale, the ids are stored under
            // "ALL-fr-FR"; the default locale keeps plain "ALL".
            streamCategory += String.format("-%s", lang);
        }
        List<ContentId> contentIds = moreNewsFeed.getContentIds();
        // Stored ids are left untouched and no event is posted unless at least one id came back,
        // so NewsIdsFetchedEvent always means that something was written.
        if (contentIds != null && contentIds.size() > 0) {
            ContentProviderFactory.getContentProvider(context).putIds(streamCategory, contentIds);
            EventBus.getDefault().post(new NewsIdsFetchedEvent());
        }
    }
}

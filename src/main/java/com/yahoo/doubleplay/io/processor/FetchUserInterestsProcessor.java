/*
 * Requests the user's interests from the server and stores them through the content provider
 * helper. doProcess builds a request to v1/interest with format=json, attaches a success listener
 * and queues it with VolleyQueueManager, so the rest of the work happens later in onResponse. The
 * listener parses the result object into a UserInterestList and passes it to processData, which
 * writes the interests through the helper created in the constructor. A parse failure or an empty
 * list ends the callback without writing anything and without posting any event.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.model.content.UserInterestList;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.mobile.common.http.VolleyQueueManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processor fetching user interests from the server.
 */
public class FetchUserInterestsProcessor extends Processor {

    private static String TAG = FetchUserInterestsProcessor.class.getSimpleName();

    private static String URI = "v1/interest";

    private ContentProviderHelper contentProvider;

    /**
     * Create an instance of {@linkplain com.yahoo.doubleplay.io.processor.FetchUserInterestsProcessor}.
     *
     * @param context provides application context
     */
    public FetchUserInterestsProcessor(Context context) {
        contentProvider = ContentProviderFactory.getContentProvider(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doProcess(final Context context, Intent intent) throws IOException, JSONException {
        Map<String, String> params = createRequestParameters();
        Response.Listener<JSONObject> onSuccessListener = createOnSuccessListener();
        JsonObjectRequest request = new HrRequestBuilder().path(URI).params(params).asyncListener(onSuccessListener).build();
        VolleyQueueManager.addToQueue(request);
    }

    /**
     * Only one parameter is sent, format=json, and nothing from the intent is used.
     */
    private Map<String, String> createRequestParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("format", "json");
        return params;
    }

    private Response.Listener<JSONObject> createOnSuccessListener() {
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UserInterestList uil = new UserInterestList();
                try {
                    // getJSONObject throws JSONException when the response has no "result" object,
                    // which leads to the logged early return below.
                    uil.fillFromJson(response.getJSONObject("result"));
                } catch (JSONException e) {
                    Log.e(TAG, String.format("Unable to parse data due to: %s", e.getMessage()));
                    return;
                }

                processData(uil);
            }
        };
        return onSuccessListener;
    }

    private void processData(UserInterestList uil) {
        List<UserInterest> userInterests = uil.getInterests();
        // A null or empty list returns here, so putUserInterests is not called when the server
        // sends no interests, and the log below never reports zero.
        if (userInterests == null || userInterests.size() <= 0) {
            return;
        }

        Log.d(TAG, String.format("Fetched %d user interests from the server.", userInterests.size()));

        contentProvider.putUserInterests(uil.getInterests());
    }
}

/*
 * Requests the categories_v2 config for the current API locale from a configurable authority and
 * caches the whole result object in SharedStore, keyed by "doubleplay_features_config_" plus the
 * locale. doProcess stores the locale in a static field that both createRequestParameters and
 * createOnSuccessListener read, so it must be set before either is called. The listener copies the
 * locale when it is created, so a later doProcess that changes the field does not redirect a
 * pending response. The cached config is replaced only when none exists or when its categories
 * hashTag differs. Any exception while handling the response is logged and leaves the cache as it
 * was.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yahoo.doubleplay.io.request.HrRequestBuilder;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.store.SharedStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the DoublePlay feature configuration from the server and stores it per locale.
 */
public class FetchDoublePlayConfig extends Processor {

    private static final int DEVICE_OS_NUM_ANDROID = 2;
    private static final String KEY_RESULT = "result";
    /**
     * Read once from the application config when the class is initialised, and used as the request
     * authority instead of the builder's own.
     */
    private static String AUTHORITY = ApplicationBase.getStringConfig("DOUBLEPLAY_CONF_AUTHORITY");
    /**
     * Static and shared by every instance; each doProcess call overwrites it.
     */
    private static String currentLocale;
    private static final String URI = "v1/doubleplayconf";

    private static final String KEY_HASHTAG = "hashTag";
    private static final String KEY_CATEGORY = "categories_v2";
    private static final String CONFIG_KEY = "categories_v2";

    private static final String TAG = FetchDoublePlayConfig.class.getSimpleName();

    @Override
    protected void doProcess(final Context context, final Intent intent) throws IOException, JSONException {
        Log.d(TAG, "Getting doublePlay config in background.");
        currentLocale = LocaleManager.getInstance().getLocaleForApi();
        Map<String, String> params = createRequestParameters();
        Response.Listener<JSONObject> successListener = createOnSuccessListener(context);

        JsonObjectRequest jsonRequest =
                new HrRequestBuilder().authority(AUTHORITY).path(URI).params(params)
                        .asyncListener(successListener).errorListener(null)
                        .build();

        VolleyQueueManager.addToQueue(jsonRequest);
    }

    private Response.Listener<JSONObject> createOnSuccessListener(final Context context) {
        // Captured now so that the response is stored under the locale it was requested for.
        final String requestLocale = currentLocale;
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    final String featuresConfigKey = "doubleplay_features_config_" + requestLocale;

                    if (response != null) {
                        // getJSONObject throws JSONException when "result" is missing; the catch
                        // below handles it.
                        JSONObject resultJson = response.getJSONObject(KEY_RESULT);

                        if (resultJson != null) {
                            // Read before the cache check, so a response without categories_v2
                            // throws here and nothing is stored, even when no config is cached
                            // yet.
                            JSONObject newCategoryConfigJson = resultJson.getJSONObject(KEY_CATEGORY);
                            String currentFeatureConfiguration = SharedStore.getInstance().getString(featuresConfigKey, null);

                            //no local config, store the new one
                            if (currentFeatureConfiguration == null) {
                                // The whole result object is stored, not just categories_v2, which
                                // is why the comparison below reads CONFIG_KEY from it.
                                SharedStore.getInstance().setString(featuresConfigKey, resultJson.toString());
                            } else {
                                //hashtag comparison
                                int newCategoryHashTag = newCategoryConfigJson.getInt(KEY_HASHTAG);
                                // For example, stored hashTag 17 and new 17 leave the cache alone;
                                // a new value of 18 overwrites it. A malformed cached string
                                // throws here and the cache is kept.
                                int existingHashTag = new JSONObject(currentFeatureConfiguration).getJSONObject(CONFIG_KEY).getInt(KEY_HASHTAG);

                                if (existingHashTag != newCategoryHashTag) {
                                    //store if the hashtag does not match
                                    SharedStore.getInstance().setString(featuresConfigKey, resultJson.toString());
                                }
                            }
                        }
                    }
                } catch (Exception je) {
                    // Catches Exception, not only JSONException, so malformed cached data cannot
                    // escape the listener.
                    Log.e(TAG, String.format("Unable to parse data due to: %s",
                            je.getMessage()));
                }
            }
        };

        return successListener;
    }

    private Map<String, String> createRequestParameters() {
        // The region is derived from the same locale sent as lang, so the two parameters always
        // agree.
        String region = LocaleManager.getRegion(currentLocale);
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        params.put("lang", currentLocale);
        params.put("device_os", Integer.toString(DEVICE_OS_NUM_ANDROID));
        // Asks only for the categories_v2 key, the same key the listener reads.
        params.put("config_keys", CONFIG_KEY);
        return params;
    }
}

/*
 * Builds a Volley POST that sends a device token to the configured base URL plus "/v1/device_info"
 * as form parameters. The constructor fills the parameter map, and Volley reads it back through
 * getParams when it encodes the body. On success the response is logged and the optional Listener
 * is called. Failure is only logged, so callers are not told about it.
 */
package com.yahoo.doubleplay.io.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegistrationRequest extends StringRequest {
    /**
     * Called only after a successful response, never on error.
     */
    public interface Listener {
        public void onDeviceRegistered();
    }
    private static final String APP_NAME = "com.yahoo.frontpage";

    /**
     * Passed to Volley's DefaultRetryPolicy, which grows the timeout by the multiplier on each
     * retry: 500 ms becomes 1500 ms, then 4500 ms, for up to 8 retries.
     */
    public static final float BACKOFF_MULT = 2f;
    public static final int INITIAL_TIMEOUT_MS = 500;
    public static final int MAX_NUM_RETRIES = 8;

    private static final String LOG_TAG = DeviceRegistrationRequest.class.getSimpleName();

    /**
     * Read once, when the class loads, so every request built afterwards uses the same base URL.
     */
    private static final String YQL_BASE_URL = ApplicationBase.getStringConfig("MHR_YQL_BASE_URL");

    /**
     * Field initializers run after super() returns, so the map already exists when the constructor
     * starts adding entries.
     */
    private Map<String, String> params = new HashMap<String, String>();


    public DeviceRegistrationRequest(String deviceToken,
                                     String deviceVersion,
                                     String appVersion,
                                     final Listener listener) {
        super(
                Method.POST,
                YQL_BASE_URL + "/v1/device_info",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG_TAG, "Device registered successfully.");
                        Log.d(LOG_TAG, String.format("Response: %s", response));
                        // The listener is null when the three-argument constructor is used.
                        if (listener != null) {
                            listener.onDeviceRegistered();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG_TAG, "Device registration failed miserably.");
                    }
                }
        );

        params.put("device_token", deviceToken);
        params.put("device_type", "android");
        params.put("device_version", deviceVersion);
        params.put("app_version", appVersion);
        params.put("app_name", APP_NAME);
        params.put("notification_on", "1");

        // Topics go as one comma-separated value, for example "breaking_news,special_events,att"
        // when the att check passes.
        String topics = "breaking_news,special_events";

        if (DoublePlay.getInstance().isAtt()) {
            topics += ",att";
        }

        params.put("topics", topics);


        // Replaces Volley's default policy for this request only.
        setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS,
                MAX_NUM_RETRIES,
                BACKOFF_MULT));
    }

    public DeviceRegistrationRequest(String deviceToken,
                                     String deviceVersion,
                                     String appVersion) {
        this(deviceToken, deviceVersion, appVersion, null);
    }

    /**
     * Returns the map itself, holding the seven entries set in the constructor.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}

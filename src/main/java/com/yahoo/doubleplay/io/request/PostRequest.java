/*
 * Wraps a Volley POST whose form body comes from a caller-supplied map. The two-argument
 * constructor plugs in shared listeners. One logs the response body; the other reports the error
 * to crash analytics as a handled exception.
 */
package com.yahoo.doubleplay.io.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yahoo.mobile.client.share.ycrashanalytics.YCrashAnalytics;

import java.util.Map;

public class PostRequest extends StringRequest {
    protected static final String TAG = "PostRequest";

    /**
     * Shared by every request built without listeners, so it must keep no per-request state.
     */
    private static Response.Listener<String> defaultListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.d(TAG, "Successful POST\n" + response);
        }
    };

    private static Response.ErrorListener defaultErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            YCrashAnalytics.logHandledException(error);
        }
    };

    /**
     * Held by reference, not copied, so changes the caller makes before Volley encodes the body
     * are sent. In Volley, a null or empty map gives a request with no body.
     */
    private Map<String, String> params;

    public PostRequest(String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener,
                       Map<String, String> params) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    public PostRequest(String url, Map<String, String> params) {
        this(url, defaultListener, defaultErrorListener, params);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}

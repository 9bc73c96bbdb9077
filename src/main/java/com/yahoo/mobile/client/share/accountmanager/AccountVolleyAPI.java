/*
 * Holds one process-wide Volley request queue, made on the first getInstance call with the
 * application context; the account library adds, tags and cancels its requests through it. The
 * custom HurlStack remembers which request the current thread is performing, so that
 * createConnection can apply an AccountStringRequest's follow-redirects setting to the connection
 * it opens.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * The request queue of the account library.
 */
public class AccountVolleyAPI {

    private static AccountVolleyAPI sInstance;

    private final RequestQueue mRequestQueue;

    private AccountVolleyAPI(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
            // A ThreadLocal, because several network dispatcher threads run requests at once and
            // each needs its own current request.
            private final ThreadLocal<Request<?>> current = new ThreadLocal<Request<?>>();

            @Override
            public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
                    throws IOException, AuthFailureError {
                current.set(request);
                try {
                    return super.performRequest(request, additionalHeaders);
                } finally {
                    // Cleared in finally, so a later connection on this thread never sees the
                    // request from a finished or failed call.
                    current.remove();
                }
            }

            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                Request<?> request = current.get();
                // Other request types keep HttpURLConnection's default redirect behaviour.
                if (request instanceof AccountStringRequest) {
                    connection.setInstanceFollowRedirects(((AccountStringRequest) request).isFollowRedirects());
                }
                return connection;
            }
        });
    }

    public static synchronized AccountVolleyAPI getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountVolleyAPI(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * The tag is what cancelPendingRequests matches when it cancels.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    public void cancelPendingRequests(String tag) {
        mRequestQueue.cancelAll(tag);
    }
}

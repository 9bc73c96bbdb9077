/*
 * Fetches the Sites JSON for one partner over HTTP on a background thread and hands the result to
 * a listener and a cache on the main thread. doInBackground takes the request URL and an optional
 * last-modified time, sends a GET, times it with a TelemetrySession, and parses a 200 body into
 * Sites. Everything it learns goes into one BackendResponse. onPostExecute then sorts that
 * response into three outcomes: an HTTP-status error, an exception error, or success. On success
 * the listener gets the Sites and the response is stored in the cache.
 */
package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.yahoo.mobile.client.share.eyc.model.Sites;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class DownloadSitesTask extends AsyncTask<String, Void, DownloadSitesTask.BackendResponse> {

    /**
     * Carries the result from the background thread to onPostExecute; status stays 0 when a
     * failure happens before a response code is read.
     */
    static class BackendResponse {
        int status;
        Exception exception;
        Sites sites;
        String bodyContent;
    }

    private static final String TAG = "YMC - YMCClient";
    private static final String HTTP_IF_MODIFIED_SINCE = "If-Modified-Since";

    private final Context context;
    private final EYCListener<Sites> listener;
    private final String partner;
    private final Cache cache;

    DownloadSitesTask(final Context context, final EYCListener<Sites> listener, final String partner,
                      final Cache cache) {
        this.context = context;
        this.listener = listener;
        this.partner = partner;
        this.cache = cache;
    }

    @Override
    protected BackendResponse doInBackground(String... params) {
        // A single response object is filled step by step, so a failure at any point still returns
        // whatever was gathered so far.
        final BackendResponse backendResponse = new BackendResponse();
        HttpURLConnection conn = null;
        try {
            final URL url = new URL(params[0]);
            final TelemetrySession session = new TelemetrySession(context, params[0]);
            session.startClock();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // params[1] is an optional epoch-millisecond string; null means an unconditional GET.
            if (params[1] != null) {
                try {
                    final Date lastModified = new Date();
                    lastModified.setTime(Long.parseLong(params[1]));
                    // DateUtils.formatDate renders the time as an HTTP date in GMT, the format the
                    // If-Modified-Since header expects.
                    final String lastModifiedRFC1311 = DateUtils.formatDate(lastModified);
                    conn.setRequestProperty(HTTP_IF_MODIFIED_SINCE, lastModifiedRFC1311);
                    Log.d(TAG, "Add the header " + HTTP_IF_MODIFIED_SINCE + " with the value " + lastModifiedRFC1311 +
                        " to the HTTP request to the backend");
                } catch (final Error error) {
                    Log.e(TAG, "Error while trying to set the " + HTTP_IF_MODIFIED_SINCE + " header");
                }
            }
            conn.connect();
            backendResponse.status = conn.getResponseCode();
            // Any status other than 200, including 304 Not Modified, returns here without reading
            // a body, so sites and bodyContent stay null.
            if (backendResponse.status != HttpURLConnection.HTTP_OK) {
                session.stopClock(backendResponse.status);
                return backendResponse;
            }
            
            // Timing stops before the body is read, so the logged duration covers connect and
            // headers only; getContentLength gives -1 when no length header is sent.
            session.stopClock(backendResponse.status, conn.getContentLength());
            backendResponse.bodyContent = Cache.convertInputStreamToString(conn.getInputStream());
            backendResponse.sites = new Sites(new JSONObject(backendResponse.bodyContent));

        } catch (Exception e) {
            // Only failures after a 200 reach the exception branch of onPostExecute; earlier ones
            // leave status at 0 and are reported as an HTTP-code error.
            backendResponse.exception = e;
        } finally {
            // The connection is released on every path, including the early return for non-200
            // responses.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return backendResponse;
    }

    @Override
    protected void onPostExecute(BackendResponse backendResponse) {

        // Status is checked first, so status 0 from a failed connect reports "http code = 0"
        // rather than the underlying exception.
        if (backendResponse.status != HttpURLConnection.HTTP_OK) {
            Log.d(TAG, "The backend did not return a valid response (http code = " + backendResponse.status + ")");
            if (listener != null) {
                listener.onError(new EYCException("The backend did not return a valid response (http code = "
                    + backendResponse.status + ")"));
            }
        } else if (backendResponse.exception != null) {
            Log.e(TAG, "Exception while fetching Applications from the backend for partner : " +
                partner, backendResponse.exception);
                if (listener != null) {
                    Log.e(TAG, "Notify the listener that an exception occurred while fetching " +
                        "Sites from the backend for partner : " + partner, backendResponse.exception);
                    listener.onError(new EYCException("Exception while fetching Sites from the backend " +
                            "for partner : " + partner, backendResponse.exception));
                }
        } else {
            // Success
            if (listener != null && backendResponse.sites != null) {
                listener.onResponse(backendResponse.sites);
            }
            // The cache receives the whole response, including the raw body, even when no listener
            // is set.
            cache.putSites(partner, backendResponse);
        }
    }
}

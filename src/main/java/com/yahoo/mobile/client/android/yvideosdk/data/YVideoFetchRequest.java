/*
 * Fetches one video's metadata from a SAPI URL through Volley and delivers it as a YVideo. The
 * constructor sets up a GET that uses the caller's Callback for both success and error, a timeout
 * from FeatureManager and a start timestamp. getHeaders may add a formatted User-agent. On
 * response, parseNetworkResponse decodes the body, reports it through instrumentResponse and
 * parses it with SapiResponseParser. It delivers the first video, or turns decoding, JSON and SAPI
 * status failures into ParseError results, each reported with its own error code.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.Build;
import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class that handles fetching/parsing video metadata for Yahoo publisher videos.
 */
public class YVideoFetchRequest extends JsonRequest<YVideo> {
    private static final String TAG = YVideoFetchRequest.class.getSimpleName();

    /**
     * Joins Volley's two listener types so one object can fill both the success and the error
     * slot.
     */
    public interface Callback extends Response.ErrorListener, Response.Listener<YVideo> {}

    private String mUrl;
    private YVideoInstrumentationListener mInstrumentationListener;
    /**
     * Set at construction rather than when the request is sent, so latency measured from it
     * includes queue waiting and any retries.
     */
    private long mStartTimeMs;

    /**
     *
     * Class that deals with fetching data from the SAPI endpoint.
     *
     * @param url                       SAPI URL string
     * @param instrumentationListener instrumentationListener default instrumentationListener
     * @param callback                  Listener for success/error
     */
    public YVideoFetchRequest(
            String url,
            YVideoInstrumentationListener instrumentationListener,
            Callback callback
    ) {
        super(
                Method.GET,
                url,
                null, // Fetching doesn't have a JSON body.
                callback,
                callback
        );

        // The per-attempt timeout comes from FeatureManager; retry count and backoff multiplier
        // keep Volley's defaults.
        setRetryPolicy(new DefaultRetryPolicy(
                FeatureManager.getInstance().getSapiTimeoutMs(),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        mInstrumentationListener = instrumentationListener;

        mUrl = url;

        mStartTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Defines SAPI request headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        final FeatureManager featureManager = FeatureManager.getInstance();

        final boolean userAgentOverrideDisabled = featureManager.isSapiUserAgentOverrideDisabled();
        // Copied into a new HashMap so an entry can be added whatever map the superclass returns.
        final HashMap<String, String> headers = new HashMap<>(super.getHeaders());

        if (!userAgentOverrideDisabled) {
            // The configured user agent is used as a format string: a placeholder such as %s
            // receives the Android release. A string without a placeholder stays unchanged,
            // because String.format ignores extra arguments.
            String userAgent = featureManager.getSapiUserAgent();

            // Embed the Android system version into the user agent format
            userAgent = String.format(userAgent, Build.VERSION.RELEASE);

            headers.put("User-agent", userAgent);
        }

        return headers;
    }

    @Override
    protected Response<YVideo> parseNetworkResponse(NetworkResponse response) {
        // Volley calls this on its network thread after the body has been read.
        long latency = SystemClock.elapsedRealtime() - mStartTimeMs;
        int statusCode = response.statusCode;
        String contentLength = null;
        // Content-Length comes from the cache entry Volley builds from the response headers, and
        // stays null when that entry is null.
        Cache.Entry cacheHeaders = HttpHeaderParser.parseCacheHeaders(response);
        Response<YVideo> result;
        if (cacheHeaders != null) {
            contentLength = cacheHeaders.responseHeaders.get("Content-Length");
        }

        String responseString = "";
        try {
            // Decode with the charset given in the response headers
            responseString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET)
            );

            // Instrument the SAPI response before parsing it.
            instrumentResponse(latency, statusCode, contentLength, responseString);

            // By this point the API call has already been logged with the full body. If parsing
            // then fails, the catch blocks do not log it a second time.
            JSONObject jsonResult = new JSONObject(responseString);
            List<YVideo> videoList = SapiResponseParser.parse(jsonResult);

            // Only the first parsed video is delivered and the rest are dropped. Passing a null
            // cache entry means Volley stores nothing for this response. An empty list becomes an
            // error result, after error code 21 is logged with the URL.
            if (!videoList.isEmpty()) {
                result = Response.success(videoList.get(0), null);
            } else {
                if (mInstrumentationListener != null) {
                    // Track empty result
                    mInstrumentationListener.logGeneralPlaybackError(21,
                                    "Url=" + getUrl());
                }
                result = Response.error(new VolleyError("No results found"));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Encoding unsupported", e);
            if (mInstrumentationListener != null) {
                // Track Unsupported Encoding Exception
                mInstrumentationListener.logGeneralPlaybackError(20, ErrorCodeUtils.createErrorString(e));
            }
            // Decoding failed before the earlier instrumentResponse call could run, so the call is
            // logged here with an empty body.
            instrumentResponse(latency, statusCode, contentLength, "");
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            Log.e(TAG, "ERROR parsing JSON", e);
            if (mInstrumentationListener != null) {
                mInstrumentationListener.logGeneralPlaybackError(22, ErrorCodeUtils.createErrorString(e));
            }
            result = Response.error(new ParseError(e));
        } catch (VolleyError e){
            Log.e(TAG, "ERROR parsing JSON", e);
            if (mInstrumentationListener != null) {
                mInstrumentationListener.logGeneralPlaybackError(23, ErrorCodeUtils.createErrorString(e));
            }
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    /**
     * Passes URL, latency, HTTP status, Content-Length and body to the instrumentation listener,
     * and does nothing when no listener was supplied.
     */
    private void instrumentResponse(long elapsedTimeMs, int statusCode, String contentLength, String response) {
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logVideoApiCall(
                    mUrl,
                    elapsedTimeMs,
                    statusCode,
                    contentLength,
                    response
            );
        }
    }
}

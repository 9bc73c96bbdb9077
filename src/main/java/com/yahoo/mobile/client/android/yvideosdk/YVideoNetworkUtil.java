/*
 * Holds the process-wide networking state and builds the two Volley requests the SDK makes.
 * initNetworkUtils must run first, because queueRequest drops requests while the queue is null.
 * getInitData serves cached or stored init data when it is valid and fresh; otherwise it queues a
 * YInitDataRequest, whose delivery replaces sInitData and persists it. getSingleVideoWithAds
 * builds its URL from that init data. Both request types parse the body as JSON and pass any
 * non-empty top-level error string through probeForError. Both report through one ApiListener that
 * handles success and error alike.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.client.android.yvideosdk.extras.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IllegalFormatException;

import org.json.JSONException;
import org.json.JSONObject;

public class YVideoNetworkUtil {

    private static RequestQueue sQueue;
    private static WeakReference<Context> sApplicationContextRef;

    /**
     * Asks the system connectivity service for the default network; having no active network
     * counts as offline.
     */
    public static boolean hasConnectivity(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks only the Wi-Fi network type, whatever network is currently active.
     */
    public static boolean hasWifiConnectivity(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected();
    }

    /**
     * Null until initNetworkUtils has run.
     */
    public static RequestQueue getRequestQueue() {
        return sQueue;
    }

    /**
     * The context is held weakly, and the queue is created only on the first call, so later calls
     * replace only the reference.
     */
    static void initNetworkUtils(Context applicationContext) {
        sApplicationContextRef = new WeakReference<>(applicationContext);
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(applicationContext);
        }
    }

    /**
     * A null queue or a null request is ignored without any error.
     */
    static void queueRequest(Request request) {
        if (sQueue != null && request != null) {
            sQueue.add(request);
        }
    }

    /**
     * Written by YInitDataRequest's delivery and read by getSingleVideoWithAds and YVideoAdsUtil,
     * so it must be populated before those run.
     */
    static YInitData sInitData;

    /**
     * One object receives both success values and Volley errors.
     */
    interface ApiListener extends Response.Listener<Object>, Response.ErrorListener {
    }

    /**
     * Fetches one video's listing. The success value is a SingleVideoWithAdsFetchResponse carrying
     * the first parsed video and the raw JSON text, which the ad call needs.
     */
    static class SingleVideoWithAdsFetchRequest extends JsonRequest<Object> {
        public SingleVideoWithAdsFetchRequest(String url, final ApiListener listener) {
            super(Method.GET, url, null, listener, listener);
            Log.d("VideoSDK", "Making MVID request with url=" + url);
        }

        @Override
        protected Response<Object> parseNetworkResponse(final NetworkResponse networkResponse) {
            Response response;
            try {
                // When Content-Type names no charset, parseCharset falls back to the JSON protocol charset.
                String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, PROTOCOL_CHARSET));
                JSONObject result = new JSONObject(jsonString);
                // A server-reported error takes precedence, so videos are parsed only when the
                // error field is empty.
                VolleyError error = probeForError(result, networkResponse);
                if (error != null) {
                    response = Response.error(error);
                } else {
                    // The channel title is null here, and only the first video is kept; an empty
                    // list becomes an error. A null cache entry means Volley does not cache this
                    // response.
                    ArrayList<YVideo> videos = YVideoDataParser.parseAllVideos(null, result);
                    response = videos.isEmpty() ? Response.error(new VolleyError("No results found")) : Response.success(
                            new SingleVideoWithAdsFetchResponse(videos.get(0), jsonString), null);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                response = Response.error(new ParseError(e));
            } catch (JSONException e) {
                e.printStackTrace();
                response = Response.error(new ParseError(e));
            }
            return response;
        }

    }

    /**
     * Fetches init data at IMMEDIATE priority. Parsing runs on a Volley worker thread, and
     * deliverResponse runs on Volley's delivery thread, where it updates the shared sInitData.
     */
    private static class YInitDataRequest extends JsonRequest<Object> {

        private WeakReference<Context> contextRef;

        public YInitDataRequest(Context context, String url, final ApiListener listener) {
            super(Method.GET, url, null, listener, listener);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            Response response1;
            try {
                // parseCharset is called without a default here, so Volley's own fallback charset
                // applies when the header names none.
                final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                final JSONObject result = new JSONObject(jsonString);
                final VolleyError error = probeForError(result, response);
                if (error != null) {
                    response1 = Response.error(error);
                } else {
                    final YInitData initData = new YInitData(result);
                    // Invalid data becomes an error; valid data is returned with a cache entry
                    // taken from the response headers.
                    response1 = !initData.isValid ? Response.error(new VolleyError("Invalid init data received")) :
                            Response.success(initData, HttpHeaderParser.parseCacheHeaders(response));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                response1 = Response.error(new ParseError(e));
            } catch (JSONException e) {
                e.printStackTrace();
                response1 = Response.error(new ParseError(e));
            }
            return response1;
        }

        @Override
        protected void deliverResponse(final Object response) {
            // The delivered data replaces sInitData. While the context is still alive, valid data
            // is saved, and anything else is reloaded from storage. If the context was collected,
            // nothing is persisted, but the listener is still called.
            if (response != null) {
                sInitData = (YInitData) response;
                final Context context = contextRef.get();
                if (context != null) {
                    if (!sInitData.isValid)
                        sInitData.load(context);
                    else
                        sInitData.save(context);
                }
                super.deliverResponse(response);
            }
        }

        @Override
        public Priority getPriority() {
            return Priority.IMMEDIATE;
        }
    }

    /**
     * The URL template comes from sInitData and is first formatted with three arguments. If that
     * throws IllegalFormatException, it is formatted again with only the video id and account id.
     * The request is queued and also returned so the caller can cancel it.
     */
    static SingleVideoWithAdsFetchRequest getSingleVideoWithAds(Configuration config, String videoId, final ApiListener listener) {
        String url;
        try {
            url = String.format(sInitData.singleVideoAdUrl, videoId, config.yvapAccountId, "100x100");
        } catch (IllegalFormatException ignore) {
            url = String.format(sInitData.singleVideoAdUrl, videoId, config.yvapAccountId);
        }
        SingleVideoWithAdsFetchRequest singleVideoWithAdsFetchRequest = new SingleVideoWithAdsFetchRequest(url, listener);
        queueRequest(singleVideoWithAdsFetchRequest);
        return singleVideoWithAdsFetchRequest;
    }

    static class SingleVideoWithAdsFetchResponse {
        YVideo video;
        String rawVideoData;

        private SingleVideoWithAdsFetchResponse(YVideo video, String rawVideoData) {
            this.video = video;
            this.rawVideoData = rawVideoData;
        }

        YVideo getVideo() {
            return video;
        }

        String getRawVideoData() {
            return rawVideoData;
        }
    }

    /**
     * Both templates take site, language, region, a build string, an integer version and a
     * platform, in that order, matching the format call in getInitData.
     */
    private static class Api {
        public static final String kChannelsAPIDefaultSettingsURL = "https://api.example/v2/init?dev_type=smartphone-app&site=%s&lang=%s&region=%s&os=android&build=%s&version=%d&platform=%s";
        public static final String kChannelsAPIDefaultSettingsURL_dev = "https://staging.api.example/v2/init?dev_type=smartphone-app&site=%s&lang=%s&region=%s&os=android&build=%s&version=%d&platform=%s";
    }

    /**
     * An invalid cached copy is reloaded from storage first. If the copy is then valid and not
     * stale, the listener gets it synchronously and no request is made. Otherwise the answer
     * arrives later from the network; for example, valid but stale data still triggers a fetch.
     */
    static void getInitData(Context context, Configuration config, final ApiListener listener) {
        if (sInitData != null) {
            // try the locally stored copy before going to the network
            if (!sInitData.isValid) {
                sInitData.load(context);
            }
            if (!sInitData.isStale() && sInitData.isValid) {
                listener.onResponse(sInitData);
                return;
            }
        }
        String url = Api.kChannelsAPIDefaultSettingsURL;
        // Development switches to the staging template. Dogfood appends a flag to the production
        // template before formatting, which is harmless because the flag contains no format
        // specifiers.
        if (config.environment == Configuration.Environment.Development) {
            url = Api.kChannelsAPIDefaultSettingsURL_dev;
        } else if (config.environment == Configuration.Environment.Dogfood) {
            url += "&dogfood=true";
        }
        url = String.format(url, config.site, config.lang, config.region, "1.0.10", 67, DeviceUtils.getDeviceName());
        YInitDataRequest request = new YInitDataRequest(context, url, listener);
        queueRequest(request);
    }

    /**
     * Overrides getMessage so that listeners can read the server's error text from the error.
     */
    private static class ServerErrorWithMessage extends ServerError {
        private final String mMessage;

        public ServerErrorWithMessage(NetworkResponse networkResponse, String message) {
            super(networkResponse);
            mMessage = message;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }
    }

    /**
     * A missing or empty error field yields null, which callers treat as success; a null result is
     * treated the same way.
     */
    private static VolleyError probeForError(final JSONObject result, final NetworkResponse response) {
        VolleyError error = null;
        if (result != null) {
            String sError = result.optString("error");
            if (!TextUtils.isEmpty(sError)) {
                error = new ServerErrorWithMessage(response, sError);
            }
        }
        return error;
    }

}

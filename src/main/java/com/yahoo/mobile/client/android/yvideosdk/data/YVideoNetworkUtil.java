/*
 * Provides a process-wide singleton for SDK networking: connectivity checks, a lazily created
 * Volley RequestQueue, and single-video SAPI fetch requests. initNetworkUtils must run before
 * requests are made, since queueRequest sends only when the queue exists.
 * requestSingleVideoWithAds gets its URL from getUrl, which uses a configured failover URL after
 * enough attempts. Otherwise it builds a SAPI URL from FeatureManager's base format, the SDK
 * options and device data. The URL is wrapped in a YVideoFetchRequest and queued.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkOptions;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.extras.DeviceUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Network util functions
 */
public class YVideoNetworkUtil {
    /**
     * Created eagerly when the class loads; mQueue starts null and only initNetworkUtils sets it.
     */
    private static YVideoNetworkUtil sVideoNetworkUtil = new YVideoNetworkUtil();
    private RequestQueue mQueue;

    public static YVideoNetworkUtil getInstance() {
        return sVideoNetworkUtil;
    }

    /**
     * @param context
     * @return true if we have Internet connectivity (mobile or wifi), false otherwise
     */
    public boolean hasConnectivity(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which counts as no
        // connectivity.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * @param context
     * @return true if we have Wifi connectivity, false otherwise
     */
    public boolean hasWifiConnectivity(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the Wi-Fi network, so a connected mobile network alone gives false.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mWifi != null && mWifi.isConnected());
    }

    /**
     * @return RequestQueue to be used for making requests from sdk
     */
    public RequestQueue getRequestQueue() {
        // Null until initNetworkUtils has run.
        return mQueue;
    }

    /**
     * Initialiaze {@link RequestQueue} if the app did not init it
     * @param context used to create {@link RequestQueue} if null
     */
    public void initNetworkUtils(Context context) {
        if(mQueue == null) {
            // The application context keeps the long-lived queue from referencing the passed-in
            // context, and later calls keep the first queue.
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Request a single video, along with ads
     *
     * @param options       - the apiOptions of video request fetch
     * @param videoId       - the video id to be received
     * @param imageSizes    - the imageSize options
     * @param callback      - the callback upon retrieving the video, or failure to retrieve
     */
    public JsonRequest requestSingleVideoWithAds(YVideoSdkOptions options,
                                                      String videoId,
                                                      int imageSizes,
                                                      YVideoInstrumentationListener instrumentationListener,
                                                      YVideoFetchRequest.Callback callback,
                                                      int attemptNumber,
                                                      String cdn) {

        // The request is returned whether or not it was actually queued.
        String url = getUrl(attemptNumber, videoId, options, cdn);
        JsonRequest<YVideo> request = new YVideoFetchRequest(url, instrumentationListener, callback);
        queueRequest(request, instrumentationListener);
        return request;
    }

    private String getUrl(int attemptNumber, String videoId, YVideoSdkOptions options, String cdn) {
        FeatureManager featureManager = FeatureManager.getInstance();

        // Failover starts once attemptNumber reaches the threshold. With a threshold of 2,
        // attempts 0 and 1 use the SAPI base URL and attempt 2 onward use the failover URL. An
        // empty failover URL falls back to the base URL again.
        if (attemptNumber >= featureManager.getSapiFailoverThreshold()) {
            String failoverUrl = featureManager.getSapiFailoverUrl(videoId);
            if (!TextUtils.isEmpty(failoverUrl)) {
                return failoverUrl;
            }
        }
        return createSapiUrl(
                featureManager.getSapiBaseUrl(),
                videoId,
                options,
                cdn);
    }

    private void queueRequest(@NonNull Request request,
                              YVideoInstrumentationListener instrumentationListener) {
        if (mQueue != null) {
            mQueue.add(request);
        } else {
            // Without a queue the request is not sent; it is only logged and reported to the
            // listener with error code 18 and the request's string form.
            Log.e("TAG", "Request was not queued");
            if (instrumentationListener != null) {
                instrumentationListener.logGeneralPlaybackError(
                        18,
                        request.toString()
                );
            }
        }
    }

    private static String createSapiUrl(String sapiUrlFormat, String videoId,
                                        YVideoSdkOptions options, String cdn) {
        // A fixed string sent as the build query parameter.
        String build = "1.0.10";

        // The account id is the YVAP ad id as text, and the width parameter is the largest screen
        // width reported by ScreenDimensionUtils.
        String yvapAccountId = String.valueOf(options.getYvapAdId());
        String site = options.getSite();
        String platform = (DeviceUtils.getDeviceName());
        String region = options.getRegion();
        String language = options.getLanguage();
        String imageSizes = String.valueOf(ScreenDimensionUtils.getMaxScreenWidth());
        String devType = options.getDevType();

        return createSapiUrl(
                sapiUrlFormat,
                videoId,
                yvapAccountId,
                site,
                build,
                platform,
                imageSizes,
                language,
                region,
                devType,
                cdn);
    }

    private static String createSapiUrl(String sapiUrlFormat,
                                        String videoId,
                                        String yvapAccountId,
                                        String site,
                                        String build,
                                        String platform,
                                        String imageWidth,
                                        String language,
                                        String region,
                                        String devType,
                                        String cdn) {
        // The video id fills a placeholder like %s in the format string through String.format.
        // Query parameters are then appended in a fixed order, and Uri.Builder percent-encodes
        // each value. lang joins language and region with a hyphen, so "en" and "US" give "en-US".
        Uri.Builder builder = Uri.parse(String.format(sapiUrlFormat, videoId)).buildUpon()
                .appendQueryParameter("acctid", yvapAccountId)
                .appendQueryParameter("format", "m3u8")
                .appendQueryParameter("protocol", "http")
                .appendQueryParameter("site", site)
                .appendQueryParameter("os", "android")
                .appendQueryParameter("build", build)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("width", imageWidth)
                .appendQueryParameter("rt", "android_app")
                .appendQueryParameter("region", region)
                .appendQueryParameter("lang", language + "-" + region)
                .appendQueryParameter("devtype", devType);

        // The cdn parameter is only added when one is given
        if(!TextUtils.isEmpty(cdn)){
            builder = builder.appendQueryParameter("cdn", cdn);
        }

        Uri uri = builder.build();
        return uri.toString();

    }
}

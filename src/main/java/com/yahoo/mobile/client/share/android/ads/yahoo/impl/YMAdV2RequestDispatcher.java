/*
 * Turns a YahooAdRequest into the HTTP headers and JSON body of an ad call, then converts the
 * server's reply into an AdResult for that request. addHeaders and buildRequestBody fill the
 * outgoing call, and the Volley listener methods onResponse and onErrorResponse handle the reply.
 * A successful reply is parsed by YMAdV2AdResponseParser and passed through deliverResponse; a
 * failure becomes an AdResult carrying error 101013. Both paths end in onResultAvailable on the
 * request, so the request must be a DefaultAdRequest and its manager a YahooAdManager.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.share.android.ads.core.AdError;
import com.yahoo.mobile.client.share.android.ads.core.AdRequestDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.AdResult;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdAnalytics;
import com.yahoo.mobile.client.share.android.ads.core.impl.BaseAdRequestDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdRequest;
import com.yahoo.mobile.client.share.android.ads.core.util.DeviceUtils;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdManager;
import com.yahoo.mobile.client.share.android.ads.yahoo.util.YMAdV2AdResponseParser;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YMAdV2RequestDispatcher extends BaseAdRequestDispatcher implements AdRequestDispatcher {

    private final String TAG = "YMAd-VR";

    public YMAdV2RequestDispatcher(YahooAdRequest request) {
        super(request);
    }

    @Override
    protected void addHeaders(Map<String, String> headers) {

        // The Cookie header is set only when the manager has a non-empty B cookie, and User-Agent
        // only when it is non-null; X-Request-Id is always sent.
        String bcookie = request.getAdManager().getBCookie();

        if (!StringUtil.isEmpty(bcookie)) {
            headers.put("Cookie", bcookie);
        }

        headers.put("X-Request-Id", request.getRequestId());

        String userAgent = request.getAdManager().getUserAgent();

        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }

    }

    @Override
    protected JSONObject buildRequestBody(JSONObject body) {
        YahooAdManager ym = (YahooAdManager) request.getAdManager();
        Context context = ym.getContext();

        // Fetched before the try block so the catch can report build failures.
        AdAnalytics i13n = request.getAdManager().getAnalytics();

        // Stays -1 when there is no package manager or when the lookup of the app's own package
        // throws NameNotFoundException.
        int appVersion = -1;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                //no-op
            }
        }

        try {
            body.put("api_key", ym.getApiKey()).put("app_id", context.getPackageName())
            .put("app_version", appVersion)
            .put("sdk_name", "YMAd").put("sdk_version", "4.1.0")
            .put("language", request.getLanguage());

            String partnerId = ym.getPartnerId();
            // partner_id is sent only for a non-empty id. Location and connection are always sent,
            // and location may be an empty object.
            if (partnerId != null && partnerId.length() > 0) {
                body.put("partner_id", partnerId);
            }

            JSONObject location = getLocationDetails();
            body.put("location", location);
            body.put("connection", getConnectionNode());

            JSONArray bucketIds = ym.getBucketIds();
            if (bucketIds != null) {
                body.put("bucket_ids", bucketIds);
            }

            AdUnitContext[] audcs = request.getAdUnitContexts();
            if (audcs != null && audcs.length > 0) {
                JSONObject adUnits = new JSONObject();
                // Keyed by ad unit id, so when two contexts share an id only the later one's JSON
                // remains.
                for (AdUnitContext attr : audcs) {
                    adUnits.put(attr.getAdUnitId(), attr.toJSON());
                }
                body.put("ad_units", adUnits);
            }

            JSONObject os = new JSONObject().put("name", "android").put("version", Build.VERSION.SDK_INT);
            body.put("os", os);

            JSONObject device = new JSONObject().put("id", ym.getDeviceId(-1L)).put("model", Build.MODEL)
                    .put("opt_out", YIDCookie.getEffectiveAdsOptout());

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics m = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(m);

                int dispH = m.heightPixels;
                int dispW = m.widthPixels;

                // larger dimension first
                if (dispW > dispH) {
                    int tmp = dispH;
                    dispH = dispW;
                    dispW = tmp;
                }

                // Example: a portrait screen 1080 wide by 1920 high and a landscape screen 1920 by
                // 1080 both send "1920x1080".
                device.put("display_dimensions", dispH + "x" + dispW);
            }

            body.put("device", device);

            request.getAdManager().getLogger().d(TAG, "[" + myTid() + "][buildRequestBody] body: " + body);
        } catch (JSONException buildRequestException) {
            // Any JSON failure logs error 101012 with no ad and makes the method return null
            // instead of a partly built body.
            String msg = buildRequestException.getMessage();
            i13n.logError(null, 101012, msg, false);
            body = null;
        }

        return body;
    }

    protected JSONObject getLocationDetails() throws JSONException {
        JSONObject obj = new JSONObject();
        Context context = request.getAdManager().getContext();

        // The four fields are added only when a current location is available; otherwise an empty
        // object is returned.
        Location location = DeviceUtils.getCurrentLocation(context);
        if (location != null) {
            obj.put("latitude", location.getLatitude());
            obj.put("longitude", location.getLongitude());
            obj.put("accuracy", location.getAccuracy());
            obj.put("speed", location.getSpeed());
        }

        return obj;
    }

    protected JSONObject getConnectionNode() throws JSONException {
        JSONObject obj = new JSONObject();
        Context context = request.getAdManager().getContext();

        // Sends the network info only as its toString form, under raw.
        obj.put("raw", DeviceUtils.getNetworkInfo(context).toString());
        return obj;
    }

    public AdResult processResponse(JSONObject response) {
        AdResult rv = null;
        // Both casts require the manager to be a YahooAdManager and the request a YahooAdRequest.
        rv = YMAdV2AdResponseParser.parse((YahooAdManager) request.getAdManager(), (YahooAdRequest) request, response);

        return rv;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        request.getAdManager().getLogger().d(TAG, "[" + myTid() + "][onErrorResponse] error: " + error);

        // Wraps the Volley error message into an AdResult with code 101013, a null second argument
        // and the request id. It hands this straight to the request without going through
        // deliverResponse.
        AdResult result = new AdResult(new AdError(101013, "An unknown error has occurred: " + error.getMessage()), null, request.getRequestId());
        ((DefaultAdRequest) request).onResultAvailable(result);

    }

    @Override
    public void onResponse(JSONObject response) {
        final String fname = "[" + myTid() + "][onResponse]";
        request.getAdManager().getLogger().d(TAG, fname + " response: " + response);

        // The parsed result is forwarded unchanged to deliverResponse, which logs it before
        // handing it to the request.
        AdResult result = processResponse(response);
        deliverResponse(result);
    }

    protected void deliverResponse(AdResult result) {
        final String fname = "[" + myTid() + "][deliverResponse]";
        request.getAdManager().getLogger().d(TAG, fname + " result: " + result);

        ((DefaultAdRequest) request).onResultAvailable(result);
    }

    /**
     * Linux thread id of the caller, used only to tag the debug log lines in this class.
     */
    protected static int myTid() {
        return android.os.Process.myTid();
    }
}

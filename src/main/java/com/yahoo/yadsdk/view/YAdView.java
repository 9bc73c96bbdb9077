package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YAdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.YqlBasicAdResponseParser;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.ads.YImageBannerAd;
import com.yahoo.yadsdk.ads.YInterstitialAd;
import com.yahoo.yadsdk.ads.YInvalidAdParser;
import com.yahoo.yadsdk.ads.YMedialetsAd;
import com.yahoo.yadsdk.util.HttpHandler;
import com.yahoo.yadsdk.util.MedialetsIntegrator;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A container that requests an ad (banner or interstitial) for the given ad call parameters
 * (PartnerName, PropertyId, SpaceId...) and shows the view built for it. The ad server address is
 * the application string config "YADSDK_AD_SERVER_URL"; without it no ad is ever available.
 * Listener callbacks arrive on the main thread.
 */
public class YAdView extends FrameLayout {
    private static final String TAG = "yadsdk_log";
    static final String AD_SERVER_CONFIG_KEY = "YADSDK_AD_SERVER_URL";

    /** Receives the view built for an ad (null when none could be built). */
    public interface YAdViewReadyCallback {
        void onViewReady(View view, YAd ad);
    }

    private final AttributeSet mAttrs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HashMap<String, String> mAdCallParameters;
    private String mAdFormat;
    private Activity mActivity;
    private YAdViewListener mListener;
    private YAd mCurrentAd;
    private volatile boolean mReleased;
    private volatile int mRequestSerial;

    public YAdView(Context context) {
        this(context, null);
    }

    public YAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
    }

    public static void startMedialets(Activity activity) {
        MedialetsIntegrator.startMedialets(activity);
    }

    public static void resumeMedialets(Activity activity) {
        MedialetsIntegrator.resumeMedialets(activity);
    }

    public static void stopMedialets(Activity activity) {
        MedialetsIntegrator.stopMedialets(activity);
    }

    /**
     * Starts the first ad request.
     *
     * @param adCallParameters ad call parameters (PartnerName, PropertyId, SpaceId...)
     * @param adFormat "banner" or "interstitial"
     */
    public void initialize(HashMap<String, String> adCallParameters, String adFormat, Activity activity,
                           YAdViewListener listener) {
        mAdCallParameters = adCallParameters == null ? new HashMap<String, String>()
                : new HashMap<String, String>(adCallParameters);
        mAdFormat = adFormat == null ? "banner" : adFormat;
        mActivity = activity;
        mListener = listener;
        mReleased = false;
        requestAd(false);
    }

    /** Replaces the current ad with a new one. */
    public void refreshAd() {
        if (mAdCallParameters == null || mReleased) {
            return;
        }
        requestAd(true);
    }

    /** Stops pending requests and removes the ad. */
    public void release() {
        mReleased = true;
        mRequestSerial++;
        removeAllViews();
        mCurrentAd = null;
        if (mListener != null) {
            mListener.onViewDismissed(this, YAdViewListener.ReturnCode.RELEASED);
        }
    }

    /** Called when the user opens the ad's landing page. */
    public void transitionToLandingPage() {
        if (mListener != null) {
            mListener.onViewDismissed(this, YAdViewListener.ReturnCode.LANDING_PAGE_OPENED);
        }
    }

    public YAd getCurrentAd() {
        return mCurrentAd;
    }

    private void requestAd(final boolean isRefresh) {
        final int serial = ++mRequestSerial;
        final Context appContext = getContext().getApplicationContext();
        if (!YNotificationReceiver.isNetworkConnectionAvailable(appContext)) {
            fail(isRefresh, new YAdError(YAdError.NO_NETWORK, "No network connection"));
            return;
        }
        final String server = ApplicationBase.getStringConfig(AD_SERVER_CONFIG_KEY);
        if (server == null || server.length() == 0) {
            fail(isRefresh, new YAdError(YAdError.NO_AD_SERVER, "No ad server configured"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final YAd ad = fetchAd(server, appContext);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (serial != mRequestSerial || mReleased) {
                            return;
                        }
                        onAdFetched(ad, isRefresh);
                    }
                });
            }
        }, "YAdViewRequest").start();
    }

    private YAd fetchAd(String server, Context appContext) {
        try {
            StringBuilder url = new StringBuilder(server);
            url.append(server.indexOf('?') >= 0 ? '&' : '?').append("format=")
                    .append(URLEncoder.encode(mAdFormat, "UTF-8"));
            for (Map.Entry<String, String> e : mAdCallParameters.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            String ua = System.getProperty("http.agent", "yadsdk");
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", ua);
            String response = HttpHandler.fetchResponseFromURL(new URI(url.toString()), ua, headers, null,
                    appContext, false);
            if (response == null) {
                return null;
            }
            return parseAd(response);
        } catch (Exception e) {
            YAdLog.w(TAG, "Ad request failed: " + e, Constants.LogSensitivity.YAHOO_SENSITIVE);
            return null;
        }
    }

    private YAd parseAd(String response) {
        String type = YqlBasicAdResponseParser.getAdType(response, mAdFormat);
        String text = unescape(response);
        YAd ad;
        if ("adInterax_image_banner".equals(type)) {
            ad = new YImageBannerAd(tag(text, "image"), tag(text, "url"));
        } else if ("adInterax_custom_banner".equals(type)) {
            ad = new YCustomBannerAd(tag(text, "custom"));
        } else if ("adInterax_interstitial".equals(type)) {
            ad = new YInterstitialAd(tag(text, "custom"));
        } else if ("medialets_banner".equals(type)) {
            ad = new YMedialetsAd(tag(text, "custom"));
        } else {
            ad = new YInvalidAdParser().parse(response);
            if (ad == null) {
                return null;
            }
        }
        ad.mActualAdType = type;
        ad.mSpaceId = mAdCallParameters.get("SpaceId");
        ad.mAdFormat = mAdFormat;
        return ad;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static String tag(String text, String name) {
        Matcher m = Pattern.compile("<" + name + "(\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(text);
        if (!m.find()) {
            return null;
        }
        String v = m.group(2).trim();
        if (v.startsWith("<![CDATA[") && v.endsWith("]]>")) {
            v = v.substring(9, v.length() - 3);
        }
        return v;
    }

    private void onAdFetched(final YAd ad, final boolean isRefresh) {
        if (ad == null) {
            fail(isRefresh, new YAdError(YAdError.REQUEST_FAILED, "Ad request failed"));
            return;
        }
        if ("invalid".equals(ad.mActualAdType)) {
            fail(isRefresh, new YAdError(YAdError.NO_FILL, "No ad available"));
            return;
        }
        YAdViewCreator.constructView(ad, getContext(), mAttrs, new YAdViewReadyCallback() {
            @Override
            public void onViewReady(final View view, final YAd readyAd) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showAdView(view, readyAd, isRefresh);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAdView(view, readyAd, isRefresh);
                        }
                    });
                }
            }
        }, mActivity);
    }

    private void showAdView(View view, YAd ad, boolean isRefresh) {
        if (mReleased) {
            return;
        }
        if (view == null) {
            fail(isRefresh, new YAdError(YAdError.VIEW_CREATION_FAILED, "Unable to create the ad view"));
            return;
        }
        removeAllViews();
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCurrentAd = ad;
        MiscUtils.sendEventBasedOnType(getContext().getApplicationContext(), "adi", ad, null);
        if (mListener != null) {
            mListener.onViewReadyToSurface(this);
            if (isRefresh) {
                mListener.onAdRefreshSuccessful(this);
            }
            mListener.onAdRendered(this);
        }
    }

    private void fail(boolean isRefresh, YAdError error) {
        YAdLog.d(TAG, "No ad: " + error, Constants.LogSensitivity.YAHOO_SENSITIVE);
        if (mListener == null) {
            return;
        }
        if (isRefresh) {
            mListener.onAdRefreshFailed(this, error);
        } else {
            mListener.onAdNotAvailable(this, error);
        }
    }
}

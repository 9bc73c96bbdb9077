/*
 * Runs one ad slot. initialize or refreshAd checks connectivity and the configured server URL,
 * then fetches the ad on a new thread. The response is parsed into an ad of the reported type, and
 * the result is posted back to the main thread. There, show() has YAdViewCreator build the view,
 * swaps it in, sends an "adi" event and notifies the listener, while fail() logs and reports the
 * error. release() marks the view released, which makes later results and refreshes do nothing.
 */
package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YAdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.YqlBasicAdResponseParser;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.ads.YCustomBannerAd;
import com.yahoo.yadsdk.ads.YImageBannerAd;
import com.yahoo.yadsdk.ads.YInterstitialAd;
import com.yahoo.yadsdk.ads.YInvalidAd;
import com.yahoo.yadsdk.ads.YInvalidAdParser;
import com.yahoo.yadsdk.ads.YMedialetsAd;
import com.yahoo.yadsdk.events.YConfigurationManager;
import com.yahoo.yadsdk.util.HttpHandler;
import com.yahoo.yadsdk.util.MedialetsIntegrator;
import com.yahoo.yadsdk.util.MiscUtils;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * A container for an ad (banner or interstitial) of the given ad call parameters (PartnerName,
 * PropertyId, SpaceId...). It asks the ad server (the configuration value YADSDK_AD_URL) for an ad,
 * builds the ad of the response's type, has YAdViewCreator make its view and shows it; the listener
 * hears each outcome.
 */
public class YAdView extends FrameLayout {
    /**
     * Used as the log tag for this class's own log lines.
     */
    private static final String TAG = "yadsdk_log";
    /** The configuration key of the ad server's URL. */
    public static final String CONFIG_AD_URL = "YADSDK_AD_URL";

    /** Receives the view built for an ad (null when none could be built). */
    public interface YAdViewReadyCallback {
        void onViewReady(View view, YAd ad);
    }

    private HashMap<String, String> mAdCallParameters;
    private String mAdFormat;
    private Activity mActivity;
    private YAdViewListener mListener;
    private YAd mCurrentAd;
    private boolean mReleased;
    /**
     * Bound to the main looper so that view changes and listener callbacks after the network fetch
     * run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public YAdView(Context context) {
        this(context, null);
    }

    public YAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // The parameters are copied, so later edits to the caller's map do not change the ad
        // request.
        mAdCallParameters = adCallParameters == null ? new HashMap<String, String>()
                : new HashMap<String, String>(adCallParameters);
        mAdFormat = adFormat;
        mActivity = activity;
        mListener = listener;
        // Clearing the flag lets a released view be set up again with a new initialize.
        mReleased = false;
        requestAd(false);
    }

    /** Replaces the current ad with a new one. */
    public void refreshAd() {
        // Before initialize or after release, a refresh does nothing.
        if (mAdCallParameters == null || mReleased) {
            return;
        }
        requestAd(true);
    }

    /** Stops pending requests and removes the ad. */
    public void release() {
        // This flag is checked when a fetch result arrives and when a view is ready, so a request
        // that is still running shows nothing and calls no listener.
        mReleased = true;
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
        final Context appContext = getContext().getApplicationContext();
        // Failures reported before a request is sent go through fail(), which reports a refresh
        // failure or a first-ad failure depending on isRefresh.
        if (!YNotificationReceiver.isNetworkConnectionAvailable(appContext)) {
            fail(isRefresh, new YAdError(YAdError.NO_NETWORK, "No network connection"));
            return;
        }
        String server = YConfigurationManager.getInstance().getConfigurationValue(CONFIG_AD_URL);
        // getConfigurationValue returns "" for an unset key, so an empty string means no server is
        // configured.
        if (server.length() == 0) {
            fail(isRefresh, new YAdError(YAdError.NO_AD_SERVER, "No ad server configured"));
            return;
        }
        // format comes first, then each call parameter as a query parameter; for example,
        // format=banner then SpaceId=123 and PartnerName=p. Uri.Builder encodes the values.
        Uri.Builder url = Uri.parse(server).buildUpon().appendQueryParameter("format", mAdFormat);
        for (Map.Entry<String, String> p : mAdCallParameters.entrySet()) {
            url.appendQueryParameter(p.getKey(), p.getValue());
        }
        final String adUrl = url.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The response from HttpHandler is treated as missing when it is null, and that
                // case becomes REQUEST_FAILED.
                String response = HttpHandler.fetchResponseFromURL(URI.create(adUrl), null, null, null, appContext, false);
                final YAd ad = response == null ? null : parseAd(response);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Release may happen while the fetch runs, so the result is dropped here.
                        if (mReleased) {
                            return;
                        }
                        if (ad == null) {
                            fail(isRefresh, new YAdError(YAdError.REQUEST_FAILED, "The ad server did not answer"));
                        } else if (ad instanceof YInvalidAd) {
                            fail(isRefresh, new YAdError(YAdError.NO_FILL, "No ad for this request"));
                        } else {
                            show(ad, isRefresh);
                        }
                    }
                });
            }
        }, "YAdRequestThread").start();
    }

    /** The ad of the response's type; an error response or an unknown type gives an invalid ad. */
    private YAd parseAd(String response) {
        // The type is read from the raw response, before the entities are unescaped.
        String adType = YqlBasicAdResponseParser.getAdType(response, mAdFormat);
        // The ad markup arrives entity-escaped inside the response, so it is unescaped before
        // tagText looks for literal tags.
        String xml = response.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        YAd ad;
        // Each known type takes its payload from specific tags: "image" and "url" for image
        // banners, and "custom" for the other types.
        if (adType.equals("adInterax_image_banner")) {
            ad = new YImageBannerAd(tagText(xml, "image"), tagText(xml, "url"));
        } else if (adType.equals("adInterax_custom_banner")) {
            ad = new YCustomBannerAd(tagText(xml, "custom"));
        } else if (adType.equals("adInterax_interstitial")) {
            ad = new YInterstitialAd(tagText(xml, "custom"));
        } else if (adType.equals("medialets_banner")) {
            ad = new YMedialetsAd(tagText(xml, "custom"));
        } else {
            // An error or unknown response goes to YInvalidAdParser, and a response it cannot read
            // becomes an invalid ad that asks for a retry. Space id and format are not set on this
            // path.
            YAd invalid = new YInvalidAdParser().parse(response);
            return invalid != null ? invalid : new YInvalidAd(true);
        }
        ad.mActualAdType = adType;
        // The space id comes from the "SpaceId" call parameter. It is null when that parameter was
        // not given.
        ad.mSpaceId = mAdCallParameters.get("SpaceId");
        ad.mAdFormat = mAdFormat;
        return ad;
    }

    /** The text inside the first element of the tag (CDATA unwrapped), or null. */
    private static String tagText(String xml, String tag) {
        // Finds the first "<tag" and the end of its opening tag, then the first closing tag after
        // it; for example, "<custom><![CDATA[<div/>]]></custom>" yields "<div/>".
        int start = xml.indexOf("<" + tag);
        int open = start < 0 ? -1 : xml.indexOf('>', start);
        int end = open < 0 ? -1 : xml.indexOf("</" + tag + ">", open);
        // When the opening tag, its '>' or the closing tag is missing, end stays -1 and the result
        // is null.
        if (end < 0) {
            return null;
        }
        String text = xml.substring(open + 1, end).trim();
        if (text.startsWith("<![CDATA[") && text.endsWith("]]>")) {
            // This strips the 9-character "<![CDATA[" prefix and the 3-character "]]>" suffix.
            text = text.substring(9, text.length() - 3);
        }
        return text;
    }

    private void show(final YAd ad, final boolean isRefresh) {
        // The ready callback decides what happens next. No ad is set and no event or listener call
        // happens until it runs.
        YAdViewCreator.constructView(ad, getContext(), null, new YAdViewReadyCallback() {
            @Override
            public void onViewReady(View view, YAd readyAd) {
                // A view created after release is discarded without being added.
                if (mReleased) {
                    return;
                }
                if (view == null) {
                    fail(isRefresh, new YAdError(YAdError.VIEW_CREATION_FAILED, "No view for the ad"));
                    return;
                }
                // Removing the old views first means a refresh replaces the previous ad instead of
                // stacking on top of it.
                removeAllViews();
                addView(view);
                mCurrentAd = readyAd;
                // The impression event is sent only once the view is actually in place.
                MiscUtils.sendEventBasedOnType(getContext().getApplicationContext(), "adi", readyAd, null);
                if (mListener != null) {
                    // The listener always hears onViewReadyToSurface first, then either
                    // onAdRefreshSuccessful or onAdRendered.
                    mListener.onViewReadyToSurface(YAdView.this);
                    if (isRefresh) {
                        mListener.onAdRefreshSuccessful(YAdView.this);
                    } else {
                        mListener.onAdRendered(YAdView.this);
                    }
                }
            }
        }, mActivity);
    }

    private void fail(boolean isRefresh, YAdError error) {
        // Every failure is logged at YAHOO_SENSITIVE level, so it appears only while that
        // sensitivity is enabled.
        YAdLog.d(TAG, "No ad: " + error, Constants.LogSensitivity.YAHOO_SENSITIVE);
        if (mListener == null) {
            return;
        }
        // Refresh failures and first-ad failures go to different callbacks, so a listener can keep
        // showing an older ad when a refresh fails.
        if (isRefresh) {
            mListener.onAdRefreshFailed(this, error);
        } else {
            mListener.onAdNotAvailable(this, error);
        }
    }
}

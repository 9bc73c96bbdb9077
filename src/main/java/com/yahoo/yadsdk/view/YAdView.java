package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YAdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.ads.YAd;
import com.yahoo.yadsdk.util.MedialetsIntegrator;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.util.HashMap;

/**
 * A container for an ad (banner or interstitial) of the given ad call parameters (PartnerName,
 * PropertyId, SpaceId...). Stand-in: there is no ad server, so every request reports
 * {@link YAdError#NO_AD_SERVER} to the listener (onAdNotAvailable, or onAdRefreshFailed on a
 * refresh) and no ad is shown.
 */
public class YAdView extends FrameLayout {
    private static final String TAG = "yadsdk_log";

    /** Receives the view built for an ad (null when none could be built). */
    public interface YAdViewReadyCallback {
        void onViewReady(View view, YAd ad);
    }

    private HashMap<String, String> mAdCallParameters;
    private YAdViewListener mListener;
    private YAd mCurrentAd;
    private boolean mReleased;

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
        mAdCallParameters = adCallParameters == null ? new HashMap<String, String>()
                : new HashMap<String, String>(adCallParameters);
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
        if (!YNotificationReceiver.isNetworkConnectionAvailable(appContext)) {
            fail(isRefresh, new YAdError(YAdError.NO_NETWORK, "No network connection"));
            return;
        }
        // The SDK has no setting of its own for its ad server, and no ad server is reachable here.
        fail(isRefresh, new YAdError(YAdError.NO_AD_SERVER, "No ad server configured"));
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

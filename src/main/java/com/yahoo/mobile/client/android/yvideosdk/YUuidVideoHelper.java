/*
 * Fetches a video by uuid through the static network util and, once a usable video comes back,
 * runs an ad call through the static ads util, reporting the video and ad response to the caller's
 * Callback. initialize must set both utils before getVideoByUuid or getAdInfo runs. Each helper
 * keeps at most one pending fetch request and one ad task: starting a new one cancels the previous
 * one, and cancelLoadTasks stops both. The Handler given at construction is passed to the ads util
 * with each ad call.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.yahoo.mobile.client.android.yvideosdk.ads.VideoAdCallResponseContainer;
import com.yahoo.mobile.client.android.yvideosdk.ads.YVideoAdsUtil;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideoNetworkUtil;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.videoads.sdk.VideoAdBootStrapMetadata;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.lang.ref.WeakReference;

/**
 * Fetches a video by its id and makes the matching ad call.
 */
public class YUuidVideoHelper {
    private static final String TAG = YUuidVideoHelper.class.getSimpleName();
    private final Handler mHandler;
    private static YVideoNetworkUtil sNetworkUtil;
    private static YVideoAdsUtil sAdsUtil;
    private JsonRequest mVideoFetchRequest;
    private YVideoAdsUtil.GetAdInfoAsyncTask mGetVideoAdInfoTask;

    public YUuidVideoHelper() {
        // A no-argument Handler binds to the calling thread's Looper, so this constructor must run
        // on a thread that has one.
        this(new Handler());
    }

    YUuidVideoHelper(Handler mainThreadHandler) {
        mHandler = mainThreadHandler;
    }

    /**
     * Initialize network and ads util.
     */
    static void initialize(YVideoNetworkUtil networkUtil, YVideoAdsUtil adsUtil) {
        sNetworkUtil = networkUtil;
        sAdsUtil = adsUtil;
    }

    /**
     * Gets singleVideoAndAd response
     */
    void getVideoByUuid(final Activity activity,
                        final String uuid,
                        YVideoSdkOptions options,
                        YVideoInstrumentationListener instrumentationListener,
                        final Callback callback,
                        int attemptNumber,
                        String cdn) {
        Log.d(TAG, "getVideoByUuid");
        // Cancelling the earlier request keeps a slower response for an older uuid from reaching a
        // callback after a newer fetch starts.
        cancelVideoFetchRequest();

        final Context context = activity.getApplicationContext();
        // This needs sAdsUtil to be set by initialize first, or it throws a NullPointerException.
        VideoAdBootStrapMetadata videoAdsBootstrapMetadata = sAdsUtil.createVideoAdBootStrapMetadataFromInitData(context);

        VideoAdsSDK.bootstrapSDK(videoAdsBootstrapMetadata);

        // Only a weak reference is held, so the pending request does not keep the activity alive.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        mVideoFetchRequest = sNetworkUtil.requestSingleVideoWithAds(
                options,
                uuid,
                ScreenDimensionUtils.getMaxScreenWidth(),
                instrumentationListener,
                new YVideoFetchRequest.Callback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError();
                    }

                    @Override
                    public void onResponse(YVideo video) {
                        // A null video or one with an empty streaming url counts as a failed
                        // fetch.
                        if (video != null && !TextUtils.isEmpty(video.getStreamingUrl())) {
                            Activity activity = activityRef.get();
                            // If the activity is gone, neither onSuccess nor onError is called.
                            if (activity != null) {
                                // A non-null mvid string selects the pre-roll branch in getAdInfo,
                                // so no trigger position is needed.
                                getAdInfo(activity, video, video.getMvidJsonString(), null, callback);
                            }
                        } else {
                            callback.onError();
                        }
                    }
                }
                , attemptNumber, cdn);
    }

    /**
     * makes ad call for provided fetchedVideo and callback with fetchedVideo and VideoAdCallResponseContainer
     */
    void getAdInfo(final Activity activity, final YVideo yvideo, final String videoData, final Integer adTriggerPosition,
                   final Callback callback) {
        // Only one ad task runs per helper, so starting a new ad call drops any pending one.
        cancelVideoAdFetchTask();

        final YVideoAdsUtil.Callback adCallback = new YVideoAdsUtil.Callback() {
            @Override
            public void onAdInfoReceived(YVideo fetchedVideo, VideoAdCallResponseContainer adCallResponseContainer) {
                callback.onSuccess(fetchedVideo, adCallResponseContainer);
            }
        };
        final Context context = activity.getApplicationContext();
        // A null videoData selects the mid-roll call, which uses adTriggerPosition; otherwise the
        // pre-roll call uses videoData.
        if(videoData == null){
            Log.d(TAG, "Making midRollAdCall");
            mGetVideoAdInfoTask = sAdsUtil.getMidRollVideoAdInfoInBackground(adCallback, mHandler, context,
                    yvideo, adTriggerPosition);

        } else {
            Log.d(TAG, "Making preRollAdCall with viewMetrics="+ YPlaybackTracker.getInstance().toString());
            mGetVideoAdInfoTask = sAdsUtil.getPreRollVideoAdInfoInBackground(adCallback, mHandler, context,
                    yvideo, videoData);

        }
    }

    /**
     * Cancel any current load requests.
     */
    void cancelLoadTasks() {
        cancelVideoFetchRequest();
        cancelVideoAdFetchTask();
    }

    private void cancelVideoFetchRequest() {
        if (mVideoFetchRequest != null) {
            mVideoFetchRequest.cancel();
            // Clearing the field makes later cancel calls do nothing until a new request is
            // stored.
            mVideoFetchRequest = null;
        }
    }

    private void cancelVideoAdFetchTask() {
        if (mGetVideoAdInfoTask != null) {
            mGetVideoAdInfoTask.cancel(true);
            mGetVideoAdInfoTask = null;
        }
    }

    /**
     * In the shown code, onError is called only from the fetch path; the ad path reports results
     * only through onSuccess.
     */
    interface Callback {
        void onSuccess(YVideo fetchedVideo, VideoAdCallResponseContainer adCallResponseContainer);

        void onError();
    }
}

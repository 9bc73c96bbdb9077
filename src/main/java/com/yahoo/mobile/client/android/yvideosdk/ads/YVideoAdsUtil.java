package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YPlaybackTracker;
import com.yahoo.mobile.client.android.yvideosdk.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideoNetworkUtil;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.VideoAdBootStrapMetadata;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.sdk.VideoAdCallResponse;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Util class used to fetch pre-roll and mid-roll ad info. GetAdInfoAsyncTask
 * fetches the ad info in the background and notifies a Callback with the result,
 * or with null if the request times out.
 */
public class YVideoAdsUtil {

    private static final String TAG = YVideoAdsUtil.class.getSimpleName();
    /**
     * This is created eagerly when the class loads, so getInstance never returns null.
     */
    private static YVideoAdsUtil sVideoAdsUtil = new YVideoAdsUtil();

    /**
     * Use this singleton getter to guarantee same instance of this util class
     * is reused.
     * @return YVideoAdsUtil instance.
     */
    public static YVideoAdsUtil getInstance() {
        return sVideoAdsUtil;
    }

    /**
     * Creates AsyncTask to retrieve pre-roll ad info in background.
     *  @param callback Callback that will be notified when ad call has
     *                 received results.
     * @param timeoutHandler Handler that will be used to control ad fetch timeout.
     * @param context Context of the current application.
     * @param video YVideo it needs to get ad url/id for.
     * @param rawVideoData Raw MVID reply
     * @return The started task, or null if context is null.
     */
    public GetAdInfoAsyncTask getPreRollVideoAdInfoInBackground(final Callback callback,
                                                                final Handler timeoutHandler,
                                                                final Context context,
                                                                final YVideo video,
                                                                final String rawVideoData) {

        // With no context, no task is created and the callback is never notified.
        if (context == null) {
            return null;
        }

        // Gets the quantity of each type of what the user has viewed
        YPlaybackTracker tracker = YPlaybackTracker.getInstance();
        // The tracker is read on the calling thread before the task starts. The background call
        // uses these captured values even if viewing continues meanwhile.
        final Integer secondsContentViewed = tracker.getSecondsWatched("NON_NFL");
        final Integer secondsNFLContentViewed = tracker.getSecondsWatched("NFL");
        final Integer numVEVOClips = tracker.getNumVideosWatched("VEVO");
        final Integer numWarnerClips = tracker.getNumVideosWatched("WARNER");

        // The timeout is chosen here from the current connectivity, not when the request actually
        // runs.
        final GetAdInfoAsyncTask getPreOrPostOverlayAdInfoAsyncTask =
                new GetAdInfoAsyncTask(video, callback, timeoutHandler,
                        getAdTimeout(context)) {

            @Override
            protected VideoAdCallResponseContainer doInBackground(Object... params) {
                // Build the ad call metadata and make the ad call
                VideoAdCallMetadata adCallMetadata =
                        getAdCallMetadataForMVIDResponse(rawVideoData, secondsContentViewed,
                                secondsNFLContentViewed, numVEVOClips, numWarnerClips);
                // The container drops responses without a usable ad URL. The callback may
                // therefore receive a container with zero ads, while null comes from the timeout
                // path.
                LinkedHashMap<String, VideoAdCallResponse> responses =
                        VideoAdsSDK.adCall(adCallMetadata);

                // Return the container to be passed onto the callback
                return new VideoAdCallResponseContainer(responses);
            }
        };
        // execute runs onPreExecute on this thread, so the timeout clock starts at this call,
        // before any background work.
        getPreOrPostOverlayAdInfoAsyncTask.execute();
        return getPreOrPostOverlayAdInfoAsyncTask;
    }

    /**
     * Creates AsyncTask to retrieve mid-roll ad info in background.
     *
     * @param callback Callback that will be notified when ad call has
     *                 received results.
     * @param timeoutHandler Handler that will be used to control ad fetch timeout.
     * @param context Context of the current application.
     * @param video YVideo it needs to get ad url/id for.
     * @param adPosition Position of mid-roll break where we want to fetch an ad for.
     * @return The started task, or null if context is null.
     */
    public GetAdInfoAsyncTask getMidRollVideoAdInfoInBackground(final Callback callback,
                                                                    final Handler timeoutHandler,
                                                                    final Context context,
                                                                    final YVideo video,
                                                                    final Integer adPosition) {
        // As for pre-rolls, no context means no task and no callback.
        if (context == null) {
            return null;
        }
        final GetAdInfoAsyncTask getMidRollAdInfoAsyncTask = new GetAdInfoAsyncTask(video, callback,
                timeoutHandler, getAdTimeout(context)) {

            @Override
            protected VideoAdCallResponseContainer doInBackground(Object... params) {
                // we will first retrieve the VideoAdCallResponse at the requested position.
                LinkedHashMap<String, VideoAdCallResponse> adCallResponses =
                        VideoAdsSDK.getMidRollAds(adPosition);

                // Return the container to be passed onto the callback
                return new VideoAdCallResponseContainer(adCallResponses);
            }
        };
        getMidRollAdInfoAsyncTask.execute();
        return getMidRollAdInfoAsyncTask;
    }

    /**
     * Creates a VideoAdBootStrapMetadata with data retrieved from FeatureManager.
     *
     * @param context Current Context of the application.
     * @return VideoAdBootStrapMetadata that was created by retrieving data from FeatureManager.
     */
    public VideoAdBootStrapMetadata createVideoAdBootStrapMetadataFromInitData(Context context) {

        FeatureManager featureManager = FeatureManager.getInstance();

        HashMap<String, String> metadata = new HashMap<>();
        metadata.put(Constants.MetadataKeys.PREROLLURL.toString(),
                featureManager.getNflPrerollUrl());
        metadata.put(Constants.MetadataKeys.BMPRURL.toString(),
                featureManager.getNflLoaderUrl());
        metadata.put(Constants.MetadataKeys.CLUBURL.toString(),
                featureManager.getNflClubsUrl());

        HashMap<String, Integer> timeMetaData = new HashMap<>();
        timeMetaData.put(Constants.MetadataKeys.FREEUSERPERIOD.toString(),
                featureManager.getNflFreeUserPeriod());
        timeMetaData.put(Constants.MetadataKeys.LOADERPERIOD.toString(),
                featureManager.getNflOnloaderPeriod());

        VideoAdBootStrapMetadata bootStrapMetadata = new VideoAdBootStrapMetadata();
        // The application context is stored so the metadata does not keep the caller's possibly
        // shorter-lived context alive.
        bootStrapMetadata.setContext(context.getApplicationContext());
        bootStrapMetadata.setMetaData(metadata);
        bootStrapMetadata.setTimeMetaData(timeMetaData);
        bootStrapMetadata.setIdentifier("NFL");
        return bootStrapMetadata;
    }

    /**
     * Creates a VideoAdCallMetadata from the MVID reply and the user's view metrics.
     *
     * @param rawVideoData MVID reply that retrieved the YVideo object.
     * @return VideoAdCallMetadata to be passed to VideoAdsSDK for VideoAdCallResponse.
     */
    public VideoAdCallMetadata getAdCallMetadataForMVIDResponse(String rawVideoData, Integer secondsContentViewed,
                                                                Integer secondsNFLContentViewed, Integer numOfVevoClips, Integer numWarnerClips) {

        HashMap<String, Integer> viewMetrics = new HashMap<>();
        viewMetrics.put(Constants.ViewMetrics.SecondsContentViewed.toString(),
                secondsContentViewed);
        viewMetrics.put(Constants.ViewMetrics.SecondsNFLContentViewed.toString(),
                secondsNFLContentViewed);
        viewMetrics.put(Constants.ViewMetrics.NumOfVevoClips.toString(),
                numOfVevoClips);
        viewMetrics.put(Constants.ViewMetrics.NumOfWarnerClips.toString(),
                numWarnerClips);

        VideoAdCallMetadata metaData = new VideoAdCallMetadata();
        metaData.setMvidResponse(rawVideoData);
        metaData.setViewMetrics(viewMetrics);

        return metaData;
    }

    /**
     * Utility function to check whether a ad url parse is correct or not
     * by checking if ad url string is empty.
     *
     * @param adCallResponse VideoAdCallResponse received from retrieving ad.
     * @return True if the VideoAdCallResponse has a non-empty ad url
     * and false otherwise.
     */
    public boolean adCallResponseHasValidStreamingURL(VideoAdCallResponse adCallResponse) {
        // Returns false for a null response, a null URL, or a URL whose string form is empty. The
        // container uses this to decide which ads to keep.
        return adCallResponse != null && adCallResponse.getAdUrl() != null
                && !TextUtils.isEmpty(adCallResponse.getAdUrl().toString());
    }

    /**
     * We determine the ad slug that is going to give details on the ad being played back.
     *
     * @param context Context of the current application.
     * @param adCallResponseContainer VideoAdCallResponseContainer that contains information on
     *                                the ads being fetched.
     * @return String representing the ad slug for the current ad.
     */
    public String getAdSlug(Context context,
                            VideoAdCallResponseContainer adCallResponseContainer) {
        // A null container gives a null slug. Otherwise context must be non-null.
        if (adCallResponseContainer == null) {
            return null;
        }

        String adSlug;
        // if we only have 1 ads, use the fixed ad slug for single ad
        if (adCallResponseContainer.getAdCount() == 1) {
            adSlug = context.getString(R.string.yahoo_videosdk_acc_ad_slug);
        } else {
            // otherwise, replace the placeholders in the dynamic ads slug with
            // actual data
            String slugFormat = context.getString(R.string.yahoo_videosdk_acc_ad_slug_multiple);
            // The index is zero-based, so the first of three ads is formatted with 1 and 3. The
            // format string must take two integer arguments in this order.
            adSlug = String.format(slugFormat, adCallResponseContainer.getCurrentAdIndex() + 1,
                    adCallResponseContainer.getAdCount());
        }

        return adSlug;
    }

    /*
     * Retrieves the Ad timeout for a Wifi and Carrier Data Network
     */
    public static long getAdTimeout(Context context) {
        FeatureManager featureManager = FeatureManager.getInstance();

        // Connectivity is checked on each call, so a network change only affects later fetches.
        // The returned value is used as a postDelayed delay, which is in milliseconds.
        if(YVideoNetworkUtil.getInstance().hasWifiConnectivity(context)) {
            return featureManager.getAdWifiTimeout();
        } else {
            return featureManager.getAdCellTimeout();
        }
    }

    /**
     * Notified with the fetched ad info, or with null if the request timed out.
     */
    public interface Callback {
        void onAdInfoReceived(YVideo video,
                              VideoAdCallResponseContainer adCallResponseContainer);
    }

    /**
     * AsyncTask that fetches ad info in the background and reports it to the Callback,
     * giving up once the timeout has passed.
     */
    public static abstract class GetAdInfoAsyncTask extends
            AsyncTask<Object, Void, VideoAdCallResponseContainer> {

        private Callback callback;
        private YVideo video;
        private Handler timeoutHandler;
        private long timeout;
        private Runnable timeoutRunnable;

        /**
         * This constructor is private, yet the anonymous subclasses in YVideoAdsUtil can call it
         * because nested members are accessible throughout the enclosing class.
         */
        private GetAdInfoAsyncTask(final YVideo video,
                                   final Callback callback,
                                   final Handler timeoutHandler,
                                   final long timeout) {

            this.video = video;
            this.callback = callback;
            this.timeoutHandler = timeoutHandler;
            this.timeout = timeout;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The runnable runs on the thread of timeoutHandler's looper. It is posted before
            // doInBackground starts.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Ad request has timed out.
                    Log.d(TAG, "Get ad url request timeout!");

                    // Fire Beacon when a Timeout occurs
                    if (VideoAdsSDK.isInitialised()) {
                        // The beacon fires only when the SDK is initialised, so a timeout before
                        // SDK setup sends nothing.
                        VideoAdsSDK.fireBeacon(Constants.ErrorTypes.TimeOut.name(), null);
                    }

                    // Cancel the current AsyncTask
                    cancel(true);

                    // Notify the callback that no ad info was received
                    if (callback != null) {
                        // The task is cancelled first, so AsyncTask routes any result that arrives
                        // later to onCancelled rather than onPostExecute. The callback then sees
                        // only this null.
                        callback.onAdInfoReceived(video, null);
                    }
                }
            };
            timeoutHandler.postDelayed(timeoutRunnable, timeout);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // This also covers cancellation from outside, in which case the callback is never
            // notified. Removing the runnable after it has already run has no effect.
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        @Override
        protected void onPostExecute(VideoAdCallResponseContainer adCallResponseContainer) {
            super.onPostExecute(adCallResponseContainer);
            // Removing the pending timeout here keeps a later null notification from following the
            // real result.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            if (callback != null) {
                // Ad request has returned before the Timeout
                callback.onAdInfoReceived(video, adCallResponseContainer);
            }
        }
    }
}

/*
 * Connects video playback to the video-ads SDK. getVideoAdInfoInBackground reads watch counters
 * from the playback tracker once. It packs them with the raw video response into call metadata and
 * starts a GetAdInfoAsyncTask, which runs the ad call off the calling thread. The task races the
 * call against a timeout posted on the caller's handler: on timeout it cancels itself and reports
 * a null response, and on completion it removes the timeout and reports the result.
 * createVideoAdBootStrapMetadataFromInitData separately turns URLs and periods from the init data
 * into the SDK's bootstrap object.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.VideoAdBootStrapMetadata;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.sdk.VideoAdCallResponse;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.util.HashMap;

class YVideoAdsUtil {

    /**
     * Receives the outcome of one ad-info fetch; the response is null when the timeout fires or
     * when the SDK returned no ad.
     */
    interface GetAdInfoCallCallback {
        void onAdInfoReceived(final YVideo video,
                              final VideoAdCallResponse videoAdCallResponse);
    }

    /**
     * Returns null without starting anything when context is null; otherwise it returns the
     * started task so the caller can cancel it. The timeout is read from
     * YVideoNetworkUtil.sInitData, so init data must be loaded before this is called, and
     * timeoutHandler decides which thread the timeout callback runs on.
     */
    static GetAdInfoAsyncTask getVideoAdInfoInBackground(final GetAdInfoCallCallback callback, Handler timeoutHandler,
                                                         Context context, final YVideo video, String rawVideoData
    ) {
        if (context == null) {
            return null;
        }

        YPlaybackTracker tracker = YPlaybackTracker.getInstance();

        // The four counters are read here on the calling thread, so the ad call uses the values
        // from the moment the fetch started.
        final Integer secondsContentViewed = tracker.getSecondsWatched("NON_NFL");
        final Integer secondsNFLContentViewed = tracker.getSecondsWatched("NFL");
        final Integer numVEVOClips = tracker.getNumVideosWatched("VEVO");
        final Integer numWarnerClips = tracker.getNumVideosWatched("WARNER");

        // Building the task starts nothing; work begins only at execute below.
        YVideoAdsUtil.GetAdInfoAsyncTask adsAsyncTask =
                new YVideoAdsUtil.GetAdInfoAsyncTask(video,
                        callback,
                        timeoutHandler,
                        YVideoNetworkUtil.sInitData.getAdTimeoutInMillis(context));
        VideoAdCallMetadata adCallMetadata = getAdCallMetadataForMVIDResponse(
                rawVideoData, secondsContentViewed, secondsNFLContentViewed, numVEVOClips, numWarnerClips);
        // execute runs onPreExecute first, which posts the timeout, and then passes the metadata
        // to doInBackground on a background thread.
        adsAsyncTask.execute(adCallMetadata);
        return adsAsyncTask;
    }

    /**
     * Builds the SDK's setup object from init data: three URL entries in a string map and two
     * period entries in an integer map, keyed by the SDK's own key names, with a fixed identifier
     * label.
     */
    static VideoAdBootStrapMetadata createVideoAdBootStrapMetadataFromInitData(Context applicationContext, final YInitData initData) {
        VideoAdBootStrapMetadata bootstrapMetadata;

        HashMap<String, String> metadata = new HashMap<>();
        metadata.put(Constants.MetadataKeys.PREROLLURL.toString(), initData.nflPreRollUrl);
        metadata.put(Constants.MetadataKeys.BMPRURL.toString(), initData.nflLoaderUrl);
        metadata.put(Constants.MetadataKeys.CLUBURL.toString(), initData.nflClubsUrl);

        HashMap<String, Integer> timeMetadata = new HashMap<>();
        timeMetadata.put(Constants.MetadataKeys.FREEUSERPERIOD.toString(), initData.nflFreeUserPeriod);
        timeMetadata.put(Constants.MetadataKeys.LOADERPERIOD.toString(), initData.nflLoaderPeriod);

        bootstrapMetadata = new VideoAdBootStrapMetadata();
        bootstrapMetadata.setContext(applicationContext);
        bootstrapMetadata.setMetaData(metadata);
        bootstrapMetadata.setTimeMetaData(timeMetadata);

        bootstrapMetadata.setIdentifier("NFL");

        return bootstrapMetadata;
    }

    /**
     * One instance serves one fetch, because an AsyncTask can be executed only once.
     */
    static class GetAdInfoAsyncTask extends AsyncTask<VideoAdCallMetadata, Void, VideoAdCallResponse> {

        private YVideo video;
        private GetAdInfoCallCallback callback;
        private Handler timeoutHandler;
        /**
         * Created in onPreExecute; onCancelled and onPostExecute both remove it, so the timeout
         * does not fire after the call has ended.
         */
        private Runnable timeoutRunnable;
        /**
         * Milliseconds, passed straight to postDelayed.
         */
        private long timeout;

        private GetAdInfoAsyncTask(YVideo video, GetAdInfoCallCallback callback, Handler timeoutHandler, long timeout) {
            this.video = video;
            this.callback = callback;
            this.timeoutHandler = timeoutHandler;
            this.timeout = timeout;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On timeout, fires a timeout beacon if the SDK is ready, cancels the task with
            // interrupt, and calls back with null. Because the task is now cancelled, AsyncTask
            // runs onCancelled instead of onPostExecute, so the late SDK result is not delivered.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("VideoSDK", "Get ad url request timeout!");
                    // stop the call to the ad url and the call for the url itself
                    if (VideoAdsSDK.isInitialised()) {
                        VideoAdsSDK.fireBeacon(Constants.ErrorTypes.TimeOut.name());
                    }
                    // cancel(true) may interrupt the background thread during the SDK call; the
                    // onCancelled that follows only removes a runnable that has already run.
                    cancel(true);
                    if (callback != null) {
                        callback.onAdInfoReceived(video, null);
                    }
                }
            };
            timeoutHandler.postDelayed(timeoutRunnable, timeout);
        }

        @Override
        protected VideoAdCallResponse doInBackground(VideoAdCallMetadata... adCallMetadatas) {
            // Only the first metadata is read, so execute must be given at least one.
            // The SDK returns every ad of the call by ad key; this caller plays only the first.
            java.util.Iterator<VideoAdCallResponse> ads = VideoAdsSDK.adCall(adCallMetadatas[0]).values().iterator();
            // An empty result map gives null, which the callback receives just as it does on a
            // timeout.
            return ads.hasNext() ? ads.next() : null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Covers cancellation by the caller as well as by the timeout, so a pending timeout
            // cannot call back after the caller gave up.
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        @Override
        protected void onPostExecute(VideoAdCallResponse videoAdCallResponse) {
            super.onPostExecute(videoAdCallResponse);

            // Removing the timeout before the callback keeps it from firing and reporting a
            // second, null result.
            timeoutHandler.removeCallbacks(timeoutRunnable);

            if (callback != null) {
                callback.onAdInfoReceived(video, videoAdCallResponse);
            }
        }
    }


    /**
     * Null counters are stored as null map values, since HashMap accepts them; the raw video text
     * is passed through unchanged.
     */
    static VideoAdCallMetadata getAdCallMetadataForMVIDResponse(String rawVideoData,
                                                                Integer secondsContentViewed, Integer secondsNFLContentViewed,
                                                                Integer numOfVevoClips, Integer numWarnerClips) {
        HashMap<String, Integer> viewMetrics = new HashMap<String, Integer>();
        viewMetrics.put(Constants.ViewMetrics.SecondsContentViewed.toString(), secondsContentViewed);
        viewMetrics.put(Constants.ViewMetrics.SecondsNFLContentViewed.toString(), secondsNFLContentViewed);
        viewMetrics.put(Constants.ViewMetrics.NumOfVevoClips.toString(), numOfVevoClips);
        viewMetrics.put(Constants.ViewMetrics.NumOfWarnerClips.toString(), numWarnerClips);

        VideoAdCallMetadata metadata = new VideoAdCallMetadata();
        metadata.setMvidResponse(rawVideoData);
        metadata.setViewMetrics(viewMetrics);
        return metadata;
    }
}

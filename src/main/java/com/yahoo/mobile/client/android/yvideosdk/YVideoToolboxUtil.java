/*
 * Sets up media-engine pieces for playback: a DRM service whose initialization outcome is only
 * logged, and media players built for a chosen engine. The engine that takes adaptive-bitrate and
 * buffer settings gets them from the two private factories. Every player built here gets the
 * closed-caption flag after construction.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.util.Log;

import com.adobe.mediacore.ABRControlParameters;
import com.adobe.mediacore.BufferControlParameters;
import com.adobe.mediacore.DRMService;
import com.adobe.mediacore.DefaultDRMService;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.YMediaPlayer;

class YVideoToolboxUtil {

    /**
     * The outcome arrives through the listener and is only logged, so nothing is returned to the
     * caller.
     */
    static void initializeDRMService(Context applicationContext) {
        final DRMService drm = new DefaultDRMService(applicationContext);
        drm.setDRMEventListener(new DRMService.DRMEventListener() {
            @Override
            public void onInitialized() {
                Log.d("VideoSDK", "DRMService initialized!");
            }

            @Override
            public void onError(long majorCode, long minorCode, Exception e) {
                Log.d("VideoSDK", "Drm#onError: DRM services failed to " +
                        "initialized.[majorCode=" + String.valueOf(majorCode)
                        + ", minorCode=" + String.valueOf(minorCode)
                        + ", exception=" + e
                        + "].");
            }
        });
        drm.initialize();
    }

    /**
     * The closed-caption flag is applied after construction, in the same way for both engines.
     */
    static YMediaPlayer createMediaPlayer(Context applicationContext, YMediaPlayer.Engine engine, boolean enableClosedCaption) {
        YMediaPlayer mediaPlayer = null;
        switch (engine) {
            case Primetime:
                mediaPlayer = new YPrimeTimeMediaPlayer(
                        applicationContext,
                        createABRControlParameters(),
                        createMediaPlayerBufferControlParams());
                break;
            case Android:
                mediaPlayer = new YAndroidMediaPlayer(applicationContext);
                break;
        }
        mediaPlayer.setClosedCaptionsEnabled(enableClosedCaption);
        return mediaPlayer;
    }

    private static ABRControlParameters createABRControlParameters() {
        // Initial and minimum bitrate are left at 0 and the maximum is 4500000, with the moderate
        // switching policy.
        return new ABRControlParameters(
                0 /*abrInitBitrate*/,
                0 /*abrMinBitrate*/,
                4500000 /*abrMaxBitrate*/,
                ABRControlParameters.ABRPolicy.ABR_MODERATE
        );
    }

    private static BufferControlParameters createMediaPlayerBufferControlParams() {
        final int BUFFER_TIME_SEC = 2;
        final int MAX_BUFFER_TIME_SEC = 30;
        // Seconds are converted to milliseconds, so 2 becomes 2000 and 30 becomes 30000, giving
        // the two values of the dual buffer setup.
        return BufferControlParameters.createDual(BUFFER_TIME_SEC * 1000, MAX_BUFFER_TIME_SEC * 1000);
    }
}

package com.yahoo.mobile.client.android.yvideosdk;

import android.support.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/**
 * YVideo content types
 */
public class YVideoContentType {

    /**
     * Video Content Type Constants
     */
    public @interface Constants {
        String VOD_LONG = "vod_long";
        String VOD_SHORT = "vod_short";
        String LIVE = "live";
    }

    /**
     * Checks for the duration (in seconds) and yvideo if provided to return the corresponding {@link Constants},
     * such as {@link Constants#LIVE}, {@link Constants#VOD_LONG} or {@link Constants#VOD_SHORT}, and null if
     * the duration is not greater than zero and the video is not live.
     * @param yVideo if provided checks for eventType for live video
     * @param durationInSeconds duration in seconds
     * @param isLive whether the video is known to be live
     * @return the content type if determined, null otherwise
     */
    @Nullable
    public static @Constants String resolve(@Nullable final YVideo yVideo, final long durationInSeconds, final boolean isLive) {
        String videoContentType = null;

        if (durationInSeconds > 0) {
            // 600 seconds is the cut-off: 600 gives vod_long and 599 gives vod_short. A zero or
            // negative duration leaves null.
            if (durationInSeconds >= 600) {
                videoContentType = YVideoContentType.Constants.VOD_LONG;
            } else {
                videoContentType = YVideoContentType.Constants.VOD_SHORT;
            }
        }

        // This is checked after the duration, so LIVE overrides any VOD type even when the
        // duration is positive.
        if (isLive || (yVideo != null && yVideo.getEventType() == 1)) {
            videoContentType = YVideoContentType.Constants.LIVE;
        }

        return videoContentType;
    }
}

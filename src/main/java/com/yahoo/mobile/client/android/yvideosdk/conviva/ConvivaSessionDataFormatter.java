/*
 * Builds the labels from a YVideoInfo. For example, id 42 titled "News" gives "[42] News", a null
 * title gives "[42] ", and a null info or video gives "[unknown]". The stream URL is null for a
 * null info.
 */
package com.yahoo.mobile.client.android.yvideosdk.conviva;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;

/** Formats the asset name ("[id] title") and stream URL reported for a video. */
public class ConvivaSessionDataFormatter {

    public String formatAssetName(YVideoInfo info) {
        YVideo video = info == null ? null : info.getYVideo();
        if (video == null) {
            return "[unknown]";
        }
        String title = video.getTitle() == null ? "" : video.getTitle();
        return "[" + video.getId() + "] " + title;
    }

    public String formatStreamUrl(YVideoInfo info) {
        return info == null ? null : info.getStreamingUrl();
    }
}

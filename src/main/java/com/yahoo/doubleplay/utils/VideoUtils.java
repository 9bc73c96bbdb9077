/*
 * Builds Intents for playing a video: an implicit view Intent for a WebM URL, or an explicit
 * Intent to a given activity that carries one Video as a Parcelable extra.
 */
package com.yahoo.doubleplay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.doubleplay.model.content.Video;

public class VideoUtils {

    /**
     * Extra key under which buildVideoIntent stores the Video.
     */
    public static final String VIDEO_STREAM_PARCELABLE = "VIDEO_STREAM_PARCELABLE";

    /**
     * A WebM video is handed to whatever player on the device takes it.
     */
    public static Intent buildWebMVideoIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/webm");
        return intent;
    }

    public static Intent buildVideoIntent(Context context, Class<?> activityClass, Video video) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(VIDEO_STREAM_PARCELABLE, video);
        return intent;
    }
}

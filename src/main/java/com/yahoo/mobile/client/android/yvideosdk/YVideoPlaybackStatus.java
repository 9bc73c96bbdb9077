/*
 * Defines the integer codes for playback states, and uses an IntDef annotation so that lint can
 * check int parameters and return values against them. toString maps a code back to the name of
 * its constant.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

/**
 * Static helper class for interpreting playback status ints
 */
public class YVideoPlaybackStatus {
    @Constants
    public static final int
        ERROR = -1,
        UNLOADED = 0,
        LOADING = 1,
        LOADED = 2,
        PLAYING = 3,
        PAUSED = 4,
        SCRUBBING = 5,
        COMPLETED = 6,
        BUFFERING = 7;

    /**
     * The same nine values listed here are also handled by the switch in toString.
     */
    @IntDef({
        ERROR,
        UNLOADED,
        LOADING,
        LOADED,
        PLAYING,
        PAUSED,
        SCRUBBING,
        COMPLETED,
        BUFFERING,
    })
    public @interface Constants {}

    /**
     * @return A string that represents the identifier of the provided int,
     *         or null if none is found.
     */
    @Nullable
    public static String toString(@Constants int playbackStatus) {
        switch (playbackStatus) {
            case ERROR:     return "ERROR";
            case UNLOADED:  return "UNLOADED";
            case LOADING:   return "LOADING";
            case LOADED:    return "LOADED";
            case PLAYING:   return "PLAYING";
            case PAUSED:    return "PAUSED";
            case SCRUBBING: return "SCRUBBING";
            case BUFFERING: return "BUFFERING";
            case COMPLETED: return "COMPLETED";
        }

        // Any value outside the defined set, such as 8, reaches this line and returns null.
        return null;
    }
}

// Stand-in for the ExoPlayer r1 media player library, which no registry serves: only the members this app calls.
// A renderer's part here is to load what it plays when the player prepares, and to give its duration.
package com.google.android.exoplayer;

public abstract class TrackRenderer {

    public static final long UNKNOWN_TIME_US = -1;

    /** Loads what the renderer plays, from positionUs (called on the player's loading thread). */
    protected abstract void doPrepare(long positionUs) throws ExoPlaybackException;

    /** @return the duration of what the renderer plays, or UNKNOWN_TIME_US (a live stream). */
    protected abstract long getDurationUs();
}

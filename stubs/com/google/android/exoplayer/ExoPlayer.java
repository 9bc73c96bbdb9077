// Stand-in for com.google.android.exoplayer.ExoPlayer (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer;

public interface ExoPlayer {
    public static final int STATE_BUFFERING = 1;
    public static final int STATE_READY = 2;
    public interface Listener {
    }
}

// Stand-in for com.google.android.gms.cast.MediaStatus (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int IDLE_REASON_ERROR = 1;
    public static final int IDLE_REASON_FINISHED = 2;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_NONE = 4;
    public static final int PLAYER_STATE_BUFFERING = 5;
    public static final int PLAYER_STATE_IDLE = 6;
    public static final int PLAYER_STATE_PAUSED = 7;
    public static final int PLAYER_STATE_PLAYING = 8;
    public static final String PLAYER_STATE_UNKNOWN = "player_state_unknown";
    public int getIdleReason() {
        return 0;
    }
    public int getPlayerState() {
        return 0;
    }
}

/*
 * Tracks the current state, the last bitrate, an error count and the total buffering time. A
 * repeated set of the same state is ignored, so a duplicate BUFFERING does not restart its timer.
 * Leaving BUFFERING adds its wall-clock span: BUFFERING at 1000 ms, then PLAYING at 1800 ms, adds
 * 800 ms.
 */
package com.yahoo.mobile.client.android.yvideosdk.conviva;

/** Current player state and bitrate as seen by a quality session. */
public class PlayerStateManager {
    public enum PlayerState {
        STOPPED, PLAYING, BUFFERING, PAUSED, UNKNOWN
    }

    private PlayerState mState = PlayerState.STOPPED;
    /**
     * -1 until the first bitrate is reported.
     */
    private long mBitrateKbps = -1;
    /**
     * -1 whenever the state is not BUFFERING; otherwise it holds the time at which buffering
     * began.
     */
    private long mBufferingStartMs = -1;
    private long mTotalBufferingMs;
    private int mErrorCount;

    public synchronized void setPlayerState(PlayerState state) {
        if (state == mState) {
            return;
        }
        long now = System.currentTimeMillis();
        if (mState == PlayerState.BUFFERING && mBufferingStartMs >= 0) {
            mTotalBufferingMs += now - mBufferingStartMs;
            mBufferingStartMs = -1;
        }
        if (state == PlayerState.BUFFERING) {
            mBufferingStartMs = now;
        }
        mState = state;
    }

    public synchronized PlayerState getPlayerState() {
        return mState;
    }

    public synchronized void setBitrateKbps(long kbps) {
        mBitrateKbps = kbps;
    }

    public synchronized long getBitrateKbps() {
        return mBitrateKbps;
    }

    public synchronized void reportError() {
        mErrorCount++;
    }

    public synchronized int getErrorCount() {
        return mErrorCount;
    }

    public synchronized long getTotalBufferingMs() {
        return mTotalBufferingMs;
    }
}

/*
 * Mirrors one media player into a PlayerStateManager. attachMediaPlayer registers this handler as
 * the player's bitrate listener and seeds the state from the engine. Buffer start sets BUFFERING
 * and buffer end sets PLAYING; seek events are ignored. The owner reports playback changes through
 * onPlaybackStateChanged. ConvivaSession.destroy calls detachMediaPlayer to unregister the
 * handler.
 */
package com.yahoo.mobile.client.android.yvideosdk.conviva;

import com.yahoo.mobile.client.android.yvideosdk.callback.YBitRateChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayer;

/**
 * Mirrors a media player's bitrate changes (as its bitrate listener) and the buffering and
 * playback states reported to it into the session's PlayerStateManager.
 */
public class ConvivaSessionHandler implements YQoSEventListener, YBitRateChangedListener {
    private final PlayerStateManager mStateManager;
    /**
     * At most one player is attached at a time; attaching another detaches this one first.
     */
    private YMediaPlayer mMediaPlayer;

    ConvivaSessionHandler(PlayerStateManager stateManager) {
        mStateManager = stateManager;
    }

    public void attachMediaPlayer(YMediaPlayer player) {
        // Detaching first unregisters the handler from any previous player before the new one, or
        // null, is stored.
        detachMediaPlayer();
        mMediaPlayer = player;
        if (player == null) {
            return;
        }
        player.setBitRateChangedListener(this);
        // Seeds the state from the engine, so attaching mid-playback does not leave the manager at
        // its initial STOPPED. Any other engine state, or a null one, leaves the manager
        // unchanged.
        YMediaPlayer.EngineState state = player.getEngineState();
        if (state != null && state.inPlayingState()) {
            mStateManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
        } else if (state != null && state.inPausedState()) {
            mStateManager.setPlayerState(PlayerStateManager.PlayerState.PAUSED);
        }
    }

    /**
     * Package-private; ConvivaSession.destroy calls it. It is safe to call twice, because the
     * second call finds no player.
     */
    void detachMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.removeBitRateChangedListener(this);
            mMediaPlayer = null;
        }
    }

    /** Called by the owner with the player's playback state changes. */
    public void onPlaybackStateChanged(boolean playing, boolean paused, boolean ended) {
        // ended takes precedence over playing, and playing over paused. All three false changes
        // nothing.
        if (ended) {
            mStateManager.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
        } else if (playing) {
            mStateManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
        } else if (paused) {
            mStateManager.setPlayerState(PlayerStateManager.PlayerState.PAUSED);
        }
    }

    @Override
    public void onBufferStart() {
        mStateManager.setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
    }

    @Override
    public void onBufferComplete() {
        // Buffer end always means PLAYING, even if the player was paused while buffering.
        mStateManager.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
    }

    @Override
    public void onSeekStart() {
    }

    @Override
    public void onSeekComplete(long positionInMilliseconds) {
    }

    @Override
    public void onBitRateChanged(long newBitRate, long oldBitRate) {
        // Divides by 1000 and truncates; for example, 1,499,999 becomes 1499, and any value below
        // 1000 becomes 0.
        mStateManager.setBitrateKbps(newBitRate / 1000);
    }
}

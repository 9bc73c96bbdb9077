/*
 * Adapts the platform MediaPlayer to the YMediaPlayer interface, rendering video into an inflated
 * TextureView and tracking progress in an inner state machine. Callers check the isReadyTo…
 * queries, which read AndroidEngineState, before calling setDataSource, prepareToPlay, play, pause
 * or seek. Both those commands and the MediaPlayer callbacks move the state, and each real change
 * is forwarded to the playback listener. The callbacks are wired only by setPlaybackEventListener
 * and setQoSEventListener, so those must be called for Prepared, Complete and Error ever to be
 * reached. reset swaps in a new MediaPlayer and reconnects the current surface and listeners to
 * it.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;

import com.yahoo.mobile.client.android.yvideosdk.interfaces.YDRMEventListener;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.YMediaPlayer;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.YQoSEventListener;

public class YAndroidMediaPlayer implements YMediaPlayer<Object>,
        OnPreparedListener,
        OnCompletionListener,
        OnVideoSizeChangedListener,
        OnErrorListener,
        OnSeekCompleteListener,
        OnBufferingUpdateListener,
        OnInfoListener,
        SurfaceTextureListener {

    /**
     * Receives every state change from setState and the video size from onVideoSizeChanged.
     */
    protected YPlaybackEventListener playbackEventListener;
    /**
     * Told when a seek starts in seek() and when it finishes in onSeekComplete.
     */
    protected YQoSEventListener qosEventListener;
    protected YDRMEventListener<Object> drmEventListener;

    protected MediaPlayer mediaPlayer;
    protected TextureView mediaPlayerTextureView;
    /**
     * Inner, non-static instance that reads this player's mediaPlayer, isMediaPlayerReleased and
     * playbackEventListener.
     */
    protected AndroidEngineState engineState;

    /**
     * Set by release, and by setState(Released) while a playback listener is attached. reset does
     * not clear it.
     */
    protected boolean isMediaPlayerReleased;

    /**
     * Wraps the TextureView's SurfaceTexture. It is owned here: released when replaced in
     * onSurfaceTextureAvailable and when release runs.
     */
    private Surface surface;

    /**
     * State starts at Idle without firing a callback. The TextureView is inflated without a
     * parent, so video appears only after the caller attaches getPlaybackView() and its texture
     * becomes available.
     */
    public YAndroidMediaPlayer(Context context) {
        // Construct state machine
        engineState = new AndroidEngineState();

        // Create the underlying media player
        this.mediaPlayer = new MediaPlayer();

        // Create playback view and pass as reference to view holder
        mediaPlayerTextureView = (TextureView) LayoutInflater.from(context)
                .inflate(R.layout.android_textureview, null, false);

        // Set this as listener
        mediaPlayerTextureView.setSurfaceTextureListener(this);
    }

    /**
     * Valid only from Idle (see isReadyToSetDataSource). Any exception moves the state to Error,
     * which setState reports as a NonFatalError.
     */
    @Override
    public void setDataSource(String url) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "setDataSource: " + url);
        try {
            mediaPlayer.setDataSource(url);
            engineState.setState(State.Initialized);
        } catch (Exception e) {
            Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "setDataSource failed");
            e.printStackTrace();
            engineState.setState(State.Error);
        }
    }

    /**
     * prepareAsync returns at once. The move from Preparing to Prepared happens later in
     * onPrepared, which only arrives if setPlaybackEventListener registered this object.
     */
    @Override
    public void prepareToPlay(long timeToPlay) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "prepareToPlay");
        mediaPlayer.prepareAsync();
        engineState.setState(State.Preparing);
    }

    @Override
    public void play() {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "play");
        // MediaPlayer.start throws in an invalid state and nothing catches it here, so callers
        // check isReadyToPlay first.
        mediaPlayer.start();
        engineState.setState(State.Playing);
    }

    @Override
    public void pause() {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "pause");
        mediaPlayer.pause();
        engineState.setState(State.Paused);
    }

    /**
     * The position is in milliseconds and is cast to int, so values above Integer.MAX_VALUE wrap
     * around. The state is not changed by seeking. onSeekStart fires right after the request;
     * completion comes through onSeekComplete.
     */
    @Override
    public void seek(long seekToTime) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "seek");
        mediaPlayer.seekTo((int) seekToTime);

        // Fire QoS listener
        if (qosEventListener != null) {
            qosEventListener.onSeekStart();
        }
    }

    @Override
    public void reset() {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "reset");
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayerTextureView.setSurfaceTextureListener(this);
        if (mediaPlayerTextureView.isAvailable()) {
            onSurfaceTextureAvailable(mediaPlayerTextureView.getSurfaceTexture(),
                    mediaPlayerTextureView.getWidth(), mediaPlayerTextureView.getHeight());
        }
        // Re-attach this object's listeners to the fresh MediaPlayer.
        if (playbackEventListener != null) {
            setPlaybackEventListener(playbackEventListener);
        }
        if (qosEventListener != null) {
            setQoSEventListener(qosEventListener);
        }
        // Idle makes isReadyToSetDataSource true again. If the state was already Idle, no onIdle
        // callback fires.
        engineState.setState(State.Idle);
    }

    /**
     * isReleased() becomes true once the player has been released.
     */
    @Override
    public void release() {
        // The player is released before the Surface that was feeding it. After this, mediaPlayer
        // must not be used until reset installs a new one.
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "release");
        mediaPlayer.release();
        isMediaPlayerReleased = true;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        engineState.setState(State.Released);
    }

    @Override
    public long getCurrentTime() {
        // Milliseconds from the platform player, widened from int.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getMaxSeekTime() {
        // The seekable range is taken to be the whole duration.
        return mediaPlayer.getDuration();
    }

    @Override
    public void setClosedCaptionsEnabled(boolean enabled) {
        // No-op; Android Engine does not have CC functionality built in
    }

    /**
     * Registers this object for the prepared, completion, size and error callbacks of the current
     * MediaPlayer. Without this call, prepareToPlay leaves the state stuck at Preparing, and
     * errors and completion never update it.
     */
    @Override
    public void setPlaybackEventListener(YPlaybackEventListener playbackEventListener) {
        this.playbackEventListener = playbackEventListener;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Seek-complete, buffering and info callbacks are registered only here, so onSeekComplete runs
     * only after this call.
     */
    @Override
    public void setQoSEventListener(YQoSEventListener qosEventListener) {
        this.qosEventListener = qosEventListener;
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    @Override
    public void setDRMEventListener(YDRMEventListener drmEventListener) {
        this.drmEventListener = drmEventListener;
    }

    /**
     * The argument is ignored and whatever listener is set gets cleared. Unhooking the callbacks
     * also stops the state machine from seeing prepared, completion and error events.
     */
    @Override
    public void removePlaybackEventListener(YPlaybackEventListener playbackEventListener) {
        this.playbackEventListener = null;
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);
        mediaPlayer.setOnErrorListener(null);
    }

    @Override
    public void removeQoSEventListener(YQoSEventListener qosEventListener) {
        this.qosEventListener = null;
        mediaPlayer.setOnSeekCompleteListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnInfoListener(null);
    }

    @Override
    public void removeDRMEventListener(YDRMEventListener drmEventListener) {
        this.drmEventListener = null;
    }

    @Override
    public boolean isReadyToSetDataSource() {
        // After an error, none of the readiness queries return true; reset is what brings the
        // state back to Idle.
        return engineState.inIdleState();
    }

    @Override
    public boolean isReadyToPrepareToPlay() {
        // Valid after setDataSource succeeded (Initialized) or from Stopped.
        return engineState.inStoppedState() || engineState.inInitializedState();
    }

    @Override
    public boolean isPlaybackReady() {
        // isPlaybackReady and isReadyToPause accept the same three states; isReadyToPlay and
        // isReadyToSeek also accept Prepared.
        return engineState.inPlayingState()
                || engineState.inPausedState()
                || engineState.inCompleteState();
    }

    @Override
    public boolean isReadyToPause() {
        return engineState.inPlayingState()
                || engineState.inPausedState()
                || engineState.inCompleteState();
    }

    @Override
    public boolean isReadyToPlay() {
        return engineState.inPreparedState()
                || engineState.inPlayingState()
                || engineState.inPausedState()
                || engineState.inCompleteState();
    }

    @Override
    public boolean isReadyToSeek() {
        return engineState.inPreparedState()
                || engineState.inPlayingState()
                || engineState.inPausedState()
                || engineState.inCompleteState();
    }

    @Override
    public boolean isReleased() {
        return isMediaPlayerReleased;
    }

    @Override
    public View getPlaybackView() {
        return mediaPlayerTextureView;
    }

    @Override
    public Engine getEngine() {
        return Engine.Android;
    }

    @Override
    public EngineState getEngineState() {
        return engineState;
    }

    /**
     * Called by the TextureView and directly by reset. The previous Surface is released first so
     * only one is held at a time, and the new one goes to whichever MediaPlayer is current.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // No-op
    }

    /**
     * Returning true tells the TextureView to release the SurfaceTexture itself. The surface field
     * keeps its wrapper until the next texture arrives or release runs.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // No-op
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // No-op
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "onCompletion");
        engineState.setState(State.Complete);
    }

    /**
     * Every platform error becomes State.Error and is reported as NonFatalError. Returning true
     * marks the error as handled, so the platform does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "onError");
        engineState.setState(State.Error);
        return true;
    }

    /**
     * Returning false tells the platform the info event was not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // No-op
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "onPrepared");
        engineState.setState(State.Prepared);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "onSeekComplete");
        if (qosEventListener != null) {
            // In the Error state the position is reported as 0 without querying the player;
            // otherwise it is the current position in milliseconds.
            long seekToTime = engineState.inErrorState() ? 0 : mediaPlayer.getCurrentPosition();
            qosEventListener.onSeekComplete(seekToTime);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "onVideoSizeChanged");
        if (playbackEventListener != null) {
            // Height is passed first, then width.
            playbackEventListener.onSizeAvailable(height, width);
        }
    }

    /**
     * The states setState switches on. Stopped has no case there, so moving to it notifies nobody.
     */
    protected enum State {
        Idle,
        Initializing,
        Initialized,
        Preparing,
        Prepared,
        Playing,
        Paused,
        Stopped,
        Complete,
        Error,
        Released
    }

    /**
     * Holds the current State, which only setState changes. inAliveState ignores the state and
     * depends only on the player and the release flag, so it stays true in Error.
     */
    protected class AndroidEngineState implements EngineState {

        protected State state;

        protected AndroidEngineState() {
            state = State.Idle;
        }

        @Override
        public boolean inAliveState() {
            return mediaPlayer != null && !isMediaPlayerReleased;
        }

        @Override
        public boolean inErrorState() {
            return state == State.Error;
        }

        @Override
        public boolean inIdleState() {
            return state == State.Idle;
        }

        @Override
        public boolean inInitializingState() {
            return state == State.Initializing;
        }

        @Override
        public boolean inInitializedState() {
            return state == State.Initialized;
        }

        @Override
        public boolean inPreparingState() {
            return state == State.Preparing;
        }

        @Override
        public boolean inPreparedState() {
            return state == State.Prepared;
        }

        @Override
        public boolean inPlayingState() {
            return state == State.Playing;
        }

        @Override
        public boolean inPausedState() {
            return state == State.Paused;
        }

        @Override
        public boolean inCompleteState() {
            return state == State.Complete;
        }

        protected boolean inStoppedState() {
            return state == State.Stopped;
        }

        /**
         * Every request is logged, but only a real change is stored and reported, so calling
         * play() twice gives a single onPlaying. Callbacks run synchronously inside the command or
         * MediaPlayer callback that caused the change. Without a playback listener the state still
         * updates, but the Released case does not run.
         */
        protected void setState(State newState) {
            Log.d(Constants.TAG_MEDIAPLAYER_ANDROID, "setState - " + newState.name());
            if (this.state != newState) {
                this.state = newState;
                if (playbackEventListener != null) {
                    switch (newState) {
                        case Idle:
                            playbackEventListener.onIdle();
                            break;
                        case Initializing:
                            playbackEventListener.onInitializing();
                            break;
                        case Initialized:
                            playbackEventListener.onInitialized();
                            break;
                        case Preparing:
                            playbackEventListener.onPreparing();
                            break;
                        case Prepared:
                            playbackEventListener.onPrepared();
                            break;
                        case Playing:
                            playbackEventListener.onPlaying();
                            break;
                        case Paused:
                            playbackEventListener.onPaused();
                            break;
                        case Complete:
                            playbackEventListener.onPlayComplete();
                            break;
                        case Error:
                            // Reached both when setDataSource fails and from the MediaPlayer
                            // onError callback.
                            playbackEventListener.onError(YPlaybackEventListener.Error.NonFatalError);
                            break;
                        // Released fires no callback; it only records the flag.
                        case Released:
                            isMediaPlayerReleased = true;
                            break;
                    }
                }
            }
        }
    }
}

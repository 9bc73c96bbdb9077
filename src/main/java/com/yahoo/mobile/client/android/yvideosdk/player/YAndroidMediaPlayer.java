/*
 * Tracks the platform player's lifecycle in its own State field. setState sends the playback
 * listener one callback for each real change of state. Callers drive the player with
 * setDataSource, then prepareToPlay, then play, pause and seek, while MediaPlayer callbacks move
 * it to Prepared, Complete or Error. engineState and the isReadyTo methods derive readiness from
 * that state and from whether a MediaPlayer exists. Buffering info is forwarded both to the QoS
 * listener and to the current HLSSegmentContainer.
 */
package com.yahoo.mobile.client.android.yvideosdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.callback.YBitRateChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YDRMEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.data.BitmapFetchTask;
import com.yahoo.mobile.client.android.yvideosdk.data.HLSSegmentContainer;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * The "android" engine: plays through the platform MediaPlayer onto a TextureView. The surface is
 * attached once the TextureView's texture exists. A reset replaces the MediaPlayer with a fresh
 * one (listeners re-attached) and returns to Idle.
 */
public class YAndroidMediaPlayer implements YMediaPlayer<Object>,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener,
        TextureView.SurfaceTextureListener {

    private static final String TAG = "YAndroidMediaPlayer";

    /**
     * Released lasts until reset(). Error is reached through setState when setDataSource or
     * prepareToPlay fails, and is set directly by onError.
     */
    private enum State {
        Idle, Initialized, Preparing, Prepared, Playing, Paused, Complete, Error, Released
    }

    private final YVideoToolbox toolbox;
    private final Context context;
    private final TextureView textureView;
    /**
     * Null only after release(); reset() builds a new player, so every method checks for null
     * first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so that a MediaPlayer built later by reset() can draw to the current surface at once.
     */
    private Surface surface;

    private YPlaybackEventListener playbackEventListener;
    private YQoSEventListener qosEventListener;
    private YBitRateChangedListener bitRateChangedListener;
    private YClosedCaptionsEventListener closedCaptionsEventListener;
    private YVideoInstrumentationListener instrumentationListener;

    /**
     * Replaced by setDataSource and by flushHLSSegmentContainer, so each container only holds
     * events from one video and one flush period.
     */
    private HLSSegmentContainer segmentContainer = new HLSSegmentContainer();
    private State state = State.Idle;
    /**
     * Set by play() and cleared only by setDataSource, so it stays true through pause and
     * completion.
     */
    private boolean playbackHasBegun;
    /**
     * Pairs buffer start with buffer end, so each onBufferStart is followed by at most one
     * onBufferComplete.
     */
    private boolean buffering;
    /**
     * Set only when the state becomes Released, and cleared only in reset().
     */
    private boolean released;
    /**
     * -1 means no seek is pending; otherwise this is the start position, applied once in
     * onPrepared.
     */
    private long pendingSeek = -1;

    private final EngineState engineState = new EngineState() {
        @Override
        public boolean inAliveState() {
            return !released && mediaPlayer != null;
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
            // Initialized counts as initializing, as Preparing does; Prepared does not.
            return state == State.Initialized || state == State.Preparing;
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

        @Override
        public String toString() {
            return "AndroidEngineState: " + state;
        }
    };

    public YAndroidMediaPlayer(YVideoToolbox toolbox, Context context) {
        this.toolbox = toolbox;
        this.context = context;
        this.textureView = new TextureView(context);
        this.textureView.setSurfaceTextureListener(this);
        // A MediaPlayer exists from construction, so the engine is alive and Idle before any data
        // source is set.
        this.mediaPlayer = createMediaPlayer();
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnVideoSizeChangedListener(this);
        mp.setOnErrorListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnInfoListener(this);
        // The surface is non-null only after the texture became available, so a replacement player
        // made by reset() can draw immediately.
        if (surface != null) {
            mp.setSurface(surface);
        }
        return mp;
    }

    private void setState(State newState) {
        // Re-entering the same state fires no callback; for example, two pause() calls send
        // onPaused once.
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == State.Released) {
            released = true;
        }
        // Read into a local, so the listener that is checked for null is the same one that gets
        // called.
        YPlaybackEventListener l = playbackEventListener;
        if (l == null) {
            return;
        }
        switch (newState) {
            case Idle:
                l.onIdle();
                break;
            case Initialized:
                l.onInitialized();
                break;
            case Preparing:
                l.onPreparing();
                break;
            case Prepared:
                l.onPrepared();
                break;
            case Playing:
                l.onPlaying();
                break;
            case Paused:
                l.onPaused();
                break;
            case Complete:
                l.onPlayComplete();
                break;
            case Error:
                // Through setState, Error is reported as non-fatal; onError skips setState and
                // reports a fatal error instead.
                l.onPlaybackNonFatalErrorEncountered();
                break;
            // Released, and Idle when there is no listener, send no callback.
            default:
                break;
        }
    }

    @Override
    public void setDataSource(String videoUrl) {
        // A null or empty URL, or a released engine, ends the call quietly with no state change.
        if (TextUtils.isEmpty(videoUrl) || mediaPlayer == null) {
            return;
        }
        Log.d(TAG, "setDataSource: " + videoUrl);
        if (playbackEventListener != null) {
            // Sent directly, because no State value matches initializing.
            playbackEventListener.onInitializing();
        }
        // Starts the per-video bookkeeping afresh, so segments and buffering flags from the
        // previous video are discarded.
        segmentContainer = new HLSSegmentContainer();
        playbackHasBegun = false;
        buffering = false;
        try {
            mediaPlayer.setDataSource(videoUrl);
            setState(State.Initialized);
        } catch (Exception e) {
            Log.d(TAG, "setDataSource failed: " + e);
            if (instrumentationListener != null) {
                // Logged with a fixed code and the exception text before the state moves to Error.
                instrumentationListener.logGeneralPlaybackError(8, String.valueOf(e));
            }
            setState(State.Error);
        }
    }

    @Override
    public void setInstrumentationListener(YVideoInstrumentationListener listener) {
        this.instrumentationListener = listener;
    }

    @Override
    public void prepareForViewDetach() {
    }

    @Override
    public void prepareToPlay(long timeInMS) {
        if (mediaPlayer == null) {
            return;
        }
        // Only a positive start time is kept; 0 or a negative value means the start and is stored
        // as -1. For example, 30000 makes onPrepared seek to 30000 ms.
        pendingSeek = timeInMS > 0 ? timeInMS : -1;
        try {
            // prepareAsync returns at once, and onPrepared later moves the state on. An
            // IllegalStateException from a call in the wrong platform state maps to Error.
            mediaPlayer.prepareAsync();
            setState(State.Preparing);
        } catch (IllegalStateException e) {
            setState(State.Error);
        }
    }

    @Override
    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        // Starts without checking the state; isReadyToPlay tells whether the current state allows
        // it.
        mediaPlayer.start();
        playbackHasBegun = true;
        setState(State.Playing);
    }

    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
        setState(State.Paused);
    }

    @Override
    public void seek(long timeInMS) {
        if (mediaPlayer == null) {
            return;
        }
        // The cast to int passes positions up to Integer.MAX_VALUE ms unchanged. The state does
        // not change here; onSeekComplete reports the end of the seek.
        mediaPlayer.seekTo((int) timeInMS);
        if (qosEventListener != null) {
            qosEventListener.onSeekStart();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The state moves to Released even when the player was already gone, and that sets the
        // released flag.
        setState(State.Released);
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            // The old player is released, not reset, and a new one is built with the listeners and
            // the current surface; this also revives an engine after release().
            mediaPlayer.release();
        }
        // Must be cleared here, because setState only ever sets this flag and never clears it.
        released = false;
        mediaPlayer = createMediaPlayer();
        setState(State.Idle);
    }

    @Override
    public long getCurrentTime() {
        try {
            // Platform calls throw IllegalStateException in some states; 0 is returned instead.
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            int d = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
            // A negative duration reads as 0.
            return d < 0 ? 0 : d;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getCurrentIndicatedBitRate() {
        // Both bitrates are always 0 in this engine, and the stored bitRateChangedListener is
        // never called in this class.
        return 0;
    }

    @Override
    public long getCurrentObservedBitRate() {
        return 0;
    }

    @Override
    public void setClosedCaptionsEnabled(boolean enabled) {
        // The platform player offers no caption rendering here.
    }

    @Override
    public void getCurrentBitmap(BitmapFetchTask.Listener listener, YVideo currentVideo) {
        // With a live texture, the current frame is copied and handed over synchronously.
        // Otherwise a BitmapFetchTask built for the current video is executed with the same
        // listener.
        if (textureView.isAvailable()) {
            listener.onBitmapAvailable(textureView.getBitmap());
        } else {
            new BitmapFetchTask(currentVideo, listener, instrumentationListener).execute();
        }
    }

    @Override
    public HLSSegmentContainer flushHLSSegmentContainer() {
        // Returns what was collected so far and starts a fresh container, so each flush covers
        // only the events since the previous flush or data source.
        HLSSegmentContainer c = segmentContainer;
        segmentContainer = new HLSSegmentContainer();
        return c;
    }

    @Override
    public void setClosedCaptionsEventListener(YClosedCaptionsEventListener l) {
        this.closedCaptionsEventListener = l;
    }

    @Override
    public void setPlaybackEventListener(YPlaybackEventListener l) {
        this.playbackEventListener = l;
    }

    @Override
    public void setQoSEventListener(YQoSEventListener l) {
        this.qosEventListener = l;
    }

    /**
     * DRM listeners are ignored by this engine, and removing one likewise does nothing.
     */
    @Override
    public void setDRMEventListener(YDRMEventListener<Object> l) {
    }

    @Override
    public void setBitRateChangedListener(YBitRateChangedListener l) {
        this.bitRateChangedListener = l;
    }

    @Override
    public void muteVolume() {
        if (mediaPlayer != null) {
            // Sets both channels to 0, and unMuteVolume restores them to 1, the full level
            // relative to the stream volume; a null player makes either call do nothing.
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    @Override
    public void unMuteVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    @Override
    public void removeClosedCaptionsEventListener(YClosedCaptionsEventListener l) {
        // Clears the listener only when the same instance is registered; removing a different
        // listener leaves the current one in place.
        if (closedCaptionsEventListener == l) {
            closedCaptionsEventListener = null;
        }
    }

    @Override
    public void removePlaybackEventListener(YPlaybackEventListener l) {
        if (playbackEventListener == l) {
            playbackEventListener = null;
        }
    }

    @Override
    public void removeQoSEventListener(YQoSEventListener l) {
        if (qosEventListener == l) {
            qosEventListener = null;
        }
    }

    @Override
    public void removeDRMEventListener(YDRMEventListener<Object> l) {
    }

    @Override
    public void removeBitRateChangedListener(YBitRateChangedListener l) {
        if (bitRateChangedListener == l) {
            bitRateChangedListener = null;
        }
    }

    @Override
    public boolean isReadyToSetDataSource() {
        // A data source can only be set from Idle, that is, after construction or reset().
        return engineState.inAliveState() && state == State.Idle;
    }

    @Override
    public boolean isReadyToPause() {
        return isPlaybackReady();
    }

    @Override
    public boolean isReadyToPlay() {
        return isPlaybackReady();
    }

    @Override
    public boolean isReadyToSeek() {
        return isPlaybackReady();
    }

    @Override
    public boolean isReadyToSetVolume() {
        // Volume may be set in any alive state except Error, including Idle before any data
        // source.
        return engineState.inAliveState() && state != State.Error;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public boolean isPlaybackReady() {
        // Pause, play and seek are all ready only from Prepared onward, including Complete, and
        // never in Error or after release.
        return engineState.inAliveState() && (state == State.Prepared || state == State.Playing
                || state == State.Paused || state == State.Complete);
    }

    @Override
    public boolean hasPlaybackBegun() {
        return playbackHasBegun;
    }

    @Override
    public boolean isCurrentVideoLive() {
        try {
            // Treated as live when a prepared player reports a duration of 0 or less.
            return mediaPlayer != null && isPlaybackReady() && mediaPlayer.getDuration() <= 0;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public View getPlaybackSurface() {
        return textureView;
    }

    @Override
    public Engine getEngine() {
        return Engine.Android;
    }

    @Override
    public EngineState getEngineState() {
        return engineState;
    }

    // MediaPlayer callbacks

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The saved start position is applied before Prepared is announced, then cleared so that a
        // later prepare does not reuse it.
        if (pendingSeek > 0) {
            mp.seekTo((int) pendingSeek);
            pendingSeek = -1;
        }
        if (closedCaptionsEventListener != null) {
            // Captions are always reported as unavailable, since setClosedCaptionsEnabled does
            // nothing in this engine.
            closedCaptionsEventListener.onClosedCaptionsAvailable(false);
        }
        setState(State.Prepared);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(State.Complete);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (playbackEventListener != null) {
            playbackEventListener.onSizeAvailable(width, height);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError what=" + what + " extra=" + extra);
        if (instrumentationListener != null) {
            instrumentationListener.logGeneralPlaybackError(what, "MediaPlayer error " + what + "/" + extra);
        }
        // Set directly instead of through setState, so the fatal callback below replaces the
        // non-fatal one and fires even when the state was already Error.
        state = State.Error;
        if (playbackEventListener != null) {
            playbackEventListener.onPlaybackFatalErrorEncountered();
        }
        // Returning true tells MediaPlayer that the error was handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (qosEventListener != null) {
            qosEventListener.onSeekComplete(getCurrentTime());
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering before the first play(), for example while preparing, is not reported, and a
        // repeated start while already buffering is ignored.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playbackHasBegun && !buffering) {
            buffering = true;
            if (qosEventListener != null) {
                qosEventListener.onBufferStart();
            }
            segmentContainer.onBufferStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && buffering) {
            buffering = false;
            if (qosEventListener != null) {
                qosEventListener.onBufferComplete();
            }
            segmentContainer.onBufferComplete();
        }
        return false;
    }

    // TextureView callbacks

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Kept in a field as well as given to the current player, so a player built by reset()
        // also gets it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player before releasing the surface; an IllegalStateException from the
        // platform at this point is ignored.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(null);
            } catch (IllegalStateException ignored) {
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture right away.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

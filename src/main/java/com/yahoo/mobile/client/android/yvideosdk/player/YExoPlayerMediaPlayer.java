/*
 * Wraps an ExoPlayer-based HLS player behind the SDK's YMediaPlayer interface and turns ExoPlayer
 * callbacks into playback, QoS, bitrate, closed-caption and segment-container events. A caller
 * sets listeners, then calls setDataSource, which resets the per-source flags and installs an HLS
 * renderer builder, then prepareToPlay, play, pause and seek. ExoPlayer then drives
 * onPlayerStateChanged. Lifecycle is tracked in two places: the inner engine-state object holds an
 * Initializing, Initialized, Error or Released value and queries the live ExoPlayer, while boolean
 * fields record prepared, buffering, seeking and whether playback began. The isReadyTo queries
 * combine both to gate commands, and most error callbacks log to the instrumentation listener and
 * move the engine to Error.
 */
package com.yahoo.mobile.client.android.yvideosdk.player;

import android.content.Context;
import android.media.MediaCodec;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.util.Util;
import com.yahoo.mobile.client.android.video.streaming.exoplayer.YExoPlayer;
import com.yahoo.mobile.client.android.video.streaming.exoplayer.YExoPlayerViewHolder;
import com.yahoo.mobile.client.android.video.streaming.exoplayer.YHlsRendererBuilder;
import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YBitRateChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YClosedCaptionsEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YDRMEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.data.BitmapFetchTask;
import com.yahoo.mobile.client.android.yvideosdk.data.HLSSegmentContainer;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YExoPlayerCaptioningChangeListener;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;

/**
 * Reads the inherited player, videoFormat, estimatedBitrate, subtitleLayout and videoFrame fields
 * of YExoPlayer and layers SDK listener reporting over its callbacks.
 */
public class YExoPlayerMediaPlayer extends YExoPlayer implements YMediaPlayer {

    private static final String TAG = YExoPlayerMediaPlayer.class.getSimpleName();
    /**
     * Built once in the constructor and handed to every renderer builder that setDataSource
     * creates.
     */
    private final String mUserAgent;

    /**
     * Set true only through setState(Released) and cleared again by setDataSource; inAliveState
     * and isReleased read it.
     */
    private boolean mIsMediaPlayerReleased;
    private YPlaybackEventListener mPlaybackEventListener;
    private YQoSEventListener mQosEventListener;
    private YBitRateChangedListener mBitRateChangedListener;

    /**
     * Set at the first READY after setDataSource, so that READY reports onPrepared and later ones
     * report playing or paused.
     */
    private boolean mIsPrepared;
    /**
     * Pairs buffer events so each reported buffer start gets exactly one buffer complete at the
     * next READY.
     */
    private boolean mIsBuffering;
    /**
     * Set by seek and cleared at the next READY, where the seek completion is reported; buffering
     * seen while it is set is not counted as a rebuffer.
     */
    private boolean mIsSeeking;
    /**
     * Stays false until the first READY with play requested after preparation; until then
     * BUFFERING is never reported as a rebuffer.
     */
    private boolean mPlaybackHasBegun;
    /**
     * Set by prepareForViewDetach and consumed by the next surface creation.
     */
    private boolean mPrepareForViewDetach;

    private YVideoInstrumentationListener mInstrumentationListener;
    /**
     * Null until the first setDataSource, and both the buffering callbacks and onBandwidthSample
     * use it without a check; flushHLSSegmentContainer swaps in a fresh one.
     */
    private HLSSegmentContainer mSegmentContainer;
    private YClosedCaptionsEventListener mClosedCaptionsEventListener;
    private final Context mApplicationContext;
    /**
     * Running total of dropped frames reported by the renderer since the last setDataSource.
     */
    private int mDroppedFramesCount;

    /**
     * Coarse lifecycle value, changed only through ExoPlayerEngineState.setState; reset() leaves
     * it null.
     */
    private enum State {
        Initializing,
        Initialized,
        Error,
        Released
    }

    /**
     * Mixes the tracked State with live ExoPlayer queries; every query except inAliveState,
     * inErrorState, inInitializingState and inPreparedState reads player directly, so callers
     * check inAliveState first.
     */
    protected class ExoPlayerEngineState implements EngineState {

        private State state;

        @Override
        public boolean inAliveState() {
            return player != null && !mIsMediaPlayerReleased;
        }

        @Override
        public boolean inErrorState() {
            return state == State.Error;
        }

        @Override
        public boolean inIdleState() {
            return player.getPlaybackState() == ExoPlayer.STATE_IDLE;
        }

        @Override
        public boolean inInitializingState() {
            return state == State.Initializing;
        }

        /**
         * Determines if Exoplayer is in the preparing phase of its life-cycle.
         */
        public boolean inPreparingState() {
            return player.getPlaybackState() == ExoPlayer.STATE_PREPARING;
        }

        /**
         * Determines if prepared phase of Exoplayer life-cycle has finished and is complete.
         */
        public boolean inPreparedState() {
            return mIsPrepared;
        }

        @Override
        public boolean inPlayingState() {
            // Buffering counts as playing when play is requested, e.g. playWhenReady true with
            // STATE_BUFFERING returns true here.
            return player.getPlayWhenReady() &&
                    (player.getPlaybackState() == ExoPlayer.STATE_READY ||
                    player.getPlaybackState() == ExoPlayer.STATE_BUFFERING);
        }

        @Override
        public boolean inPausedState() {
            // Same states as inPlayingState but with play not requested, so READY or BUFFERING is
            // either playing or paused and never both.
            return !player.getPlayWhenReady() &&
                    (player.getPlaybackState() == ExoPlayer.STATE_READY ||
                    player.getPlaybackState() == ExoPlayer.STATE_BUFFERING);
        }

        @Override
        public boolean inCompleteState() {
            return player.getPlaybackState() == ExoPlayer.STATE_ENDED;
        }

        @Override
        public String toString() {
            return super.toString() + ": " + state;
        }

        /**
         * Acts only on a change, so a second Error in a row does not notify the listener again.
         * Initializing, Initialized and Error each fire one listener callback, while Released and
         * null fire none.
         */
        private void setState(State state) {
            if (this.state != state) {
                this.state = state;

                // the released flag is kept whether or not a listener is attached
                if (state == State.Released) {
                    mIsMediaPlayerReleased = true;
                }

                // A null state from reset() must stop here because a switch on a null enum throws
                // NullPointerException.
                if (mPlaybackEventListener == null || state == null) {
                    return;
                }

                switch (state) {
                    case Initializing:
                        mPlaybackEventListener.onInitializing();
                        break;
                    case Initialized:
                        mPlaybackEventListener.onInitialized();
                        break;
                    case Error:
                        mPlaybackEventListener.onPlaybackNonFatalErrorEncountered();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private ExoPlayerEngineState mEngineState;

    /**
     * Builds the engine-state holder and the user agent before any data source is set.
     */
    public YExoPlayerMediaPlayer(Context context, boolean shouldUseExoplayerTextureView) {
        super(context, shouldUseExoplayerTextureView);
        this.mApplicationContext = context;

        mEngineState = new ExoPlayerEngineState();

        int stringId = context.getApplicationInfo().labelRes;
        // When the app label has no resource id (labelRes is 0), an empty name is used instead of
        // calling getString.
        String applicationName = stringId == 0 ? "" : context.getString(stringId);
        mUserAgent = Util.getUserAgent(context, applicationName);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        super.onDroppedFrames(count, elapsed);

        // Accumulates counts after the base class has handled the callback; setDataSource resets
        // it to zero.
        mDroppedFramesCount += count;
    }

    @Override
    protected YExoPlayerViewHolder.SurfaceListener createSurfaceListener() {
        // Attaches each new view surface to the player and clears it when the surface is
        // destroyed.
        return new YExoPlayerViewHolder.SurfaceListener() {
            @Override
            public void onSurfaceCreated(Surface surface) {

                setSurface(surface);

                // Only the first surface created after prepareForViewDetach toggles the renderer
                // at index 0 off and on; clearing the flag keeps later surfaces from repeating it.
                if (mPrepareForViewDetach) {
                    // Workaround to get player states to work
                    player.setRendererEnabled(0, false);
                    player.setRendererEnabled(0, true);
                    mPrepareForViewDetach = false;
                }
            }

            @Override
            public void onSurfaceDestroyed(Surface surface) {
                blockingClearSurface();
            }
        };
    }

    @Override
    protected CaptioningManager.CaptioningChangeListener createCaptioningChangeListener() {
        return new YExoPlayerCaptioningChangeListener(this, subtitleLayout);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The playback listener and the segment container are used here without null checks.
        // They must be set, and setDataSource must have run, before the player reports the states
        // that use them.
        super.onPlayerStateChanged(playWhenReady, playbackState);

        Log.d(TAG, "playwhenready: " + playWhenReady + "; playbackState: " + playbackState);

        // Example sequence: setDataSource, prepareToPlay, READY gives onPrepared; play, READY
        // gives onPlaying and marks playback begun; BUFFERING gives buffer start; the next READY
        // gives buffer complete then onPlaying.
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                mPlaybackEventListener.onIdle();
                break;
            case ExoPlayer.STATE_PREPARING:
                if (mClosedCaptionsEventListener != null) {
                    // Captions are reported as available only when at least one subtitle track
                    // exists; with zero tracks the listener receives false.
                    mClosedCaptionsEventListener.onClosedCaptionsAvailable(getSubtitles().size() > 0);
                }
                mPlaybackEventListener.onPreparing();
                break;
            case ExoPlayer.STATE_BUFFERING:
                // Only a stall after playback has begun, with play requested and no seek pending,
                // counts as a rebuffer. The initial load and buffering while paused are not
                // reported, and repeated BUFFERING states report a single start.
                if (playWhenReady && mPlaybackHasBegun && !mIsBuffering && !mIsSeeking) {
                    mIsBuffering = true;
                    if (mQosEventListener != null) {
                        mQosEventListener.onBufferStart();
                    }
                    // The segment container is notified even when no QoS listener is attached.
                    mSegmentContainer.onBufferStart();
                }
                break;
            case ExoPlayer.STATE_READY:
                // buffering has finished after playback had begun
                if (mPlaybackHasBegun && mIsBuffering) {
                    mIsBuffering = false;
                    if (mQosEventListener != null) {
                        mQosEventListener.onBufferComplete();
                    }
                    mSegmentContainer.onBufferComplete();
                }

                // A pending seek completes at the first READY after it; the reported position is 0
                // when the engine is in Error.
                if (mIsSeeking) {
                    mIsSeeking = false;
                    if (mQosEventListener != null) {
                        mQosEventListener.onSeekComplete(mEngineState.inErrorState() ? 0 : player.getCurrentPosition());
                        // With a QoS listener attached, this break ends handling, so the READY
                        // that completes a seek reports neither prepared nor playing or paused;
                        // without a listener, handling continues below.
                        break;
                    }
                }

                // the first ready state reports prepared, later ones report playing or paused
                if (!mIsPrepared) {
                    mIsPrepared = true;
                    mPlaybackEventListener.onPrepared();
                } else {
                    if (playWhenReady) {
                        if (!mPlaybackHasBegun) {
                            // From here on, BUFFERING with play requested and no pending seek is
                            // reported as a rebuffer.
                            mPlaybackHasBegun = true;
                        }
                        mPlaybackEventListener.onPlaying();
                    } else {
                        mPlaybackEventListener.onPaused();
                    }
                }

                break;
            case ExoPlayer.STATE_ENDED:
                mPlaybackEventListener.onPlayComplete();
                break;
            default:
                Log.w(TAG, "Unknown State: " + playbackState);
                break;
            }
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, int mediaTimeMs) {
        // Captured before calling super and passed as the previous bitrate next to format.bitrate,
        // with 0 when no video format is known yet.
        int oldBitrate = videoFormat == null ? 0 : videoFormat.bitrate;
        super.onDownstreamFormatChanged(sourceId, format, trigger, mediaTimeMs);
        if (mBitRateChangedListener != null) {
            mBitRateChangedListener.onBitRateChanged(format.bitrate, oldBitrate);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        super.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);

        // The current bitrate is 0 when no video format is known; the estimate passed is the
        // estimatedBitrate field, not the bitrateEstimate argument.
        int current = videoFormat == null ? 0 : videoFormat.bitrate;
        mSegmentContainer.onSegmentDownloaded(current, estimatedBitrate, elapsedMs);
    }

    @Override
    public void setInstrumentationListener(YVideoInstrumentationListener instrumentationListener) {
        mInstrumentationListener = instrumentationListener;
    }

    @Override
    public void prepareForViewDetach() {
        // Only sets a flag, which the next onSurfaceCreated consumes.
        mPrepareForViewDetach = true;
    }

    @Override
    public void setDataSource(String url) {

        // A null or empty URL is ignored entirely: no state change, no flag reset, and the
        // previous renderer builder stays.
        if (!TextUtils.isEmpty(url)) {

            Log.d(TAG, "url: " + url);

            mEngineState.setState(State.Initializing);
            // A fresh container drops any segment data that was not yet flushed from the previous
            // source.
            mSegmentContainer = new HLSSegmentContainer();

            // New source, so the player states are reset as well
            player.setPlayWhenReady(false);
            mPlaybackHasBegun = false;
            mIsPrepared = false;
            mIsBuffering = false;
            mIsSeeking = false;
            mIsMediaPlayerReleased = false;
            mPrepareForViewDetach = false;
            mDroppedFramesCount = 0;

            setRendererBuilder(new YHlsRendererBuilder(mApplicationContext, mUserAgent, url, null));
            // Initialized is reported only after the renderer builder is installed.
            mEngineState.setState(State.Initialized);
        }
    }

    @Override
    public void prepareToPlay(final long timeInMS) {
        Log.d(TAG, "prepareToPlay: " + timeInMS);
        // Calls player.seekTo directly rather than seek(), so the start position raises no seek
        // events and the first READY still reports onPrepared.
        this.prepare();
        this.player.seekTo(timeInMS);
    }

    @Override
    public void play() {
        Log.d(TAG, "play");
        // Only requests playback; listener callbacks follow later through onPlayerStateChanged.
        this.player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        this.player.setPlayWhenReady(false);
    }

    @Override
    public void seek(long timeInMs) {
        Log.d(TAG, "seek to " + timeInMs);
        player.seekTo(timeInMs);

        // seeking to zero while the player is in the ended state is not tracked as a seek
        if (player.getPlaybackState() != ExoPlayer.STATE_ENDED || timeInMs != 0) {
            // Each call fires onSeekStart, even when a seek is already pending, while the next
            // READY reports a single onSeekComplete. Example: ended and seek(0) tracks nothing;
            // ended and seek(5000) is tracked.
            mIsSeeking = true;
            if (mQosEventListener != null) {
                mQosEventListener.onSeekStart();
            }
        }
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset");
        player.stop();
        // Clears the State to null without any listener callback, so inErrorState returns false
        // afterwards; the per-source flags stay as they were.
        mEngineState.setState(null);
    }

    @Override
    public void release() {
        Log.d(TAG, "release");
        super.release();
        // Runs after super.release(); marking Released makes inAliveState and isPlaybackReady
        // false from then on.
        mEngineState.setState(State.Released);
    }

    @Override
    public long getCurrentTime() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // A duration of -1 is reported as 0; isCurrentVideoLive treats the same -1 as a live
        // stream.
        return player.getDuration() == -1 ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentIndicatedBitRate() {
        return videoFormat == null ? 0 : videoFormat.bitrate;
    }

    @Override
    public long getCurrentObservedBitRate() {
        return estimatedBitrate;
    }

    @Override
    public void setClosedCaptionsEnabled(boolean enabled) {
        super.setClosedCaptionEnabled(enabled);
    }

    @Override
    public void setClosedCaptionsEventListener(YClosedCaptionsEventListener ccListener) {
        this.mClosedCaptionsEventListener = ccListener;
        // The caption change listener is updated only when system captions are supported and it is
        // the ExoPlayer-specific listener type.
        if (YSystemClosedCaptionSupport.isSystemClosedCaptionsSupported() && getCaptioningChangeListener() instanceof YExoPlayerCaptioningChangeListener) {
            ((YExoPlayerCaptioningChangeListener) getCaptioningChangeListener()).setClosedCaptionsEventListener(ccListener);
        }
    }

    @Override
    public void setPlaybackEventListener(YPlaybackEventListener listener) {
        this.mPlaybackEventListener = listener;
    }

    @Override
    public void setQoSEventListener(YQoSEventListener listener) {
        this.mQosEventListener = listener;
    }

    /**
     * DRM listeners are accepted but not stored.
     */
    @Override
    public void setDRMEventListener(YDRMEventListener listener) {
    }

    @Override
    public void setBitRateChangedListener(YBitRateChangedListener listener) {
        this.mBitRateChangedListener = listener;
    }

    @Override
    public void muteVolume() {
        this.setMute(true);
    }

    @Override
    public void unMuteVolume() {
        this.setMute(false);
    }

    @Override
    public void removeClosedCaptionsEventListener(YClosedCaptionsEventListener listener) {
        // The argument is ignored; whichever listener is set is cleared.
        this.mClosedCaptionsEventListener = null;
        if (YSystemClosedCaptionSupport.isSystemClosedCaptionsSupported() && getCaptioningChangeListener() instanceof YExoPlayerCaptioningChangeListener) {
            ((YExoPlayerCaptioningChangeListener) getCaptioningChangeListener()).setClosedCaptionsEventListener(null);
        }
    }

    @Override
    public void removePlaybackEventListener(YPlaybackEventListener listener) {
        // Clears any playback listener regardless of the argument.
        this.mPlaybackEventListener = null;
    }

    @Override
    public void removeQoSEventListener(YQoSEventListener listener) {
        // Clears any QoS listener regardless of the argument.
        this.mQosEventListener = null;
    }

    @Override
    public void removeDRMEventListener(YDRMEventListener listener) {
    }

    @Override
    public void removeBitRateChangedListener(YBitRateChangedListener listener) {
        // Clears any bitrate listener regardless of the argument.
        this.mBitRateChangedListener = null;
    }

    @Override
    public boolean isReadyToSetDataSource() {
        // True in any alive state except preparing, including Error.
        return mEngineState.inAliveState() && !mEngineState.inPreparingState();
    }

    @Override
    public boolean isReadyToPause() {
        // All four command checks share the same readiness rule.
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
        return isPlaybackReady();
    }

    @Override
    public boolean isReleased() {
        return mIsMediaPlayerReleased;
    }

    @Override
    public boolean isPlaybackReady() {
        // Short-circuit order matters: the alive check runs before any player query. After release
        // this returns false without touching player, and in Error it returns false even while
        // ExoPlayer is READY.
        return mEngineState.inAliveState() && !mEngineState.inErrorState() &&
                (mEngineState.inPreparedState() || mEngineState.inPlayingState() || mEngineState.inPausedState() || mEngineState.inCompleteState());
    }

    @Override
    public boolean hasPlaybackBegun() {
        return mPlaybackHasBegun;
    }

    @Override
    public boolean isCurrentVideoLive() {
        // A live stream is detected only through the -1 duration.
        return player.getDuration() == -1;
    }

    @Override
    public View getPlaybackSurface() {
        return videoFrame;
    }

    @Override
    public Engine getEngine() {
        return Engine.ExoPlayer;
    }

    @Override
    public EngineState getEngineState() {
        return mEngineState;
    }

    @Override
    public void getCurrentBitmap(BitmapFetchTask.Listener listener, YVideo video) {
        // The frame is fetched by a separate task from the video object, independent of the
        // current player state.
        new BitmapFetchTask(video, listener, mInstrumentationListener).execute();
    }

    @Override
    public HLSSegmentContainer flushHLSSegmentContainer() {
        // Returns the accumulated container and installs an empty one, so later segment and buffer
        // events go only to the new container.
        HLSSegmentContainer segmentContainer = mSegmentContainer;
        mSegmentContainer = new HLSSegmentContainer();
        return segmentContainer;
    }

    @Override
    protected void onRenderersError(Exception e) {
        // Logs with its error code, then moves to Error; the listener hears of it only when the
        // state was not already Error.
        super.onRenderersError(e);
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logExoPlayerPlaybackError(17, ErrorCodeUtils.createErrorString(e));
        }
        mEngineState.setState(State.Error);
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        super.onPlayerError(e);
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logExoPlayerPlaybackError(8, ErrorCodeUtils.createErrorString(e));
        }
        mEngineState.setState(State.Error);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        super.onAudioTrackInitializationError(e);
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logExoPlayerPlaybackError(9, ErrorCodeUtils.createErrorString(e));
        }
        mEngineState.setState(State.Error);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        super.onAudioTrackWriteError(e);
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logExoPlayerPlaybackError(9, ErrorCodeUtils.createErrorString(e));
        }
        mEngineState.setState(State.Error);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        super.onDecoderInitializationError(e);
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logExoPlayerPlaybackError(9, ErrorCodeUtils.createErrorString(e));
        }
        mEngineState.setState(State.Error);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        // Crypto errors are only delegated to super; they are neither logged here nor change the
        // engine state.
        super.onCryptoError(e);
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        // Load errors are logged but leave the engine state unchanged, so isPlaybackReady is not
        // affected.
        super.onLoadError(sourceId, e);
        if (mInstrumentationListener != null) {
            mInstrumentationListener.logExoPlayerPlaybackError(8, ErrorCodeUtils.createErrorString(e));
        }
    }
}

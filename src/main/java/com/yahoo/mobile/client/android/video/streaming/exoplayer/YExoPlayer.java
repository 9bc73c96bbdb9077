package com.yahoo.mobile.client.android.video.streaming.exoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.hls.HlsTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer for HLS playback: owns the player, the view the video is drawn on and the
 * subtitle layout, passes player events to the on... hooks subclasses override, and to the
 * registered Listeners.
 */
public class YExoPlayer implements ExoPlayer.Listener {

    private static final String TAG = YExoPlayer.class.getSimpleName();

    public static final int RENDERER_COUNT = 3;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;

    /**
     * Player event listener, for debugging and statistics.
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onInternalError(String msg, Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

        void onBitrateChanged(long bitrate);

        void onNativeEvent(String name, Object data);
    }

    protected final ExoPlayer player;
    protected final View videoFrame;
    protected final SubtitleLayout subtitleLayout;
    protected Format videoFormat;
    protected long estimatedBitrate;

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final YExoPlayerViewHolder viewHolder;
    private final CodecCounters codecCounters = new CodecCounters();
    private final List<String> subtitles = new ArrayList<String>();
    private CaptioningManager.CaptioningChangeListener captioningChangeListener;
    private YHlsRendererBuilder rendererBuilder;
    private Surface surface;
    private boolean muted;
    private boolean closedCaptionEnabled;
    private long bufferSize;

    public YExoPlayer(Context context, boolean useTextureView) {
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        viewHolder = new YExoPlayerViewHolder(context, useTextureView, createSurfaceListener());
        videoFrame = viewHolder.getView();
        subtitleLayout = new SubtitleLayout(context);
        subtitleLayout.setVisibility(View.GONE);
    }

    protected YExoPlayerViewHolder.SurfaceListener createSurfaceListener() {
        return new YExoPlayerViewHolder.SurfaceListener() {
            @Override
            public void onSurfaceCreated(Surface surface) {
                setSurface(surface);
            }

            @Override
            public void onSurfaceDestroyed(Surface surface) {
                blockingClearSurface();
            }
        };
    }

    @TargetApi(19)
    protected CaptioningManager.CaptioningChangeListener createCaptioningChangeListener() {
        return null;
    }

    public CaptioningManager.CaptioningChangeListener getCaptioningChangeListener() {
        if (captioningChangeListener == null) {
            captioningChangeListener = createCaptioningChangeListener();
        }
        return captioningChangeListener;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setRendererBuilder(YHlsRendererBuilder builder) {
        this.rendererBuilder = builder;
        subtitles.clear();
        videoFormat = null;
        player.stop();
    }

    public YHlsRendererBuilder getRendererBuilder() {
        return rendererBuilder;
    }

    /** Starts loading the stream of the current renderer builder. */
    public void prepare() {
        if (rendererBuilder == null) {
            onRenderersError(new IllegalStateException("No stream set"));
            return;
        }
        player.prepare(new HlsTrackRenderer(rendererBuilder.getUrl(), rendererBuilder.getUserAgent()));
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public void blockingClearSurface() {
        surface = null;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
        player.setRendererEnabled(TYPE_AUDIO, !mute);
    }

    public boolean isMute() {
        return muted;
    }

    public void setClosedCaptionEnabled(boolean enabled) {
        closedCaptionEnabled = enabled;
        player.setRendererEnabled(TYPE_TEXT, enabled);
        subtitleLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isClosedCaptionEnabled() {
        return closedCaptionEnabled;
    }

    /** @return the subtitle tracks of the current stream. */
    public List<String> getSubtitles() {
        return subtitles;
    }

    public View getVideoFrame() {
        return videoFrame;
    }

    public SubtitleLayout getSubtitleLayout() {
        return subtitleLayout;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getEstimatedBitrate() {
        return estimatedBitrate;
    }

    public long getBufferSize() {
        return bufferSize;
    }

    public CodecCounters getCodecCounters() {
        return codecCounters;
    }

    public void release() {
        rendererBuilder = null;
        surface = null;
        listeners.clear();
        player.release();
    }

    // ExoPlayer.Listener

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        bufferSize = Math.max(0, player.getBufferedPosition() - player.getCurrentPosition());
        for (Listener l : listeners) {
            l.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.e(TAG, "player error", e);
        for (Listener l : listeners) {
            l.onError(e);
        }
    }

    // renderer and source events

    protected void onRenderersError(Exception e) {
        Log.e(TAG, "renderers error", e);
        for (Listener l : listeners) {
            l.onError(e);
        }
    }

    public void onDroppedFrames(int count, long elapsed) {
        codecCounters.droppedOutputBufferCount += count;
    }

    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, int mediaTimeMs) {
        if (sourceId == TYPE_VIDEO) {
            videoFormat = format;
            for (Listener l : listeners) {
                l.onBitrateChanged(format == null ? 0 : format.bitrate);
                if (format != null) {
                    l.onVideoSizeChanged(format.width, format.height, 1f);
                }
            }
        }
    }

    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        estimatedBitrate = bitrateEstimate;
    }

    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        internalError("audioTrackInitializationError", e);
    }

    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        internalError("audioTrackWriteError", e);
    }

    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        internalError("decoderInitializationError", e);
    }

    public void onCryptoError(MediaCodec.CryptoException e) {
        internalError("cryptoError", e);
    }

    public void onLoadError(int sourceId, IOException e) {
        internalError("loadError", e);
    }

    private void internalError(String msg, Exception e) {
        Log.e(TAG, msg, e);
        for (Listener l : listeners) {
            l.onInternalError(msg, e);
        }
    }
}

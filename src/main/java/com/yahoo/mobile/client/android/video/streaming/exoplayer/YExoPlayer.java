package com.yahoo.mobile.client.android.video.streaming.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.yahoo.mobile.client.android.video.streaming.exoplayer.util.DebugMonitor;
import java.io.IOException;

public class YExoPlayer {
    public YExoPlayer() {
    }
    public YExoPlayer(Context p0, boolean p1) {
    }
    public Object ExoPlayer;
    public Object Util;
    public Object estimatedBitrate;
    public boolean player;
    public Object subtitleLayout;
    public int videoFormat;
    public View videoFrame;
    public void addListener(DebugMonitor p0) {
    }
    public CaptioningManager.CaptioningChangeListener createCaptioningChangeListener() {
        return null;
    }
    public YExoPlayerViewHolder.SurfaceListener createSurfaceListener() {
        return null;
    }
    public long getBufferSize() {
        return 0L;
    }
    public boolean getCaptioningChangeListener() {
        return false;
    }
    public CodecCounters getCodecCounters() {
        return null;
    }
    public long getCurrentPosition() {
        return 0L;
    }
    public Object getEstimatedBitrate() {
        return null;
    }
    public Object getSubtitles() {
        return null;
    }
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
    }
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
    }
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
    }
    public void onCryptoError(MediaCodec.CryptoException e) {
    }
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
    }
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, int mediaTimeMs) {
    }
    public void onDroppedFrames(int count, long elapsed) {
    }
    public void onLoadError(int sourceId, IOException e) {
    }
    public void onPlayerError(ExoPlaybackException e) {
    }
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }
    public void onRenderersError(Exception e) {
    }
    public void setRendererBuilder(YHlsRendererBuilder p0) {
    }
    public int size() {
        return 0;
    }
    public static class CodecCounters {
    }
    public static class ExoPlaybackException extends Exception {
    }
    public static class Format {
        public Object bitrate;
    }
    public static class Listener {
        public void onBitrateChanged(long bitrate) {
        }
        public void onError(Exception e) {
        }
        public void onInternalError(String msg, Exception e) {
        }
        public void onNativeEvent(String name, Object data) {
        }
        public void onStateChanged(boolean playWhenReady, int playbackState) {
        }
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        }
    }
}

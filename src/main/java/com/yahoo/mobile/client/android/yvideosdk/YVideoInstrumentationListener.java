package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.callback.YBitRateChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackPlayTimeChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;

public class YVideoInstrumentationListener implements YBitRateChangedListener, YPlaybackEventListener, WindowStateChangeListener, YQoSEventListener, YPlaybackPlayTimeChangedListener {
    public YVideoInstrumentationListener() {
    }
    public YVideoInstrumentationListener(YVideoToolbox p0, SnoopyManager p1) {
    }
    public Object getGuid() {
        return null;
    }
    public static void logAdClick() {
    }
    public Object logAndroidPlaybackError(int p0, String p1) {
        return null;
    }
    public void logCaptionsToggle(boolean p0) {
    }
    public void logChromeToggle(boolean p0) {
    }
    public static void logDeepLinkError(int p0, String p1) {
    }
    public void logExoPlayerPlaybackError(int p0, String p1) {
    }
    public Object logGeneralPlaybackError(int p0, Object p1) {
        return null;
    }
    public Object logGeneralPlaybackError(int p0, String p1) {
        return null;
    }
    public static void logPlayPauseTap(boolean p0) {
    }
    public Object logVideoApiCall(String p0, long p1, int p2, String p3, String p4) {
        return null;
    }
    public void logVideoEnded(boolean p0) {
    }
    public static Object logVolumeChange(int p0, int p1, int p2) {
        return null;
    }
    public void onLoadNewVideo() {
    }
    public void onPlayCalled() {
    }
    public void onScrubStart() {
    }
    public void onToolboxInitialized(long p0) {
    }
    public void onUserRequestedPlay() {
    }
    public void onUuidFetchReturned() {
    }
    public void onVideoInfoNotAvailable() {
    }
    public void onViewPrepared() {
    }
    public void startNewAdSession(String p0, String p1) {
    }
    public Object startOrResumeVideoSession(YVideo p0, MimeType p1) {
        return null;
    }
}

package com.yahoo.mobile.client.android.yvideosdk.conviva;

import android.app.Application;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkOptions;

/**
 * Entry point of the video quality analytics. No analytics service is connected in this build:
 * sessions record the playback state locally (see ConvivaSessionHandler) and report to the log.
 */
public class Conviva {
    private static YVideoSdkOptions sOptions;
    private static Application sApplication;

    public static synchronized void init(YVideoSdkOptions options, Application application) {
        sOptions = options;
        sApplication = application;
    }

    public static synchronized YVideoSdkOptions getVideoSdkOptions() {
        return sOptions;
    }

    public static synchronized Application getApplication() {
        return sApplication;
    }

    public static synchronized boolean isInitialized() {
        return sOptions != null;
    }

    public static ConvivaSession.Builder createConvivaSession(String assetName, String streamUrl) {
        return new ConvivaSession.Builder(assetName, streamUrl);
    }

    public static PlayerStateManager createPlayerStateManager() {
        return new PlayerStateManager();
    }
}

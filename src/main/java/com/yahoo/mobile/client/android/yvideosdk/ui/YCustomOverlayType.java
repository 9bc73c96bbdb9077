package com.yahoo.mobile.client.android.yvideosdk.ui;

/**
 * The overlays an app can put over the video, by when they show.
 */
public enum YCustomOverlayType {
    PRE_PLAY, COMPLETED, ERROR, SAVED_STATE
}

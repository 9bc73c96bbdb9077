package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

/**
 * Told when a move between windowed and full screen starts and when it is done.
 */
public interface WindowStateChangeInProgressListener {
    void onWindowStateChangeStart();

    void onWindowStateChangeComplete();
}

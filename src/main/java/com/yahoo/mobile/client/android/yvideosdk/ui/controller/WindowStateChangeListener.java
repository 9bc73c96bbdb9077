package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

/**
 * Told when the player moves between windowed and full screen.
 */
public interface WindowStateChangeListener {
    void onWindowStateChanging(YVideoPlayer.WindowState windowState);

    void onWindowStateChanged(YVideoPlayer.WindowState windowState);
}

package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer.WindowState;

public interface WindowStateChangeListener {
    void onWindowStateChanged(WindowState p0);
    void onWindowStateChanging(WindowState p0);
}

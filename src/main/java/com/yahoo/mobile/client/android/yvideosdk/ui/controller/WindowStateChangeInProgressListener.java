package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

public interface WindowStateChangeInProgressListener {
    void onWindowStateChangeComplete();
    void onWindowStateChangeStart();
}

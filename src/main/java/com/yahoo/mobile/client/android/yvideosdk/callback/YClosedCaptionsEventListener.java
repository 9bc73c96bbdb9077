package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Told whether the video has closed captions and whether they are on.
 */
public interface YClosedCaptionsEventListener {
    void onClosedCaptionsAvailable(boolean closedCaptionsAvailable);

    void onClosedCaptionsEnabled(boolean closedCaptionsEnabled, boolean fromUser);
}

package com.yahoo.mobile.client.android.yvideosdk.callback;

import android.view.ViewGroup;

/**
 * Told when the player's views move to another container (e.g. to full screen and back).
 */
public interface YOnViewContentsMovedListener {
    void onViewContentsMovingInto(ViewGroup whereMyContentsMovingTo);

    void onViewContentsMovedInto(ViewGroup whereMyContentsMovedTo);
}

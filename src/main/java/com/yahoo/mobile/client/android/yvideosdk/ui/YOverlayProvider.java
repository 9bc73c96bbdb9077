/*
 * Supplies the custom overlays for before playback, on error and after completion.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

public interface YOverlayProvider {
    YCustomOverlay getCustomPreVideoOverlay();
    YCustomOverlay getCustomErrorVideoOverlay();
    YCustomOverlay getCustomCompletedVideoOverlay();
}

/*
 * Interface for storing and fetching one bitmap per video player, keyed by the player.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;

public interface YVideoStateImageManager {
    Bitmap get(YVideoPlayer videoPlayer);
    void put(YVideoPlayer videoPlayer, Bitmap bitmap);
}

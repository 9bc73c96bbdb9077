/*
 * Callback that takes an app's id, display name and logo.
 */
package com.yahoo.android.sharing.eyc;

import android.graphics.Bitmap;

public interface YahooAppListener {
    void onAppReady(String appId, String displayName, Bitmap logo);
}

/*
 * Single callback that receives the YAdBreaksManager when ad breaks become available.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback;

import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;

public interface YAdEventListener {
    void onAdBreaksAvailable(YAdBreaksManager adBreaksManager);
}

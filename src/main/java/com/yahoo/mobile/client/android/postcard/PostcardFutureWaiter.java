package com.yahoo.mobile.client.android.postcard;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.concurrent.Future;

/**
 * Blocks its thread until the load future completes. Any failure, interruption or cancellation is
 * only logged.
 */
final class PostcardFutureWaiter implements Runnable {
    Future loadPostcardFuture;

    @Override
    public void run() {
        try {
            // Wait for the postcard to be loaded if not already done
            loadPostcardFuture.get();
        } catch (Exception e) {
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e("PostcardThemeCache", "Something went wrong while loading the postcard!", e);
            }
        }
    }
}

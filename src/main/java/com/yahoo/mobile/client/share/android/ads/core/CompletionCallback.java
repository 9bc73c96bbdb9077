package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Told when an asynchronous step is done, with its code and result.
 */
public interface CompletionCallback<C, R> {
    void onComplete(C code, R result);
}

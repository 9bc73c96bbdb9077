package com.yahoo.mobile.client.share.android.ads.core;

public interface CompletionCallback<T0, T1> {
    void onComplete(Integer code, String url);
    void onComplete(int p0, Object p1);
    void onComplete(int p0, String p1);
}

package com.yahoo.mobile.client.android.yvideosdk.callback;

public interface YDRMEventListener<T> {
}

package com.yahoo.mobile.client.android.yvideosdk.callback;

import java.util.Dictionary;

public interface YVideoLoadListener {
    void onLoadStart(String p0);
    void onVideoMetadataAvailable(Dictionary<String,Object> p0);
}

package com.yahoo.mobile.client.android.yvideosdk.callback;

import com.yahoo.mobile.client.android.yvideosdk.YVideoContentType;

import java.util.Dictionary;

/**
 * Told when a video starts loading and when its metadata is known.
 */
public interface YVideoLoadListener {
    void onLoadStart(@YVideoContentType.Constants String contentType);

    void onVideoMetadataAvailable(Dictionary<String, Object> videoMetadata);
}

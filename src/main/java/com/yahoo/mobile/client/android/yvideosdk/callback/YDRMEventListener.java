package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Marks a listener for the DRM information of protected streams; the engine that plays such
 * streams hands it its metadata type.
 */
public interface YDRMEventListener<DRM_METADATA_INFO> {
}

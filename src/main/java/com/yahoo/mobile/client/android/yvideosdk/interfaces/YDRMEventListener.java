package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish video DRM events.
 *
 * @param <DRM_METADATA_INFO> DRM metadata
 */
public interface YDRMEventListener<DRM_METADATA_INFO> {
    /**
     * DRM metadata is available for processing.
     */
    public void onDRMMetadata(DRM_METADATA_INFO drmInfo);
}

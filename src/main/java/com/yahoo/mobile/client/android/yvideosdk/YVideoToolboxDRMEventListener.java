package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.callback.YDRMEventListener;

/**
 * YVideoToolbox specific implementation of the DRM event listener interface.
 */
public class YVideoToolboxDRMEventListener implements YDRMEventListener<Object> {
}

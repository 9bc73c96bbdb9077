package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;

/**
 *  Callback for a completed bitmap decode.
 */
public interface OnDecodeCompletedListener
{
    /**
     * Called once per finished decode with the resulting bitmap.
     */
    public void onDecodeTaskCompleted(Bitmap bitmap);
}

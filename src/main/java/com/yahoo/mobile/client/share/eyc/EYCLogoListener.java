/*
 * Callback for a logo request: it gets either the decoded Bitmap or an EYCException.
 */
package com.yahoo.mobile.client.share.eyc;

import android.graphics.Bitmap;

public interface EYCLogoListener {
    void onError(EYCException e);
    void onLogoReady(Bitmap logo);
}

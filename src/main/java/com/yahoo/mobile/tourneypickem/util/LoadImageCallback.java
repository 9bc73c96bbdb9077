package com.yahoo.mobile.tourneypickem.util;

import android.widget.ImageView;

/**
 * Told whether an image load into the given view succeeded.
 */
public interface LoadImageCallback {

    void onSuccess(ImageView imgView);

    void onFail(ImageView imgView);
}

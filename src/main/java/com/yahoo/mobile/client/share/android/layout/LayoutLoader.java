package com.yahoo.mobile.client.share.android.layout;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds an ad's view from the layout template the ad server sends. The platform inflates only
 * layouts compiled into the app, so a template that is not one is refused: the caller gets null
 * and shows no ad.
 */
public class LayoutLoader {

    private static final String TAG = "LayoutLoader";

    private boolean ready;

    public LayoutLoader setup() {
        ready = true;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * @return the view of the template, or null when it can't be built here
     */
    public View loadTemplate(byte[] template, Context context, ViewGroup parent, boolean attachToParent) {
        if (!ready || template == null || template.length == 0 || context == null) {
            return null;
        }
        Log.w(TAG, "Ad layout templates (" + template.length + " bytes) can't be inflated on this device; no ad view");
        return null;
    }
}

/*
 * Wraps the cast SDK's singleton so callers reach it only when the remote configuration turns
 * casting on. The flag is read again on every call rather than cached, so a config change takes
 * effect on the next call. Failures in connection checks and button creation are logged and
 * reported as false or null instead of thrown.
 */
package com.yahoo.mobile.ysports.manager;

import android.app.Activity;
import android.view.View;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.android.video.castsdk.YCastManager;
import com.yahoo.mobile.client.android.video.castsdk.callbacks.YCastConsumer;

/**
 * The app's door to casting video to a TV device, turned on by the remote configuration.
 */
@AppSingleton
public class CastManager extends BaseObject {

    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    public boolean isChromecastEnabled() {
        return rtConf.get().isChromecastEnabled();
    }

    /**
     * Fetched from the SDK singleton on each call; unlike the other methods, this one does not
     * check the flag.
     */
    public YCastManager getYCastManager() {
        return YCastManager.getInstance();
    }

    /**
     * Short-circuits, so the SDK is not asked when casting is off; an exception from the SDK is
     * logged and read as not connected.
     */
    public boolean isConnected() {
        try {
            return isChromecastEnabled() && getYCastManager().isConnected();
        } catch (Exception e) {
            SLog.e(e);
            return false;
        }
    }

    /**
     * The button that opens the device chooser, or null when casting is disabled.
     */
    public View getCastIcon(Activity activity) {
        if (!isChromecastEnabled()) {
            return null;
        }
        try {
            // A failure while creating the button is logged, and the caller gets null just as when
            // casting is disabled.
            return getYCastManager().createCastButton(activity);
        } catch (Exception e) {
            SLog.e(e);
            return null;
        }
    }

    /**
     * When casting is off, the consumer is not registered and the call does nothing.
     */
    public void addCastConsumer(YCastConsumer castConsumer) {
        if (isChromecastEnabled()) {
            getYCastManager().addCastConsumer(castConsumer);
        }
    }

    /**
     * Does nothing while casting is off.
     */
    public void removeCastConsumer(YCastConsumer castConsumer) {
        if (isChromecastEnabled()) {
            getYCastManager().removeCastConsumer(castConsumer);
        }
    }

    /**
     * Casts the video once a device connects.
     */
    public void queueCasting(String videoUrl, String videoTitle, long videoStartingPos, String videoId, String videoSessionId) {
        // Needs only the flag, not a live connection, so it can be called before any device is
        // chosen.
        if (isChromecastEnabled()) {
            getYCastManager().queueCasting(videoUrl, videoTitle, videoStartingPos, videoId, videoSessionId);
        }
    }

    /**
     * Casts the video to the connected device now.
     */
    public void startCasting(String videoUrl, String videoTitle, long videoStartingPos, String videoId, String videoSessionId) {
        // Guarded by isConnected, so with casting off, no device, or an SDK error, the request is
        // dropped silently.
        if (isConnected()) {
            getYCastManager().startCasting(videoUrl, videoTitle, videoStartingPos, videoId, videoSessionId);
        }
    }
}

/*
 * Static helpers for platform closed captions: a KitKat (API 19) version check, CaptioningManager
 * lookup, the system enabled flag, and launching the captioning settings screen. Methods marked
 * @TargetApi(19) expect callers to check isSystemClosedCaptionsSupported first.
 */
package com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.CaptioningManager;
import android.widget.Toast;

import com.yahoo.mobile.client.android.yvideosdk.ErrorCodeUtils;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInstrumentationListener;
import com.yahoo.mobile.client.share.logging.Log;

public class YSystemClosedCaptionSupport {

    private final static String TAG = YSystemClosedCaptionSupport.class.getSimpleName();

    public static boolean isSystemClosedCaptionsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @TargetApi(19)
    public static CaptioningManager getCaptioningManager(Context applicationContext) {
        return (CaptioningManager)applicationContext.getSystemService(Context.CAPTIONING_SERVICE);
    }

    @TargetApi(19)
    public static boolean isCaptioningEnabled(Context applicationContext) {
        // The context must be non-null, and the manager from getSystemService is used directly.
        return getCaptioningManager(applicationContext).isEnabled();
    }

    @TargetApi(19)
    public static void startCaptionSettingsActivity(Activity activity, YVideoInstrumentationListener listener) {
        // A null activity makes this a no-op.
        if(activity != null) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_CAPTIONING_SETTINGS));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Failed to open captioning settings", Toast.LENGTH_SHORT).show();

                if(listener != null) {
                    listener.logGeneralPlaybackError(6, ErrorCodeUtils.createErrorString(e));
                }

                Log.e(TAG, e.toString());
            }
        }
    }
}

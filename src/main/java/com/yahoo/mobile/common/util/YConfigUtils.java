/*
 * Reads the share-button placement from the app's YConfig configuration and returns "bottom" when
 * the shareButtonLayout key is not set.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;

import com.yahoo.android.yconfig.ConfigManager;

/**
 * Simple Utility class for interfacing with YConfig
 */
public class YConfigUtils {
    public static final String SHARE_BUTTON_TOP = "top";
    public static final String SHARE_BUTTON_BOTTOM = "bottom";

    private static final String KEY_SHARE_BUTTON_LAYOUT = "shareButtonLayout";

    public static String getShareButtonSetting(Context context) {
        ConfigManager configManager = ConfigManager.getInstance(context);
        // The configured string is returned as is, so values other than the top and bottom
        // constants can reach callers.
        String result = configManager.getAppConfig().getString(KEY_SHARE_BUTTON_LAYOUT, SHARE_BUTTON_BOTTOM);

        return result;
    }
}

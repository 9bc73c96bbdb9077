package com.yahoo.mobile.client.share.ymobileminibrowser.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font of the mini browser's buttons, from the app's assets ("fonts/yahoo_icons.ttf");
 * the default typeface when the app ships none.
 */
public class TypefaceUtils {

    private static final String ICON_FONT = "fonts/yahoo_icons.ttf";

    private static Typeface sIconTypeface;

    public static synchronized Typeface getYahooIconTypeface(Context context) {
        if (sIconTypeface == null) {
            try {
                sIconTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                sIconTypeface = Typeface.DEFAULT;
            }
        }
        return sIconTypeface;
    }
}

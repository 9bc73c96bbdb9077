/*
 * Each getter obtains a fresh TypedArray of the SidebarTheme attributes from the context's theme,
 * reads one index and recycles it before returning, so callers never hold the array.
 * getActionBarOverlayHeight reads platform theme attributes directly instead.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.yahoo.mobile.client.share.sidebar.R;

/**
 * Reads the sidebar's theme attributes (R.styleable.SidebarTheme_*) from the context's theme.
 */
public class SidebarStyleable {

    private static TypedArray obtain(Context context) {
        return context.getTheme().obtainStyledAttributes(R.styleable.SidebarTheme);
    }

    public static Drawable getDrawable(Context context, int styleableIndex) {
        TypedArray a = obtain(context);
        try {
            return a.getDrawable(styleableIndex);
        } finally {
            a.recycle();
        }
    }

    /** The theme's drawable, or the plain placeholder when the theme sets none. */
    public static Drawable getDefaultDrawable(Context context, int styleableIndex) {
        Drawable d = getDrawable(context, styleableIndex);
        if (d == null) {
            d = context.getResources().getDrawable(R.drawable.sidebar_default_icon);
        }
        return d;
    }

    public static int getResourceId(Context context, int styleableIndex) {
        TypedArray a = obtain(context);
        try {
            // Returns 0 when the attribute is unset or is not a resource.
            return a.getResourceId(styleableIndex, 0);
        } finally {
            a.recycle();
        }
    }

    public static boolean getBoolean(Context context, int styleableIndex, boolean defValue) {
        TypedArray a = obtain(context);
        try {
            return a.getBoolean(styleableIndex, defValue);
        } finally {
            a.recycle();
        }
    }

    /** The height of an overlaid action bar in pixels, 0 when the theme has none. */
    public static int getActionBarOverlayHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Both calls fill the same TypedValue. The first must report nonzero data, meaning the
        // overlay is on, before the second overwrites it with the action bar size.
        if (context.getTheme().resolveAttribute(android.R.attr.windowActionBarOverlay, tv, true) && tv.data != 0
                && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the dimension for the current display, e.g. 56dp at density 2.0 gives 112
            // pixels.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}

/*
 * Converts dip to pixels and reads screen size, density, status bar height and action bar height.
 * Density-based helpers take metrics from the given Context when there is one, else from metrics
 * cached by initDisplayMetrics, else from the system Resources. The action bar helpers read the
 * theme's DoublePlay attributes, falling back to the platform actionBarSize.
 */
package com.yahoo.doubleplay.view.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.yahoo.doubleplay.R;

public class DisplayUtils {

    /**
     * Used only when a null Context is passed. It is filled by initDisplayMetrics, or lazily from
     * the system Resources.
     */
    private static DisplayMetrics displayMetrics;

    public static void initDisplayMetrics(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        if (displayMetrics == null) {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static int toPixels(Context context, int dip) {
        // The cast truncates: at density 1.5, 15 dip is 22.5 px and this returns 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics(context));
    }

    public static float getDisplayDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int getDisplayWidthPixels(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getDisplayHeightPixels(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static boolean isMdpiOrBelow(Context context) {
        return getDisplayMetrics(context).densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
    }

    public static int getStatusBarHeightPixels(Context context) {
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimen by name and gives 0 when the platform has none.
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    /**
     * Height of the action bar from the theme (the DoublePlay action bar size first, else the
     * platform one).
     */
    public static int getStaticActionBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.DoublePlay);
        int height = a.getDimensionPixelSize(R.styleable.DoublePlay_dpActionBarSize, 0);
        // The TypedArray is released once read, before the fallback lookup.
        a.recycle();
        // 0 doubles as "not set", because the DoublePlay attribute is read with a default of 0.
        if (height == 0) {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // The resolved value is a packed dimension, so it is converted with this Context's
                // display metrics.
                height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        }
        return height;
    }

    private static boolean usesActionBarOverlay(Context context) {
        TypedArray a = context.obtainStyledAttributes(R.styleable.DoublePlay);
        boolean overlay = a.getBoolean(R.styleable.DoublePlay_dpUseActionBarOverlay, false);
        a.recycle();
        return overlay;
    }

    /**
     * When the action bar overlays the content, moves the view's content below it.
     */
    public static void adjustTopPadding(View view, Resources res) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (usesActionBarOverlay(context)) {
            // Adds to the current top padding, so calling this twice on the same view pushes the
            // content down twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStaticActionBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}

package com.yahoo.mobile.client.android.yvideosdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Utilities to get or change information about this window
 */
public class WindowUtils {

    /**
     * get The size of the device. Similar to getting the size of the window
     * @param activity state of the activity
     * @return width and height of this page
     */
    public static Point getWindowSize(Activity activity) {

        // (-1, -1) marks that no size could be read.
        if (activity == null) {
            return new Point(-1, -1);
        }

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        return size;
    }


    /**
     * The top edge of the window's visible frame is taken as the status bar height. It is 0 when
     * the activity, window or decor view is missing.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;

        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        }

        return statusBarHeight;
    }
}

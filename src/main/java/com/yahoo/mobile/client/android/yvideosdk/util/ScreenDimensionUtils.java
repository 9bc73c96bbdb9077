package com.yahoo.mobile.client.android.yvideosdk.util;

import android.graphics.Point;
import android.view.WindowManager;

public class ScreenDimensionUtils {
    public static Object getMaxScreenWidth() {
        return null;
    }
    public static Point getScreenSize(WindowManager p0) {
        return null;
    }
}

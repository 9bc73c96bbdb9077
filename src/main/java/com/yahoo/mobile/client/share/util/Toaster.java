package com.yahoo.mobile.client.share.util;

import android.app.Activity;
import android.content.Context;

public class Toaster {
    public static Object showToast(Activity p0, int p1, int p2) {
        return null;
    }
    public static void showToast(Context p0, String p1, int p2) {
    }
}

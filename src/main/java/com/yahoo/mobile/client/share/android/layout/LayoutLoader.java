package com.yahoo.mobile.client.share.android.layout;

import android.content.Context;

public class LayoutLoader {
    public Object loadTemplate(byte[] p0, Context p1, Object p2, boolean p3) {
        return null;
    }
    public static Object setup() {
        return null;
    }
}

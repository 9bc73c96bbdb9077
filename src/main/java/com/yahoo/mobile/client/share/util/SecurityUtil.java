package com.yahoo.mobile.client.share.util;

import android.content.Context;

public class SecurityUtil {
    public static void ensureTrustedClientPackage(Context p0) {
    }
}

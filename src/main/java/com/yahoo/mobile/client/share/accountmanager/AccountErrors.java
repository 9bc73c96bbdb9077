package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

public class AccountErrors {
    public static String getMessage(Context p0, int p1) {
        return null;
    }
}

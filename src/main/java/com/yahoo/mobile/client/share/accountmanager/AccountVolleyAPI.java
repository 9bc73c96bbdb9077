package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

public class AccountVolleyAPI {
    public static Object getInstance(Context p0) {
        return null;
    }
}

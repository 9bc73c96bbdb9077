package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;

public class SharedPreferencesCookieJar implements CookieJar {
    public SharedPreferencesCookieJar() {
    }
    public SharedPreferencesCookieJar(Context p0) {
    }
}

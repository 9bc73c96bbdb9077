package com.yahoo.android.yconfig.internal.transport.cookie;

public interface CookieJar {
}

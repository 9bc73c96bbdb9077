package com.yahoo.android.yconfig.internal.transport.cookie;

/**
 * Where the B cookie sent with configuration requests is kept.
 */
public interface CookieJar {
    String getBCookie();

    void setBCookie(String bCookie);
}

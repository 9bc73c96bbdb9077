/*
 * Logging interface of the ad SDK with verbose, debug, info and warning levels, each taking a tag;
 * three of them also accept a throwable.
 */
package com.yahoo.mobile.client.share.android.ads.core;

/**
 * The ad SDK's log.
 */
public interface Logger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);
}

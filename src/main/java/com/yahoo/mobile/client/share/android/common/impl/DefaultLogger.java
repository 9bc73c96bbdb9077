/*
 * Prints to Android's Log only when the message level reaches the configured threshold, WARN by
 * default, and passes every message, printed or not, to an overridable doLog hook. A single
 * instance is created lazily through a holder class, and setLogLevel returns this for chaining.
 */
package com.yahoo.mobile.client.share.android.common.impl;

import android.util.Log;

import com.yahoo.mobile.client.share.android.common.ILogger;

public class DefaultLogger implements ILogger {

    private int level;

    private DefaultLogger() {
        setLogLevel(Log.WARN);
    }

    public DefaultLogger setLogLevel(int level) {
        this.level = level;
        return this;
    }

    @Override
    public void v(String tag, String message) {
        // Android levels rise VERBOSE < DEBUG < INFO < WARN, so the default WARN threshold
        // suppresses output from all three methods here.
        if (level <= Log.VERBOSE) {
            Log.v(tag, message);
        }
        // doLog runs even when the threshold skipped Log.v, so a subclass sees every call.
        doLog(Log.VERBOSE, tag, message, null);
    }

    @Override
    public void d(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
        doLog(Log.DEBUG, tag, message, null);
    }

    @Override
    public void i(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
        doLog(Log.INFO, tag, message, null);
    }

    protected void doLog(int logLevel, String tag, String message, Throwable t) {
        // no-op by default; subclasses may override to send
        // log messages elsewhere
    }

    private static final class LazyHolder {
        public static final DefaultLogger INSTANCE = new DefaultLogger();
    }
}

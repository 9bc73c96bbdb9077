/*
 * A process-wide logger created lazily on the first getInstance call through a holder class, which
 * the JVM initializes once and thread-safely. Each method maps its severity to a number (2 for v,
 * 3 for d, 4 for i and 5 for w) and passes the tag, message and optional throwable to doLog. The
 * level starts at 5.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.Logger;

public final class DefaultLogger implements Logger {
    
    private int level;
    
    private static final class LazyHolder {
        public static final DefaultLogger INSTANCE = new DefaultLogger();
    }
    
    public static DefaultLogger getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    private DefaultLogger() {
        setLevel(5); // warn
    }

    /**
     * Returns this, so the call can be chained onto getInstance().
     */
    public DefaultLogger setLevel(int level) {
        this.level = level;
        
        return this;
    }
    
    @Override
    public void v(String tag, String msg) {
        doLog(2, tag, msg, null);
    }

    @Override
    public void d(String tag, String msg) {
        doLog(3, tag, msg, null);
    }

    @Override
    public void i(String tag, String msg) {
        doLog(4, tag, msg, null);
    }

    @Override
    public void w(String tag, String msg) {
        doLog(5, tag, msg, null);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        doLog(2, tag, msg, throwable);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        doLog(3, tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        doLog(5, tag, msg, throwable);
    }
    
    protected void doLog(int logLevel, String tag, String msg, Throwable throwable) {
    }
}

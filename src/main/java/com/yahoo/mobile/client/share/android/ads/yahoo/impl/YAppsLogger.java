/*
 * Singleton logger that forwards verbose, debug, info and warning messages to the shared Log
 * class. For the two-argument forms only, it also echoes them to logcat and standard output when
 * the YMAD_CONSOLE_LOG_ENABLED config flag is set.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.common.ILogger;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

public final class YAppsLogger implements Logger, ILogger {

    private YAppsLogger() {};

    /**
     * The holder class defers creating the instance until the first getInstance call and relies on
     * class initialization for thread safety.
     */
    private static final class LazyHolder {
        public static final YAppsLogger INSTANCE = new YAppsLogger();
    }

    public static YAppsLogger getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public void v(String tag, String text) {

        Log.v(tag, text);
        doLog(tag, text);
    }

    @Override
    public void d(String tag, String text) {
        Log.d(tag, text);
        doLog(tag, text);

    }

    @Override
    public void i(String tag, String text) {
        Log.i(tag, text);
        doLog(tag, text);

    }


    @Override
    public void w(String tag, String text) {
        Log.w(tag, text);
        doLog(tag, text);

    }

    /**
     * The Throwable overloads go to Log only and never reach doLog.
     */
    @Override
    public void v(String tag, String text, Throwable throwable) {
        Log.v(tag, text, throwable);

    }

    @Override
    public void d(String tag, String text, Throwable throwable) {

        Log.d(tag, text, throwable);
    }


    @Override
    public void w(String tag, String text, Throwable throwable) {
        Log.w(tag, text, throwable);

    }

    /**
     * Strips the package, so "a.b.Outer$Inner" becomes "Outer$Inner"; a name without a dot is
     * returned unchanged.
     */
    private String getSimpleName(String fqn) {
        String rv = fqn;

        int dot = rv.lastIndexOf('.');
        if (dot >= 0) {
            rv = rv.substring(dot+1);
        }

        return rv;
    }


    private void doLog(String tag, String text) {
        if (ApplicationBase.getBooleanConfig("YMAD_CONSOLE_LOG_ENABLED")) {

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Takes the frame at depth 4 of the current stack, clamped to the last frame when the
            // stack is shorter, and reports its class, method and line.
            int index = Math.min(4, stackTrace.length - 1);
            StackTraceElement elem = stackTrace[index];

            String cls = getSimpleName(elem.getClassName());
            int lno = elem.getLineNumber();


            // Line numbers under 100 get one leading space, so 42 prints as "[ 42]" and 120 as
            // "[120]".
            String logString =  "[" + ((lno < 100) ? " " : "") + lno + "] " + cls + "::" + elem.getMethodName()+ " ->  " +  text;

            android.util.Log.i("at-" + tag, logString);
            System.out.println(logString);

        }
    }
}

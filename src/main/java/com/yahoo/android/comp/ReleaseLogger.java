/*
 * Discards everything: every logging method is empty and the constructor ignores its tag, so a
 * call costs only evaluating its arguments.
 */
package com.yahoo.android.comp;

/**
 * Release logger, removes all debugging, saving on processing
 * 
 */
class ReleaseLogger extends CompBaseLogger {
    /**
     * The tag is not stored, and since isDebug is not overridden here it comes from
     * CompBaseLogger.
     */
    public ReleaseLogger(String logTag) {
    }

    @Override
    public void verbose(String format, Object...objects) {
    }

    @Override
    public void debug(String format, Object...objects) {
    }

    @Override
    public void warn(String format, Object...objects) {
    }

    @Override
    public void error(String format, Object...objects) {
    }

    @Override
    public void error(Throwable t) {
    }

    @Override
    public void error(Throwable t, String format, Object...objects) {
    }
}

/*
 * Logging contract with verbose, debug and info levels, each taking a tag and a message.
 */
package com.yahoo.mobile.client.share.android.common;

public interface ILogger {
    public void v(String tag, String message);
    public void d(String tag, String message);
    public void i(String tag, String message);
}

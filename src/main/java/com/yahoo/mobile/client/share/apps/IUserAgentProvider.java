/*
 * Declares a single getter, getUserAgent(), that returns the user agent string.
 */
package com.yahoo.mobile.client.share.apps;

public interface IUserAgentProvider {
    String getUserAgent();
}

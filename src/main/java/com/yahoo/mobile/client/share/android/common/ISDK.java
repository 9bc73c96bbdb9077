/*
 * Lets an SDK report its name and its version string.
 */
package com.yahoo.mobile.client.share.android.common;

public interface ISDK {
    String getSDKName();
    String getVersion();
}

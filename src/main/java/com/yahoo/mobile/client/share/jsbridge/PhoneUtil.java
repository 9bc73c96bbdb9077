/*
 * Declares only a private log tag taken from the class name.
 */
package com.yahoo.mobile.client.share.jsbridge;

public class PhoneUtil {
   private static final String LOG_TAG = PhoneUtil.class.getSimpleName();
}

/*
 * Declares an empty generic interface with one type parameter.
 */
package com.yahoo.mobile.client.share.util;

public interface IClipboardUtils<T> {
}

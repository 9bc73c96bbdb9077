/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.yahoo.mobile.client.android.tracking;

public interface ITrackingObserver {
}

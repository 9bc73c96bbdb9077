/*
 * Receives whether the app crashed during its previous load.
 */
package com.yahoo.mobile.client.share.ycrashanalytics;

public interface ICrashAnalyticsCallback {

    public void didCrashOnLastLoad(boolean flag);
}

/*
 * Destination kinds whose toString returns the lowercase ids app, appstore and browser.
 */
package com.yahoo.mobile.common.tracking;

/**
 * ATT Application Destination enum
 */
public enum AttAppDest {

    APP("app"),
    APPSTORE("appstore"),
    BROWSER("browser");

    private final String mStringVal;

    AttAppDest(String id) {
        mStringVal = id;
    }

    public String toString() {
        return mStringVal;
    }

}

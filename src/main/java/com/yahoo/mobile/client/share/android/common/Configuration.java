/*
 * Holds the application Context and a map of named setting values, both fixed at construction,
 * with no accessors.
 */
package com.yahoo.mobile.client.share.android.common;

import android.content.Context;

import java.util.HashMap;

public class Configuration {

    private final Context appContext;
    private final HashMap<String, Object> values;

    public Configuration(Context appContext, HashMap<String, Object> values) {
        this.appContext = appContext;
        this.values = values;
    }
}

/*
 * Holds the application Context and a registry mapping interface classes to RegistryEntry objects,
 * empty at construction.
 */
package com.yahoo.mobile.client.share.android.common.internal;

import android.content.Context;

import java.util.HashMap;

public class YContext {

    private final Context appContext;

    private final HashMap<Class<?>, RegistryEntry> registry = new HashMap<Class<?>, RegistryEntry>();

    public YContext(Context appContext) {
        this.appContext = appContext;
    }
}

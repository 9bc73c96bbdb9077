/*
 * Abstract BaseAdapter that injects its fields from the RoboGuice injector of the given Context,
 * before any subclass constructor body runs.
 */
package com.yahoo.citizen.android.core.adapter;

import android.content.Context;

import com.google.inject.Injector;

import roboguice.RoboGuice;

public abstract class RoboAdapter extends BaseAdapter {
    
    public RoboAdapter(Context ctx) {
        Injector injector = RoboGuice.getInjector(ctx);
        injector.injectMembers(this);
    }
}

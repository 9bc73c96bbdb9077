/*
 * Injects Guice members into the provider on every broadcast before handleReceive runs, so
 * subclasses see injected fields when handling it.
 */
package com.yahoo.citizen.android.core.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Injector;

import roboguice.RoboGuice;

public class RoboAppWidgetProvider extends AppWidgetProvider {

    /*
     * We make this so other AppWidgetProviders can extend this, so they get injection
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Injector injector = RoboGuice.getInjector(context);
        injector.injectMembers(this);
        handleReceive(context, intent);
    }

    /**
     * Override point for subclasses; calling super keeps the platform's dispatch to onUpdate and
     * the other widget callbacks.
     */
    protected void handleReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

}

/*
 * Calls onReceive of a minimal CSAppWidgetProvider subclass directly with an update intent
 * carrying the ids 4 and 7, and checks that onUpdate received exactly those ids in that order. No
 * broadcast is sent through the system; the intent goes straight to the provider, whose onReceive
 * must read EXTRA_APPWIDGET_IDS and call onUpdate.
 */
package com.yahoo.citizen.android.core.widget;

import static org.junit.Assert.assertArrayEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widgets base: a widget update broadcast goes through the injecting onReceive to the
 * provider's onUpdate with the widget ids.
 */
@RunWith(RobolectricTestRunner.class)
public class RoboAppWidgetProviderTest {

    public static class Provider extends CSAppWidgetProvider {
        int[] updated;

        @Override
        public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
            // log() comes from the base provider, and this call shows it is usable inside
            // onUpdate.
            log().verbose("onUpdate");
            // Keeps the array handed in, so the test can compare it after onReceive returns.
            updated = appWidgetIds;
        }
    }

    @Test
    public void updateBroadcastReachesOnUpdate() {
        Provider provider = new Provider();
        Bundle extras = new Bundle();
        extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {4, 7});
        provider.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtras(extras));
        assertArrayEquals(new int[] {4, 7}, provider.updated);
    }
}

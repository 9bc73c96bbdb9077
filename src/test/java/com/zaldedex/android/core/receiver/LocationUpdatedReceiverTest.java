/*
 * Registers a LocationUpdatedReceiver whose delegate adds each Location to a list, then sends two
 * update broadcasts, one carrying provider, latitude, longitude and accuracy and one with no
 * extras. Robolectric delivers broadcasts on the main looper, so nothing arrives until the looper
 * is idled; then both fixes must appear in send order. The bare broadcast must yield an empty
 * provider and zero latitude.
 */
package com.zaldedex.android.core.receiver;

import android.app.Application;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;

import com.zaldedex.android.core.lang.YCSIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older core's location receiver, registered at run time for the update action, hands each broadcast fix to its delegate. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatedReceiverTest {

    @Test
    public void updateBroadcastReachesDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Location> got = new ArrayList<>();
        app.registerReceiver(new LocationUpdatedReceiver(got::add), new IntentFilter(LocationUpdatedReceiver.UPDATE_INTENT));

        // YCSIntent wraps a platform intent, and getIntent() is what gets broadcast, so the values
        // must reach it.
        YCSIntent update = YCSIntent.newIntent(new android.content.Intent(LocationUpdatedReceiver.UPDATE_INTENT));
        update.putString("provider", "network");
        update.putDouble("latitude", 40.5);
        update.putDouble("longitude", -73.25);
        update.putFloat("accuracy", 120f);
        app.sendBroadcast(update.getIntent());
        // A broadcast without values still reaches the delegate, with empty/zero defaults.
        app.sendBroadcast(new android.content.Intent(LocationUpdatedReceiver.UPDATE_INTENT));
        // Both broadcasts are still queued until this call runs them in send order.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, got.size());
        assertEquals("network", got.get(0).getProvider());
        // Doubles and floats are compared within a small tolerance.
        assertEquals(40.5, got.get(0).getLatitude(), 1e-9);
        assertEquals(-73.25, got.get(0).getLongitude(), 1e-9);
        assertEquals(120f, got.get(0).getAccuracy(), 1e-6);
        assertEquals("", got.get(1).getProvider());
        assertEquals(0.0, got.get(1).getLatitude(), 1e-9);
    }
}

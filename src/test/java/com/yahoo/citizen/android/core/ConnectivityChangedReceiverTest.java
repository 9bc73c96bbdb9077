/*
 * Registers the receiver on the app, sets the shadow ConnectivityManager's active network first to
 * Wi-Fi and then to mobile, broadcasts CONNECTIVITY_ACTION after each change, and checks the
 * suggested refresh interval ConnUtil then reports: 10000 on Wi-Fi and 20000 on mobile. The
 * receiver is unregistered in finally, so it is removed even when an assertion fails.
 */
package com.yahoo.citizen.android.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.yahoo.mobile.ysports.util.ConnUtil;
import com.zaldedex.sportacular.Sportacular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A connectivity broadcast reaches the receiver the app registers and changes the refresh interval
 * the screens' auto refresh reads from ConnUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangedReceiverTest {

    @Test
    public void connectivityChangeReachesRefreshInterval() {
        // The cast holds only while the test application is the app's own application class.
        Sportacular app = (Sportacular) RuntimeEnvironment.getApplication();
        // As the app's start-up (AppInitializer) registers it.
        ConnectivityChangedReceiver receiver = ConnectivityChangedReceiver.startListening(app);
        ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // The active network is set before the broadcast, because the broadcast intent carries
            // no network details of its own.
            shadowOf(conn).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers the broadcast to the registered receiver before the
            // interval is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(10000L, ConnUtil.getRefreshIntervalSuggested());

            // Switching to a mobile network must move the interval from the Wi-Fi value to the
            // mobile one.
            shadowOf(conn).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(20000L, ConnUtil.getRefreshIntervalSuggested());
        } finally {
            ConnectivityChangedReceiver.stopListening(app, receiver);
        }
    }
}

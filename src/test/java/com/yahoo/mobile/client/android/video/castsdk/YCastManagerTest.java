package com.yahoo.mobile.client.android.video.castsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The cast session's client and its receiver app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YCastManagerTest.ShadowConnectedApiClient.class,
        instrumentedPackages = "com.google.android.gms.common.api")
public class YCastManagerTest {

    /** A client that is connected, as one to a found cast device is, until it is disconnected. */
    @Implements(GoogleApiClient.class)
    public static class ShadowConnectedApiClient {
        private boolean connected = true;

        @Implementation
        protected void connect() {
        }

        @Implementation
        protected void disconnect() {
            connected = false;
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }

        @Implementation
        protected boolean isConnecting() {
            return false;
        }
    }

    @Test
    public void failedReceiverLaunchDisconnectsTheClient() {
        Context context = RuntimeEnvironment.getApplication();
        YCastManager manager = new YCastManager();
        manager.initialize(context);
        manager.mMediaRouter = MediaRouter.getInstance(context);
        GoogleApiClient client = new GoogleApiClient.Builder(context).build();
        manager.mApiClient = client;

        // The client is connected; the receiver app's launch fails (no cast app here), and the
        // session is torn down.
        ((GoogleApiClient.ConnectionCallbacks) manager.mConnectionCallbacks).onConnected(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(YCastManager.CastConnectivityStatus.DISCONNECTED, manager.getCastConnectivityStatus());
        assertFalse(client.isConnected());
    }
}

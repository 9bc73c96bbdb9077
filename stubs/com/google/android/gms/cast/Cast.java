// Stand-in for com.google.android.gms.cast.Cast (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

import com.yahoo.mobile.client.android.video.castsdk.YCastManager;

public class Cast {
    public static final String API = "api";
    public interface ApplicationConnectionResult {
        Object getApplicationMetadata();
        Object getApplicationStatus();
        Object getSessionId();
        Status getStatus();
        Object getWasLaunched();
        public static class Status {
        }
    }
    public interface CastApi {
    }
    public static class CastOptions {
        public static Cast.CastOptions.Builder builder(CastDevice p0, YCastManager.CastListener p1) {
            return null;
        }
        public static class Builder {
        }
    }
    public static class Listener {
        public void onApplicationDisconnected(int errorCode) {
        }
        public void onApplicationStatusChanged() {
        }
        public void onVolumeChanged() {
        }
    }
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}

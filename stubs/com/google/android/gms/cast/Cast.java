// Stand-in for Google Play services Cast, which no registry serves: only the members this app calls. There is no cast device here.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Calls that would reach a receiver app fail or do nothing. launchApplication and sendMessage
 * settle at once with an API_UNAVAILABLE status, where Cast resolves them only after the device
 * answers.
 */
public final class Cast {

    public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API");

    public static final CastApi CastApi = new CastApi.CastApiImpl();

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public abstract static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onVolumeChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }
    }

    public static final class CastOptions implements Api.ApiOptions.HasOptions {
        private final CastDevice device;
        private final Listener listener;

        private CastOptions(CastDevice device, Listener listener) {
            this.device = device;
            this.listener = listener;
        }

        public static Builder builder(CastDevice device, Listener listener) {
            return new Builder(device, listener);
        }

        public static final class Builder {
            private final CastDevice device;
            private final Listener listener;

            private Builder(CastDevice device, Listener listener) {
                this.device = device;
                this.listener = listener;
            }

            public CastOptions build() {
                return new CastOptions(device, listener);
            }
        }
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId, boolean relaunchIfRunning) throws IOException;

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;

        PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message);

        final class CastApiImpl implements CastApi {
            @Override
            public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId, boolean relaunchIfRunning) {
                final Status status = new Status(Status.API_UNAVAILABLE);
                return new ImmediatePendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
                    @Override
                    public Status getStatus() {
                        return status;
                    }

                    @Override
                    public ApplicationMetadata getApplicationMetadata() {
                        return null;
                    }

                    @Override
                    public String getApplicationStatus() {
                        return null;
                    }

                    @Override
                    public String getSessionId() {
                        return null;
                    }

                    @Override
                    public boolean getWasLaunched() {
                        return false;
                    }
                });
            }

            /**
             * Registers nothing even when the client is connected, so the callback never gets a
             * message, unlike Cast, which hands it the messages of that namespace.
             */
            @Override
            public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException {
                if (client == null || !client.isConnected()) {
                    throw new IOException("Not connected to a cast device");
                }
            }

            @Override
            public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) {
            }

            @Override
            public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
                return new ImmediatePendingResult<Status>(new Status(Status.API_UNAVAILABLE));
            }
        }
    }

    private Cast() {
    }
}

// Stand-in for Google Play services Cast, which no registry serves: only the members this app calls. There is no cast device here.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Sends nothing: each command's result reports API_UNAVAILABLE on the main thread, and a received
 * message only calls the listener, leaving status and media info unchanged, whereas the library
 * sends commands and updates both from status messages.
 */
public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {

    public interface MediaChannelResult extends Result {
    }

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    private MediaStatus mediaStatus = new MediaStatus(MediaStatus.PLAYER_STATE_UNKNOWN, MediaStatus.IDLE_REASON_NONE);
    private MediaInfo mediaInfo;
    private OnStatusUpdatedListener onStatusUpdatedListener;

    public String getNamespace() {
        return "urn:x-cast:com.google.cast.media";
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        this.onStatusUpdatedListener = listener;
    }

    private PendingResult<MediaChannelResult> unavailable() {
        final Status status = new Status(Status.API_UNAVAILABLE);
        return new ImmediatePendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
        return unavailable();
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo info, boolean autoplay, long playPosition) {
        return unavailable();
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        return unavailable();
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        return unavailable();
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
        return unavailable();
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        if (onStatusUpdatedListener != null) {
            onStatusUpdatedListener.onStatusUpdated();
        }
    }
}

// Stand-in for com.google.android.gms.cast.RemoteMediaPlayer (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

public class RemoteMediaPlayer {
    public Object getMediaInfo() {
        return null;
    }
    public Object getMediaStatus() {
        return null;
    }
    public Object getNamespace() {
        return null;
    }
    public Object setOnStatusUpdatedListener(OnStatusUpdatedListener p0) {
        return null;
    }
    public interface MediaChannelResult {
        Object getStatus();
    }
    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }
}

// Stand-in for com.google.android.gms.cast.MediaInfo (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

public class MediaInfo {
    public static final String STREAM_TYPE_BUFFERED = "stream_type_buffered";
    public static Object getMetadata() {
        return null;
    }
    public static class Builder {
    }
}

// Stand-in for com.google.android.gms.cast.MediaMetadata (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

public class MediaMetadata {
    public MediaMetadata() {
    }
    public MediaMetadata(String p0) {
    }
    public static final String KEY_TITLE = "key_title";
    public static final String MEDIA_TYPE_MOVIE = "media_type_movie";
    public Object getString(String p0) {
        return null;
    }
    public void putString(String p0, String p1) {
    }
}

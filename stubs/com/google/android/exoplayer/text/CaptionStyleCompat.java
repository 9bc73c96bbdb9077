// Stand-in for com.google.android.exoplayer.text.CaptionStyleCompat (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer.text;

public class CaptionStyleCompat {
    public static Object createFromCaptionStyle(CaptionStyle p0) {
        return null;
    }
    public static class CaptionStyle {
    }
}

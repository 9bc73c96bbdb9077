// Stand-in for com.google.android.exoplayer.text.SubtitleLayout (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer.text;

import android.view.View;

public class SubtitleLayout extends android.view.View {
    public void setFontScale(float p0) {
    }
    public void setStyle(Object p0) {
    }
}

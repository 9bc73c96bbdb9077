// Stand-in for com.google.android.exoplayer.CodecCounters (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer;

public class CodecCounters {
    public Object getDebugString() {
        return null;
    }
}

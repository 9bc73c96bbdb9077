// Stand-in for com.google.android.exoplayer.chunk.Format (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer.chunk;

public class Format {
}

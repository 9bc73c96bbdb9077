// Stand-in for the ExoPlayer r1 media player library, which no registry serves: only the members this app calls.
package com.google.android.exoplayer;

public final class CodecCounters {
    public int codecInitCount;
    public int codecReleaseCount;
    public int outputFormatChangedCount;
    public int outputBuffersChangedCount;
    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedOutputBufferCount;

    public String getDebugString() {
        return "cic:" + codecInitCount + " crc:" + codecReleaseCount + " ofc:" + outputFormatChangedCount
                + " obc:" + outputBuffersChangedCount + " ren:" + renderedOutputBufferCount
                + " sob:" + skippedOutputBufferCount + " dob:" + droppedOutputBufferCount;
    }
}

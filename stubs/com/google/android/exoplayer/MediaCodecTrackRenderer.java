// Stand-in for com.google.android.exoplayer.MediaCodecTrackRenderer (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer;

public class MediaCodecTrackRenderer {
    public static class DecoderInitializationException extends Exception {
    }
}

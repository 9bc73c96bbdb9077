// Stand-in for com.google.android.exoplayer.audio.AudioTrack (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer.audio;

public class AudioTrack {
    public static class InitializationException extends Exception {
    }
    public static class WriteException extends Exception {
    }
}

// Stand-in for the Adobe Primetime media player SDK (mediacore), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

public final class BufferControlParameters {
    private final long initialBufferTime;
    private final long playBufferTime;

    private BufferControlParameters(long initialBufferTime, long playBufferTime) {
        this.initialBufferTime = initialBufferTime;
        this.playBufferTime = playBufferTime;
    }

    public static BufferControlParameters createDual(long initialBufferTime, long playBufferTime) {
        if (initialBufferTime < 0 || playBufferTime < initialBufferTime) {
            throw new IllegalArgumentException("bad buffer times");
        }
        return new BufferControlParameters(initialBufferTime, playBufferTime);
    }

    public long getInitialBufferTime() {
        return initialBufferTime;
    }

    public long getPlayBufferTime() {
        return playBufferTime;
    }
}

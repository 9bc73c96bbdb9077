package com.yahoo.kiwi.base;

import java.util.concurrent.TimeUnit;

/**
 * Measures elapsed time in milliseconds from start().
 */
public final class Stopwatch {

    private long startNanos;
    private boolean started;

    public Stopwatch start() {
        startNanos = System.nanoTime();
        started = true;
        return this;
    }

    /**
     * Milliseconds since start(), or 0 when never started.
     */
    public long elapsed() {
        return started ? TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos) : 0;
    }
}

/*
 * Measures elapsed wall-clock milliseconds between toggle calls and logs numbered timings through
 * log().
 */
package com.zaldedex.android.core.util;

import com.zaldedex.android.core.BaseObject;

public class StopWatch extends BaseObject {
    private long start=0;
    private long stop = 0;
    private int reportCount=0;

    public StopWatch() {
        super();
    }
    /**
     * The first call (start 0) records the start and returns 0; later calls update stop and return
     * the time since that same start, so repeated calls give cumulative times until reset.
     */
    public long toggle() {
        long out =0;
        if (0 == start) {
            start = System.currentTimeMillis();
        } else {
            stop = System.currentTimeMillis();
            out = time();
        }
        return out;
    }
    public long time() {
        return stop - start;
    }
    public void reset() {
        start = 0;
        stop = 0;
    }
    public void report() {
        report("");
    }
    public void report(String label) {
        log().verbose(reportCount++ + ": " + toggle() + "ms -- " + label);
    }
}

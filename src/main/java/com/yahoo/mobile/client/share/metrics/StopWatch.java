package com.yahoo.mobile.client.share.metrics;

import android.os.SystemClock;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * Measures elapsed time of a named operation; split() logs the time since the previous split (or
 * start) under a label, stop() logs the total.
 */
public class StopWatch {
    private final String mCategory;
    private final String mName;
    private final MetricsUnit mUnit;
    private long mStart = -1;
    private long mLastSplit = -1;
    private long mTotal;

    public StopWatch() {
        this("StopWatch", "", MetricsUnit.ms);
    }

    public StopWatch(String category, String name, MetricsUnit unit) {
        mCategory = category;
        mName = name;
        mUnit = unit == null ? MetricsUnit.ms : unit;
    }

    public synchronized void start() {
        mStart = SystemClock.elapsedRealtime();
        mLastSplit = mStart;
    }

    /** Logs the time since the last split under the label and returns it (in this watch's unit). */
    public synchronized long split(String category, String label, MetricsUnit unit) {
        if (mStart < 0) {
            start();
        }
        long now = SystemClock.elapsedRealtime();
        long value = convert(now - mLastSplit, unit == null ? mUnit : unit);
        mLastSplit = now;
        Log.d(category == null ? mCategory : category, label + ": " + value + " " + (unit == null ? mUnit : unit));
        return value;
    }

    /** Stops the watch, logs and returns the total time. */
    public synchronized long stop() {
        if (mStart < 0) {
            return 0;
        }
        mTotal = convert(SystemClock.elapsedRealtime() - mStart, mUnit);
        mStart = -1;
        Log.d(mCategory, mName + " total: " + mTotal + " " + mUnit);
        return mTotal;
    }

    public synchronized long getTotal() {
        return mTotal;
    }

    private static long convert(long millis, MetricsUnit unit) {
        return unit == MetricsUnit.s ? millis / 1000L : millis;
    }
}

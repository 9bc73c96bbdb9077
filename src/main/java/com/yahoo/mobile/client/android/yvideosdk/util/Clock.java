package com.yahoo.mobile.client.android.yvideosdk.util;

import android.os.Handler;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeating tick source on a Handler's thread. Each tick calls onTick with the clock's name on
 * every listener, in the order they were added.
 */
public final class Clock {

    private static final String TAG = Clock.class.getSimpleName();

    private final String mName;
    private final long mInterval;
    private final Handler mHandler;
    private final List<ClockEventListener> mClockEventListenerList = new ArrayList<>();
    private final DispatchClockEventRunnable mDispatchClockEventRunnable = new DispatchClockEventRunnable();
    private boolean mIsRunning;

    /**
     * Constructor with name and interval as parameters. If handler crosses thread boundary
     * then it must be injected.
     * @param name the string name of clock event
     * @param interval the time interval pulsing clock event. Note that
     *                 This cannot be a negative number.
     * @param handler the handler to run the clock event in
     *
     */
    Clock(String name, long interval, Handler handler) {
        mName = name;
        mInterval = interval;
        mHandler = handler;
    }


    /**
     * Constructor with name and interval as parameters. Note that this assumes the handler
     * clock event runs in the same thread as instantiation.
     * @param name the string name of clock event
     * @param interval the time interval pulsing clock event. Note that
     *                 This cannot be a negative number.
     */
    public Clock(String name, long interval) {
        this(name, interval, new Handler());
    }


    /**
     * Adding listener dispatched to clock tick event
     * @param listener a listener of ticks fired
     */
    public void addClockEventListener(ClockEventListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per tick; removing it
        // drops only one occurrence.
        mClockEventListenerList.add(listener);
    }


    /**
     * Remove listener
     * @param listener a listener of ticks fired
     */
    public void removeClockEventListener(ClockEventListener listener) {
        mClockEventListenerList.remove(listener);
    }

    /**
     * Start the clock
     * @param startDelay start clock with a delay before clock starts.
     *                     Note that value cannot be negative.
     */
    public void start(long startDelay) {
        // The running flag keeps a second start from posting a second chain of ticks.
        if (!mIsRunning) {
            mIsRunning = true;
            mHandler.postDelayed(mDispatchClockEventRunnable, startDelay);
        } else {
            Log.e(TAG, "Clock is running already!");
        }
    }


    /**
     * Stop the clock
     */
    public void stop() {
        if (mIsRunning) {
            mIsRunning = false;
            // Drops the pending tick, so no further ticks occur until start is called again.
            mHandler.removeCallbacks(mDispatchClockEventRunnable);
        } else {
            Log.e(TAG, "Cannot stop! Clock is not running!");
        }
    }


    private class DispatchClockEventRunnable implements Runnable {

        @Override
        public void run() {
            for (ClockEventListener listener : new ArrayList<>(mClockEventListenerList)) {
                listener.onTick(mName);
            }
            // The next tick is scheduled only after the listeners return, so the period is
            // mInterval plus the listeners' run time.
            if (mIsRunning) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    }


    /**
     * Clock event listener
     */
    public interface ClockEventListener {
        void onTick(String name);
    }
}

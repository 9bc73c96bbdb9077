/*
 * Delivers one delayed refresh callback on the Handler's thread and reports how long it took since
 * start(). start() arms it and stop() disarms it. handleMessage does not post again, so each
 * further period needs another start().
 */
package com.yahoo.citizen.android.core.util;

import android.os.Handler;
import android.os.Message;

public class AutoRefresher {

    // ----------------------------------------------------------------------
    // CONFIG
    // ----------------------------------------------------------------------

    private AutoRefreshListener listener;
    private long millisPeriod;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the AutoRefresher, and that thread must have one.
     */
    private Handler handler;
    private boolean running = false;
    private long time;
    private static int AUTO_REFRESH_MSG_ID = 0;

    // ----------------------------------------------------------------------
    // ANON
    // ----------------------------------------------------------------------

    public AutoRefresher(AutoRefreshListener listener, long millisPeriod) {
        this.listener = listener;
        this.millisPeriod = millisPeriod;
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // A message arriving after stop() is dropped, along with any still queued.
                if (!running) {
                    this.removeMessages(AUTO_REFRESH_MSG_ID);
                }
                else if (msg.what == AUTO_REFRESH_MSG_ID) {
                    final long now = System.currentTimeMillis();
                    // Time since start(), roughly the period: starting at 1,000 ms with a 30,000
                    // ms period fires near 31,000, giving about 30,000.
                    long duration = now - time;
                    time = now;

                    // Clears messages queued by repeated start() calls, so one armed period yields
                    // one callback.
                    this.removeMessages(AUTO_REFRESH_MSG_ID);

                    AutoRefresher.this.listener.onRefresh(duration);
                }
            }

        };
    }

    // ----------------------------------------------------------------------
    // PUBLIC
    // ----------------------------------------------------------------------

    public void start() {
        running = true;
        time = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(AUTO_REFRESH_MSG_ID, millisPeriod);
    }

    public void stop() {
        running = false;
        handler.removeMessages(AUTO_REFRESH_MSG_ID);
    }

    public static interface AutoRefreshListener {
        void onRefresh(long millis);
    }

}

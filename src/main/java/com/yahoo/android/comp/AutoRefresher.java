package com.yahoo.android.comp;

import android.os.Handler;
import android.os.Message;

/**
 * Manage the auto refresh of the contents in a Component.
 */
class AutoRefresher extends BaseObject
{
    /**
     * Call back from the AutoRefresher that it is time to refresh.
     */
    public interface AutoRefreshListener
    {
        /**
         * This method is called when it is time to auto refresh.
         * 
         * @param elapsedTimeMillis the time that has elapsed between now and the last onRefresh.
         */
        void onRefresh(long elapsedTimeMillis);
    }
    
    /**
     * The MESSAGE what value used to distinguish the refresh message from others.
     */
    private static int AUTO_REFRESH_MSG_ID = 0;
    
    private Handler handler;
    private AutoRefreshListener listener;
    private boolean running = false;
    private long timeMillis;
    private long millisPeriod;
    
    /**
     * Ctor. 
     * 
     * @param listener the AutoRefreshListener object to call back.
     * @param millisPeriod the time between callbacks in millis.
     */
    public AutoRefresher(AutoRefreshListener listener, long millisPeriod)
    {
        this.listener = listener;
        this.millisPeriod = millisPeriod;
        // The no-argument Handler binds to the Looper of the constructing thread, so callbacks run
        // on that thread.
        this.handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // A message handled after stop() is dropped and any remaining refresh messages are
                // cleared.
                if (!running)
                {
                    removeMessages(AUTO_REFRESH_MSG_ID);
                }
                else if (msg.what == AUTO_REFRESH_MSG_ID)
                {
                    long nowMillis = System.currentTimeMillis();
                    // Wall-clock time since the last refresh or since start(). With a 60000 ms
                    // period the first callback reports about 60000.
                    long elapsedTime = nowMillis - timeMillis;
                    timeMillis = nowMillis;
                    // Removing before re-sending leaves a single pending refresh, even when
                    // start() was called twice.
                    removeMessages(AUTO_REFRESH_MSG_ID);
                    // The next refresh is queued before the listener runs, so a listener that
                    // calls stop() cancels it. The period counts from message handling, not from
                    // the end of the callback.
                    sendEmptyMessageDelayed(AUTO_REFRESH_MSG_ID, AutoRefresher.this.millisPeriod);
                    AutoRefresher.this.listener.onRefresh(elapsedTime);
                }
            }
        };
    }
    
    /**
     * Start the auto refreshing.
     */
    public void start()
    {
        running = true;
        timeMillis = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(AUTO_REFRESH_MSG_ID, this.millisPeriod);
    }
    
    /**
     * Stop the auto refreshing.
     */
    public void stop()
    {
        running = false;
        handler.removeMessages(AUTO_REFRESH_MSG_ID);
    }
}

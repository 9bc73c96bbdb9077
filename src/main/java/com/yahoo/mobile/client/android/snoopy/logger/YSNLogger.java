package com.yahoo.mobile.client.android.snoopy.logger;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YSNEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to stash out the Snoopy events dispatched in the app session.
 * The <code>logList</code> will grow as the new Snoopy event being dispatched.
 */
public class YSNLogger {

    private final static String TAG = YSNLogger.class.getSimpleName();
    private static volatile List<String> logList = new ArrayList<String>();

    /**
     * Log Snoopy events.
     *
     * @param snoopyEvent Snoopy event to be logged
     */
    public synchronized static void logEvent(YSNEvent snoopyEvent) {
        String eventDebugStr =
            "Type: " + snoopyEvent.mEventType +
                ", Name: " + snoopyEvent.mEventName +
                ", pp: " + (snoopyEvent.mParams != null ? snoopyEvent.mParams.toString() : "") +
                ", usergenf:" + snoopyEvent.mFromUserInteraction;
        logList.add(eventDebugStr);
        Log.d(TAG, eventDebugStr);
    }

    /**
     * Log snoopy info to monitor what is happening in the library.
     */
    public synchronized static void logInfo(String info) {
        logList.add(info);
        Log.d(TAG, info);
    }
}

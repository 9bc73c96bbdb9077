package com.yahoo.doubleplay.io.factory;

import com.yahoo.doubleplay.io.receiver.StreamPollingAlarm;

/**
 * Factory class for retrieving alarm that we use to poll the server.
 *
 */
public class AlarmFactory {

    /**
     * Created once when the class loads; every caller shares this single alarm instance.
     */
    private static final StreamPollingAlarm streamPollingAlarm = new StreamPollingAlarm();

    public static StreamPollingAlarm getStreamPollingAlarm() {
        return streamPollingAlarm;
    }
}

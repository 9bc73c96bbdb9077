/*
 * An immutable value that holds an alert's server type, its message text and its time stamp. All
 * three are fixed at construction and exposed only through getters.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;

/**
 * A test alert sent through push: a plain message with its time.
 */
public class TestAlertEvent {

    private final AlertTypeServer type;
    private final String message;
    /**
     * Stored exactly as given; no clock or unit is applied here.
     */
    private final long timeStamp;

    public TestAlertEvent(AlertTypeServer type, String message, long timeStamp) {
        this.type = type;
        this.message = message;
        this.timeStamp = timeStamp;
    }

    public AlertTypeServer getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}

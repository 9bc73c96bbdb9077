/*
 * Event carrying an error message about a failed stream inflate.
 */
package com.yahoo.doubleplay.io.event;

public class InflateDataErrorEvent {

    private String mError;

    public InflateDataErrorEvent(String error) {
        mError = error;
    }
}

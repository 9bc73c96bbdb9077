/*
 * Event carrying an error message about unusable refresh data, such as an empty content list.
 */
package com.yahoo.doubleplay.io.event;

public class RefreshDataErrorEvent {

    private String mError;

    public RefreshDataErrorEvent(String error) {
        mError = error;
    }

    public String getErrorMessage() {
        return mError;
    }
}

package com.yahoo.citizen.android.ui.common;

/**
 * Listener interface for opening up the ability to track busy/non-busy status on irregular intervals
 *
 */
public interface BusyListener {
    /**
     * Indicate the busy status of the component
     * 
     * @param busy
     */
    void setBusy(boolean busy);
}

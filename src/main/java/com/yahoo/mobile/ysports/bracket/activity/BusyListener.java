package com.yahoo.mobile.ysports.bracket.activity;

/**
 * Callback for turning a busy indicator on or off.
 */
public interface BusyListener {
    void setBusy(boolean b);
}

/*
 * Adds setBusy(boolean) to the common busy listener interface it extends.
 */
package com.yahoo.mobile.ysports.bracket.activity;

public interface BusyListener extends com.yahoo.citizen.android.ui.common.BusyListener {
    void setBusy(boolean b);
}

/*
 * Callback for a finished logout, carrying the error if one occurred.
 */
package com.yahoo.citizen.android.core.account;

public interface OnLogoutFinishedListener {
    void onLogoutFinished(Exception ex);
}

/*
 * Callback run when a query task finishes, given the byUsername string.
 */
package com.yahoo.mobile.client.android.libs.feedback;

public interface OnQueryCompletedListener {
    void onQueryTaskCompleted(String byUsername);
}

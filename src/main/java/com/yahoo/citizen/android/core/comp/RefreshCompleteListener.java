/*
 * Defines a callback with one method, called when a refresh has completed.
 */
package com.yahoo.citizen.android.core.comp;

public interface RefreshCompleteListener {
    public void onRefreshComplete();
}

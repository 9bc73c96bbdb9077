package com.yahoo.citizen.android.core.comp;

/**
 * Marker interface for components that notify a RefreshCompleteListener
 * when their refresh finishes.
 */
public interface NotifiesRefreshComplete {

}

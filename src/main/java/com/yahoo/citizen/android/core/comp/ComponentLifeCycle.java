/*
 * Lifecycle callbacks from initial start and creation through destruction, plus a refresh hook.
 */
package com.yahoo.citizen.android.core.comp;

public interface ComponentLifeCycle {
    public void onStartInit();
    public void onCreate();
    public void onResume();
    public void onPause();
    public void onRestart();
    public void onStop();
    public void onDestroy();

    public void onRefresh();
}

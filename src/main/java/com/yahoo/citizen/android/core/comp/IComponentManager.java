/*
 * Defines a component manager: reading its phase, asking whether a component is active, suspended
 * or managed, and broadcasting events, key presses and connectivity changes. It also covers moving
 * components between active and suspended, destroying them, and reporting connectivity.
 */
package com.yahoo.citizen.android.core.comp;

import android.view.KeyEvent;

@Deprecated
public interface IComponentManager {
    public ComponentManager.State getState();
    public boolean isActive(Component comp);
    public boolean isSuspended(Component comp);
    public boolean isManaged(Component comp);
    public void fireEvent(String eventId);
    public void fireRefreshEvent();
    public boolean fireBackPressedEvent();
    public boolean fireKeyDownEvent(int keyCode, KeyEvent event);    
    public void fireConnectivityChanged(boolean hasInternet);
    public void suspendComponent(Component comp);
    public void suspendAndPauseComponent(Component comp);
    public void activateComponent(Component comp);
    public void destroy(Component comp);
    public boolean hasInterwebs();
}

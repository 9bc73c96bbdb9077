/*
 * Contract for objects that expose a View and can hide or show it.
 */
package com.yahoo.citizen.android.core;

import android.view.View;

public interface IViewController {
    
    public void hide();
    public void show();
    public View getView();
}

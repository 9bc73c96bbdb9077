/*
 * Contract for an object that shows, hides and exposes its View.
 */
package com.zaldedex.android.core;

import android.view.View;

public interface IViewController 
{    
    public void show();
    public void hide();
    public View getView();
}

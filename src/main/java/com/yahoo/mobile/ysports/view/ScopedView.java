/*
 * Matches View's own getTag(int), setTag(int, Object) and getParent(), so a View subclass
 * satisfies it just by declaring it.
 */
package com.yahoo.mobile.ysports.view;

import android.view.ViewParent;

public interface ScopedView {
    public Object getTag(int key);
    public void setTag(int key, Object tag);
    public ViewParent getParent();
}

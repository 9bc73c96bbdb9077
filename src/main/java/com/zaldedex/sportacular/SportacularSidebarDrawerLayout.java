package com.zaldedex.sportacular;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.mobile.client.share.sidebar.SidebarLayout;

/**
 * Drawer layout that holds an activity's content and the sidebar menu. Menus are named by their
 * gravity, e.g. Gravity.LEFT for the sidebar.
 */
public class SportacularSidebarDrawerLayout extends SidebarLayout {

    public SportacularSidebarDrawerLayout(Context context) {
        super(context);
    }

    public SportacularSidebarDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportacularSidebarDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets whether the menu at the given gravity can be swiped open and closed; mode is one of the
     * DrawerLayout LOCK_MODE_ values (0 = unlocked).
     */
    public void setSwipeMode(int gravity, int mode) {
        setDrawerLockMode(mode, gravity);
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void setMenuClosed(int gravity) {
        closeDrawer(gravity, false);
    }
}

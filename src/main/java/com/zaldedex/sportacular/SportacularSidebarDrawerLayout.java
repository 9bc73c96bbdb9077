package com.zaldedex.sportacular;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.yahoo.mobile.client.share.sidebar.SidebarInterface;

/**
 * Drawer layout that holds an activity's content and the sidebar menu. Menus are named by their
 * gravity, e.g. Gravity.LEFT for the sidebar.
 */
public class SportacularSidebarDrawerLayout extends DrawerLayout implements SidebarInterface {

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

    public boolean isMenuOpen(int gravity) {
        return isDrawerOpen(gravity);
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void setMenuClosed(int gravity) {
        closeDrawer(gravity, false);
    }

    @Override
    public void closeMenu(int gravity) {
        closeDrawer(gravity);
    }

    public void openMenu(int gravity) {
        openDrawer(gravity);
    }

    public void toggleMenu(int gravity) {
        if (isMenuOpen(gravity)) {
            closeMenu(gravity);
        } else {
            openMenu(gravity);
        }
    }
}

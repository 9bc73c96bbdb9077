package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer layout that holds the sidebar menu beside the content and opens and closes it.
 */
public class SidebarLayout extends DrawerLayout implements SidebarInterface {

    public SidebarLayout(Context context) {
        super(context);
    }

    public SidebarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isMenuOpen(int gravity) {
        return isDrawerOpen(gravity);
    }

    public void openMenu(int gravity) {
        openDrawer(gravity);
    }

    @Override
    public void closeMenu(int gravity) {
        closeDrawer(gravity);
    }

    public void toggleMenu(int gravity) {
        if (isMenuOpen(gravity)) {
            closeMenu(gravity);
        } else {
            openMenu(gravity);
        }
    }
}

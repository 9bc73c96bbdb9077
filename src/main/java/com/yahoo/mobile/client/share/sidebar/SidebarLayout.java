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

    /** Fills the space its parent offers, also when added without layout params (a drawer must be measured exactly). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(exactly(widthMeasureSpec), exactly(heightMeasureSpec));
    }

    private static int exactly(int spec) {
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY);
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

package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose menu child (the second child, at the start or end edge) slides over the
 * content child when opened.
 */
public class SidebarLayout extends FrameLayout implements SidebarInterface {

    private int openGravity = Gravity.NO_GRAVITY;

    public SidebarLayout(Context context) {
        super(context);
    }

    public SidebarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public boolean isMenuOpen(int gravity) {
        return openGravity == gravity;
    }

    public void openMenu(int gravity) {
        View menu = menuView();
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            openGravity = gravity;
        }
    }

    @Override
    public void closeMenu(int gravity) {
        View menu = menuView();
        if (menu != null && openGravity == gravity) {
            menu.setVisibility(GONE);
            openGravity = Gravity.NO_GRAVITY;
        }
    }

    public void toggleMenu(int gravity) {
        if (isMenuOpen(gravity)) {
            closeMenu(gravity);
        } else {
            openMenu(gravity);
        }
    }
}

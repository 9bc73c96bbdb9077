/*
 * Holds the child views of an inflated action bar layout. getLayoutResId names the layout to
 * inflate, and init caches each child by its fixed id for the getters. Every getter returns null
 * until init has run, so the owning view must inflate first and call init right after, as
 * YActionBar.mergeView does.
 */
package com.yahoo.mobile.ysports.comp.yactionbar;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;

public class YActionBarViewHolder {

    private ViewGroup root;
    private ImageView mainMenu;
    private ImageView backButton;
    private FrameLayout ctxMenuContainer;
    private LinearLayout upperContainer;
    private LinearLayout rightContainer;
    private LinearLayout leftContainer;

    public int getLayoutResId() {
        return R.layout.merge_yactionbar_base;
    }

    /**
     * root is the view the layout was merged into. Each lookup is done once here rather than on
     * every getter call, so views added to the layout later are not picked up.
     */
    public void init(ViewGroup root) {
        this.root = root;
        this.mainMenu = ViewTK.findImageViewById(root, R.id.yactionbar_mainmenu);
        this.backButton = ViewTK.findImageViewById(root, R.id.yactionbar_backbutton);
        this.ctxMenuContainer = ViewTK.findFrameLayoutById(root, R.id.yactionbar_ctxmenu_container);
        this.upperContainer = ViewTK.findLinearLayoutById(root, R.id.yactionbar_upper_container);
        this.rightContainer = ViewTK.findLinearLayoutById(root, R.id.yactionbar_rightbuttons_container);
        this.leftContainer = ViewTK.findLinearLayoutById(root, R.id.yactionbar_leftbuttons_container);
    }

    public ViewGroup getRoot() {
        return root;
    }
    public ImageView getMainMenu() {
        return mainMenu;
    }
    public ImageView getBackButton() {
        return backButton;
    }
    public FrameLayout getCtxMenuContainer() {
        return ctxMenuContainer;
    }
    public LinearLayout getUpperContainer() {
        return upperContainer;
    }
    public LinearLayout getRightContainer() {
        return rightContainer;
    }
    public LinearLayout getLeftContainer() {
        return leftContainer;
    }
}

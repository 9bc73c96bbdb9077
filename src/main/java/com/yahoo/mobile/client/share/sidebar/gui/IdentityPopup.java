/*
 * Drop-down window that shows a SidebarIdentityContainer of account rows under the menu view's
 * identity view. The constructor creates the container and builds its rows once, and show sizes
 * the window from the current menu view each time it opens.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.share.sidebar.util.SidebarStyleable;

/**
 * Implementation for the identity popup.
 *
 */
public class IdentityPopup extends PopupWindow {
    private SidebarIdentityContainer mSideBarIdentityContainer;
    private final SidebarMenuView menuView;
    
    /**
     * @param smv the sidebarview.
     */
    public IdentityPopup(SidebarMenuView smv) {
        super(smv.getContext());
        menuView = smv;
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSideBarIdentityContainer = new SidebarIdentityContainer(menuView.getContext());
        setContentView(mSideBarIdentityContainer); 
        mSideBarIdentityContainer.initializeViews();    
    }
    
    public void show() {
        // Does nothing while the window is already showing, or when the menu view has no identity
        // view to anchor to.
        if (!isShowing()) {
            View identityView = menuView.getIdentityView();
            if (identityView != null) {
                setWidth(menuView.getWidth());
                Context context = identityView.getContext();
                int heightOffset = SidebarStyleable.getActionBarOverlayHeight(context);
                // Fills the space below the identity view, less the action bar overlay height: a
                // 1000 px menu with a 150 px identity view and a 56 px offset gives a 794 px
                // window.
                setHeight(menuView.getHeight() - identityView.getHeight() - heightOffset);
                showAsDropDown(identityView);
            }
            
        }
    }
    
    /**
     * @return the container used for showing the accounts.
     */
    public SidebarIdentityContainer getSidebarIdentityContainer() {
        return mSideBarIdentityContainer;
    }
}

package com.yahoo.mobile.client.share.customviews;

/**
 * Layout with a side menu that can be hidden
 */
public interface ILayout {
    /**
     * GlassSlider calls this when the user taps it.
     */
    void hideMenu();
    
    interface OnActionListener {
        void onSidebarShown(ILayout v, boolean implicit);
        void onSidebarHidden(ILayout v, boolean implicit);
    }
}

/*
 * Menu item that adds a subtitle and a signed-in flag to the inherited title. saveState and
 * restoreState copy these three values to and from a Bundle.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.os.Bundle;

/**
 * The identity row at the top of the menu: the signed in user's name, a subtitle and picture.
 */
public class SidebarIdentity extends SidebarMenuItem {

    /**
     * saveState and restoreState share these keys; renaming one means state saved earlier is no
     * longer restored.
     */
    private static final String KEY_TITLE = "identityTitle";
    private static final String KEY_SUBTITLE = "identitySubtitle";
    private static final String KEY_SIGNED_IN = "identitySignedIn";

    private String subtitle;
    private boolean signedIn;

    public SidebarIdentity() {
    }

    public SidebarIdentity(SidebarMenu menu) {
        super(menu);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    void saveState(Bundle outState) {
        outState.putString(KEY_TITLE, getTitle());
        outState.putString(KEY_SUBTITLE, subtitle);
        outState.putBoolean(KEY_SIGNED_IN, signedIn);
    }

    /**
     * Expects a Bundle filled by saveState; missing keys give a null title and subtitle and a
     * false signedIn, which are the Bundle defaults.
     */
    void restoreState(Bundle savedInstanceState) {
        setTitle(savedInstanceState.getString(KEY_TITLE));
        subtitle = savedInstanceState.getString(KEY_SUBTITLE);
        signedIn = savedInstanceState.getBoolean(KEY_SIGNED_IN);
    }
}

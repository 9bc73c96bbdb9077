package com.yahoo.mobile.client.share.sidebar;

public interface OnMenuItemClickListener {
    void onCopyrightClick();
    void onIdentityClick();
    void onMenuItemClick(SidebarMenuItem menuItem);
    void onPrivacyClick();
    void onTermsClick();
}

package com.yahoo.mobile.client.share.sidebar;

public class OnFooterClickListener {
    public void onFooterItemClick(FooterPopupMenuItem p0) {
    }
}

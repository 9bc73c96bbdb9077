package com.yahoo.mobile.client.share.sidebar;

/**
 * Told when an additional item of the footer popup is tapped.
 */
public interface OnFooterClickListener {
    void onFooterItemClick(FooterPopupMenuItem item);
}

package com.yahoo.mobile.client.share.sidebar.util;

import com.yahoo.mobile.client.share.sidebar.adapter.IdentityHolder;

/**
 * Told when a row of the identity popup is tapped.
 */
public interface AccountItemListener {
    void onAccountItemClick(IdentityHolder holder);
}

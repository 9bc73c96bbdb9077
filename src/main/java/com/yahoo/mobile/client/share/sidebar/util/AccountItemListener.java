package com.yahoo.mobile.client.share.sidebar.util;

/**
 * Told when a row of the identity popup is tapped; the row's holder is passed.
 */
public interface AccountItemListener {
    void onAccountItemClick(Object holder);
}

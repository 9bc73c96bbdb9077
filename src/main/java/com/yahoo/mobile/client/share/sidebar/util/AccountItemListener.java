package com.yahoo.mobile.client.share.sidebar.util;

import com.yahoo.mobile.client.share.sidebar.adapter.IdentityHolder;

public interface AccountItemListener {
    void onAccountItemClick(IdentityHolder p0);
    void onAccountItemClick(Object holder);
}

package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;

public class GoToAccountSSOIdentityHolder extends IdentityHolder {
    public GoToAccountSSOIdentityHolder() {
    }
    public GoToAccountSSOIdentityHolder(Context p0) {
    }
}

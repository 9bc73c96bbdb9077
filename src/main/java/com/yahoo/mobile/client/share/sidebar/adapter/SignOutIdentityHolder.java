package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;

public class SignOutIdentityHolder extends IdentityHolder {
    public SignOutIdentityHolder() {
    }
    public SignOutIdentityHolder(Context p0) {
    }
}

package com.yahoo.mobile.client.share.sidebar.adapter;

import android.graphics.drawable.Drawable;

public class IdentityHolder {
    public IdentityHolder() {
    }
    public IdentityHolder(String p0, Drawable p1) {
    }
    public IdentityHolder(String p0, String p1, Drawable p2) {
    }
    public IdentityHolder(String p0, String p1, String p2) {
    }
    public boolean icon;
    public Object picture;
    public boolean pictureUrl;
    public boolean substring;
    public Object title;
}

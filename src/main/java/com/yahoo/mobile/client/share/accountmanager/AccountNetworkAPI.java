package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

public class AccountNetworkAPI {
    public AccountNetworkAPI() {
    }
    public AccountNetworkAPI(Context p0, String p1, String p2, String p3, String p4) {
    }
    public String executeGet(String p0, String[] p1) {
        return null;
    }
    public void init() {
    }
}

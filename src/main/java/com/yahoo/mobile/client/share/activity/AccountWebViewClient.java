package com.yahoo.mobile.client.share.activity;

import android.webkit.WebView;
import com.yahoo.mobile.client.share.account.IAccountManager;

public class AccountWebViewClient {
    public AccountWebViewClient() {
    }
    public AccountWebViewClient(IAccountManager p0) {
    }
    public void onPageFinished(WebView view, String url) {
    }
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}

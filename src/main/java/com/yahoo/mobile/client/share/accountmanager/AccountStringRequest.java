package com.yahoo.mobile.client.share.accountmanager;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A string request of the account library; it may be told not to follow redirects, so that the
 * redirect's location reaches the error listener.
 */
public class AccountStringRequest extends StringRequest {

    private boolean followRedirects = true;

    public AccountStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }
}

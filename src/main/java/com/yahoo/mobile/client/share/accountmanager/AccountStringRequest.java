package com.yahoo.mobile.client.share.accountmanager;

public class AccountStringRequest {
    public AccountStringRequest() {
    }
    public AccountStringRequest(int p0, String p1, Listener<String> p2, ErrorListener p3) {
    }
    public void setFollowRedirects(boolean p0) {
    }
    public void setShouldCache(boolean p0) {
    }
    public static class ErrorListener {
    }
    public static class Listener {
    }
}

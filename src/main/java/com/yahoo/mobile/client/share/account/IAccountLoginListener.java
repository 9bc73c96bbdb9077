package com.yahoo.mobile.client.share.account;

public interface IAccountLoginListener {
    void onAutoLoginSuccess(String yid);
    public static Object onLoginFailure(int p0, Object p1) {
        return null;
    }
    void onLoginFailure(int errorCode, String errorMessage);
    void onLoginSuccess(String yid);
}

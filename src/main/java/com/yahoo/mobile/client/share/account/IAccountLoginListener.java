/*
 * Callback for sign-in outcomes: success or automatic success with a yid, or failure with a code
 * and message.
 */
package com.yahoo.mobile.client.share.account;

public interface IAccountLoginListener {
    void onAutoLoginSuccess(String yid);
    void onLoginFailure(int errorCode, String errorMessage);
    void onLoginSuccess(String yid);
}

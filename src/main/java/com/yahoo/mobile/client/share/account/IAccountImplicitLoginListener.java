/*
 * Callback giving a cookie on success, or a version and message on failure.
 */
package com.yahoo.mobile.client.share.account;

public interface IAccountImplicitLoginListener {
    void onLoginFailure(int version, String message);
    void onLoginSuccess(String cookie);
}

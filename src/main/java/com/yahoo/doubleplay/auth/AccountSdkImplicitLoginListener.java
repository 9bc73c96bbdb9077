/*
 * Forwards an implicit sign-in success to the adapter in its field, reporting that adapter's
 * current active account name, and ignores failures.
 */
package com.yahoo.doubleplay.auth;

import com.yahoo.mobile.client.share.account.IAccountImplicitLoginListener;

/**
 * Implicit login listener
 */
class AccountSdkImplicitLoginListener implements IAccountImplicitLoginListener {

    AccountSdkAccountManagerAdapter adapter;

    @Override
    public void onLoginSuccess(String cookie) {

        String username = adapter.accountManager.getCurrentActiveAccount();
        adapter.onLoginSuccess(username);
    }

    @Override
    public void onLoginFailure(int version, String message) {
    }
}

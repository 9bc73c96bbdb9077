/*
 * Backs the abstract adapter with an IAccountManager: the constructor obtains the manager, login
 * starts its sign-in UI, and the Y, T and user getters read the current active account. Sign-in
 * results come back through the private AccountLoginListener, which forwards them into the base
 * class so that cookies are stored and listeners notified. A SecurityException from getting or
 * using the manager, or a null manager at login, is logged and answered with a long Toast. When
 * the manager is null, the account-backed getters fall back to null, "nouser" or false.
 */
package com.yahoo.doubleplay.auth;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountLoginListener;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

/**
 * Simple class to connect to the account SDK
 */
public class AccountSdkAccountManagerAdapter extends AccountManagerAdapter {

    /**
     * Null when the constructor caught a SecurityException; each use in this class checks for
     * that. It is package-visible so that the implicit login listener can read the active account.
     */
    IAccountManager accountManager;

    public AccountSdkAccountManagerAdapter(Context context) {
        super(context.getApplicationContext());

        try {
            accountManager = AccountManager.getInstance(context);
        } catch (SecurityException se) {
            handleSecurityException(se);
        }
    }

    @Override
    public void login(Activity callingActivity) {

        // When this config flag is true, login does nothing: no sign-in, no Toast and no listener
        // callback.
        if (!ApplicationBase.getBooleanConfig("DISABLE_ACCOUNT_SDK")) {
            if (accountManager != null) {
                try {
                    // A new listener for each call routes the result back to this adapter's
                    // onLoginSuccess or onLoginFailure.
                    accountManager.signIn(callingActivity, null, null, new AccountLoginListener());
                } catch (SecurityException se) {
                    handleSecurityException(se);
                }
            } else {
                notifyUserLoginNotPossible();
            }
        }
    }

    //------------------------------------------------------------------------------
    // AccountManagerAdapter abstract methods
    //------------------------------------------------------------------------------

    @Override
    public String getUserName() {

        if (accountManager != null) {
            String currentActiveAccount = accountManager.getCurrentActiveAccount();
            // A blank or missing account name falls through to the placeholder, so this never
            // returns null.
            if (StringUtils.isNotBlank(currentActiveAccount)) {
                return currentActiveAccount;
            }
        }
        return "nouser";
    }

    @Override
    public String getYCookie() {

        IAccount account = getAccount();
        return account == null ? null : account.getYCookie();
    }

    @Override
    public String getTCookie() {

        IAccount account = getAccount();
        return account == null ? null : account.getTCookie();
    }

    @Override
    public String getV0BCookie() {
        // Read from the shared store rather than the account, so it can exist while no one is
        // signed in; getCookieJar uses it only alongside valid Y and T values.
        return SharedStore.getInstance().getString("v0b_cookie", null);
    }

    @Override
    public boolean isUserLoggedIn() {

        return accountManager != null && !Util.isEmpty(accountManager.getCurrentActiveAccount());
    }

    public IAccount getAccount() {

        // The account is looked up by the name from getUserName, which is the placeholder when no
        // account is active.
        return (getUserName() == null || accountManager == null) ? null :
                accountManager.getAccountSynchronized(getUserName());
    }

    //------------------------------------------------------------------------------
    // private methods
    //------------------------------------------------------------------------------

    private void handleSecurityException(SecurityException se) {

        // Logs the exception as handled instead of letting it propagate, then shows the same Toast
        // as for a missing manager.
        YCrashManager.logHandledException(se);
        notifyUserLoginNotPossible();
    }

    private void notifyUserLoginNotPossible() {

        Toast.makeText(getContext(), R.string.dpsdk_security_exception,
                Toast.LENGTH_LONG).show();
    }

    //------------------------------------------------------------------------------
    // AccountLoginListener
    //------------------------------------------------------------------------------

    private class AccountLoginListener implements IAccountLoginListener {

        @Override
        public void onAutoLoginSuccess(String yid) {

            // Goes through the inner onLoginSuccess, so the yid given here is replaced by the
            // current active account name.
            onLoginSuccess(yid);
        }

        @Override
        public void onLoginSuccess(String yid) {

            // Reports the manager's active account rather than the callback's yid; with a null
            // manager no success is reported.
            if (accountManager != null) {
                String username = accountManager.getCurrentActiveAccount();
                AccountSdkAccountManagerAdapter.this.onLoginSuccess(username);
            }
        }

        @Override
        public void onLoginFailure(int version, String message) {

            // The first argument becomes the base class's error code unchanged.
            AccountSdkAccountManagerAdapter.this.onLoginFailure(version, message);
        }
    }
}

package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Set;

/**
 * Run once at start-up on a worker thread: signed in accounts whose Y or T cookie is missing
 * (cleared on the app's first launch) get fresh cookies.
 */
public class FetchMissingCredentials implements Runnable {

    private static final String TAG = "FetchMissingCredentials";

    private final AccountManager mAccountManager;

    public FetchMissingCredentials(AccountManager accountManager) {
        mAccountManager = accountManager;
    }

    @Override
    public void run() {
        Set<IAccount> accounts = mAccountManager.getAllAccounts();
        if (accounts == null) {
            return;
        }
        for (IAccount account : accounts) {
            if (account.isLoggedIn() && (Util.isEmpty(account.getYCookie()) || Util.isEmpty(account.getTCookie()))) {
                try {
                    if (!account.refreshCookies()) {
                        Log.w(TAG, "Could not fetch the missing credentials of an account");
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "Fetching missing credentials failed", e);
                }
            }
        }
    }
}

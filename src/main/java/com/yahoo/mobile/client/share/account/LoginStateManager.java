package com.yahoo.mobile.client.share.account;

import com.yahoo.mobile.client.share.util.Util;

/**
 * Class for managing state of account being logged in.
 * Provides method shouldSignOutLastActiveAccount and callback onSwitchAccounts to help facilitate auto sign out of current account.
 */
public class LoginStateManager {
    private String mLastActiveAccountName;
    private Callback mCallback;
    private boolean mIsSingleUserConfig;

    /**
     * Constructs LoginStateManager with Callback parameter
     * @param callback
     */
    public LoginStateManager(Callback callback, boolean isSingleUserConfig) {
        // onSignedIn calls the callback without a null check, so it is required here.
        if (callback == null) {
            throw new IllegalArgumentException("SingleUserStateManager callback should not be null");
        }

        mCallback = callback;
        mIsSingleUserConfig = isSingleUserConfig;
        // With no last active account, shouldSignOutLastActiveAccount returns false until one is
        // set.
        mLastActiveAccountName = null;
    }

    /**
     * Set the last active account name. Typically accountName should correspond to {@link AccountManager#getCurrentActiveAccount()}.
     * This method is helpful in stashing state early-on so it can be used later when multiple accounts were created.
     * @param lastAccountName
     */
    public void setLastActiveAccountName(String lastAccountName) {
        mLastActiveAccountName = lastAccountName;
    }

    /**
     * Returns whether it's required to sign out last active account
     * @return true in single user configuration if lastActiveAccountName is not empty and is different from currentAccountName (meaning caller is signing into new account)
     */
    public boolean shouldSignOutLastActiveAccount(String currentAccountName) {
        // Returns true only in single-user mode with two different non-empty names. For example,
        // last "a" and current "b" gives true, while last "" or the same name gives false.
        boolean shouldSwitchAccounts = false;
        if (mIsSingleUserConfig && !Util.isEmpty(mLastActiveAccountName) && !Util.isEmpty(currentAccountName)
                && !mLastActiveAccountName.equals(currentAccountName)) {
            shouldSwitchAccounts = true;
        }
        return shouldSwitchAccounts;
    }

    /**
     * To be called after an account is successfully signed in
     * @param signedInAccountName
     */
    public void onSignedIn(String signedInAccountName) {
        // The stored previous name is not updated here. Repeated calls with the same new account
        // keep firing onSwitchAccounts until setLastActiveAccountName is called.
        if (shouldSignOutLastActiveAccount(signedInAccountName)) {
            mCallback.onSwitchAccounts(mLastActiveAccountName, signedInAccountName);
        }
    }

    interface Callback {
        void onSwitchAccounts(String previousActiveAccount, String currentActiveAccount);
    }
}

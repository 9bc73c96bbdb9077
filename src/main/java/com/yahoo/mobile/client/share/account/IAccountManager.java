package com.yahoo.mobile.client.share.account;

import android.app.Activity;

import java.util.Collection;
import java.util.Set;

/**
 * Provides a number of interfaces for:
 * 
 * - Getting the account instances (Multiple Account Support)
 * - Signing in and out
 * 
 */
public interface IAccountManager {
    
    /**
     * Signs in with the given Yahoo id and authorization scopes.
     * 
     * @param activity The calling activity.
     * @param yid the string of the Yahoo id. Can be one of the alternate user names, as such email,
     *        mobile number, etc.
     * @param scopes authorization scopes.
     * @param listener listener interface
     */
    void signIn(Activity activity, String yid, Collection<String> scopes, IAccountLoginListener listener);

    /**
     * Returns the account for the given user name.
     * 
     * @param username
     * @return
     */
    IAccount getAccountSynchronized(String username) throws IllegalArgumentException;

    /**
     * Returns B cookie
     * 
     * @return
     * @deprecated
     */
    @Deprecated
    String getBCookie();

    /**
     * Sign out a user from application manager
     * 
     * @param username
     * @param clearAccount whether to clear the stored account data
     * @throws IllegalArgumentException
     * @deprecated
     */
    @Deprecated
    public void signOut(String username, boolean clearAccount) throws IllegalArgumentException;

    /**
     * Returns the pending notification presenter.
     * 
     * @deprecated 
     */
    @Deprecated
    PendingNotificationPresenter getPendingNotificationPresenter();

    /**
     * Returns all accounts.
     * @return
     */
    public Set<IAccount> getAllAccounts();

    /**
     * Gets the current account.
     * @return
     */
    public String getCurrentActiveAccount();
}

package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.app.Activity;

import com.yahoo.mobile.client.share.account.AccountLoginHelper.LoginErrorException;
import com.yahoo.mobile.client.share.account.AccountLoginHelper.LoginState;
import com.yahoo.mobile.client.share.account.AccountLoginTask.ILoginTask;

/**
 * A username that was exchanged for a YID during login is written back with updateUserName. After
 * that, getUserName returns the name the user entered, while getAccountName keeps the base id. The
 * login task passes getYID() to its success listeners. Its cancel handler signs the account out
 * only when isLoggedIn() is true. The task also casts the result of getAccountSynchronized to
 * AccountManager.Account, so implementations used there must be that class.
 */
public interface IAccount {

    /**
     * Returns the account name, which maybe different fromthe user name. For instance, users can log in with alternative user name
     * (like email or phone number) but their account name is still their base yahoo id.
     * 
     * @return
     */
    public String getAccountName();

    /**
     * Returns user name; usually it's yahoo id.
     * 
     * @return
     */
    public String getUserName();

    /**
     * Returns user's given name.
     * 
     * @return
     */
    public String getFirstName();

    /**
     * Returns user's last name.
     * 
     * @return
     */
    public String getLastName();

    /**
     * Returns the URL for this user's profile image.
     * 
     * @return
     */
    public String getImageUri();

    /**
     * Returns user's guid.
     * 
     * @return
     */
    public String getGUID();

    /**
     * Returns user's Yahoo id, can be empty for non-linked accounts.
     * 
     * @return YID
     */
    public String getYID();

    /**
     * Returns Y cookie
     * 
     * @return
     */
    public String getYCookie();

    /**
     * Returns T cookie
     * 
     * @return
     */
    public String getTCookie();

    /**
     * Returns SSL cookie
     * 
     * @return
     */
    public String getSSLCookie();

    /**
     * Returns the token
     * 
     * @deprecated
     * @return
     */
    @Deprecated
    public String getToken();

    /**
     * Returns scrumb
     * 
     * @return
     */
    public String getScrumb();

    /**
     * Returns tcrumb
     * 
     * @return
     */
    public String getTcrumb();

    public String getCrumb();

    public long getCookieExpiredTime();

    /**
     * Returns a combined Y and T cookies.
     * 
     * @return
     */
    public String getFormattedYTCookie();

    /**
     * Returns whether a user has logged in.
     * 
     * @return
     */
    public boolean isLoggedIn();

    /**
     * Login this account.
     * 
     * @deprecated
     * @param loginParam
     * @throws LoginErrorException
     */
    @Deprecated
    public LoginState login(String userName, String password, String loginParam, ILoginTask loginTask)
            throws LoginErrorException;

    /**
     * Clears all cache for this user
     * 
     */
    @Deprecated
    public void resetCache();

    /**
     * Displays an authorization activity when account cookie is expired.
     * 
     * <p>
     * The operation might take sometime so UI should show some sort of loading indication. Currently, this method can only be called
     * from an activity so the app can carve out its own UI for authorization.
     * </p>
     * 
     * @param activity the activity that the authorization activity will attach to.
     */
    public void displayAuthorizationActivity(Activity activity);

    /**
     * Refreshes cookies. This is a blocked operation; UI should call it in background.
     * 
     * @return true if succeeded
     */
    public boolean refreshCookies();

    /**
     * Refreshes cookies.
     * 
     * @param listener the callback interface to invoke when executed the refresh cookies on server. The 'onCookieUpdated' will
     *        not be invoked if the listener is null.
     */
    public void refreshCookies(IAccountCookieExpiredListener listener);

    /**
     * @deprecated
     * @param token
     * @return the generated account info
     * @throws LoginErrorException
     */
    @Deprecated
    public AccountManager.Account exchangeToken(String token) throws LoginErrorException;

    /**
     * @deprecated
     */
    @Deprecated
    public void removeAccount();

    /**
     * @deprecated
     */
    @Deprecated
    public void resetAccount(boolean useDB, String login_cap);

    /**
     * @return log-in result
     * @deprecated
     */
    @Deprecated
    public LoginState getLoginState();

    /**
     * @param username
     * @deprecated
     */
    @Deprecated
    public void updateUserName(String username);

    /**
     * @return
     * @deprecated
     */
    @Deprecated
    public Account getAccount();

    /**
     * @return
     * @deprecated
     */
    @Deprecated
    public String getPendingNotification();
}

/*
 * Tracks the user signed in to the shared account manager and keeps two caches of that user: a map
 * of full account objects keyed by account name, and a lighter SAccount held in a field and
 * persisted in prefs. Login state is checked on each call by asking the manager for a non-empty
 * current account name. doAppInit must run before crumb refresh, renewal or the authorization
 * screen, because getYahooAuthFull throws when a user is logged in but the map lacks the account.
 * Login either fetches the account in the background or opens the sign-in screen and parks the
 * listener for onActivityResult; logout signs out and empties both caches.
 */
package com.yahoo.citizen.android.core.account;

import android.app.Activity;
import android.content.Intent;

import com.zaldedex.sportacular.data.webdao.UserWebDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.ContextAsyncTask;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnauthorizedYahooResponseException;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles the Yahoo! account of the current user: caching, login, logout and
 * crumb retrieval.
 */
@AppSingleton
public class YAuthService extends BaseObject {
    /**
     * Prefs key for the crumb string; refreshCrumb writes it and getCrumb reads it.
     */
    private static final String PREFSKEY_CRUMB = "crumb_key";
    /**
     * Prefs key for the persisted SAccount, which survives process restarts while the account map
     * does not.
     */
    private static final String PREFSKEY_CACHED_SACCOUNT = "CACHED_SACCOUNT";

    private final Lazy<CSApplicationBase> mApp = Lazy.attain(this, CSApplicationBase.class);
    private final Lazy<GenericAuthService> gAuth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<SqlPrefs> prefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<UserWebDao> userWebDao = Lazy.attain(this, UserWebDao.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);

    private String mAppId;
    private AccountManager mAcctMgr;
    /**
     * Full accounts by account name; only fetchYahooAccountNMT adds entries, and only doLogout
     * clears them. A concurrent map is needed because fetchYahooAccount adds entries from its
     * background task while other methods read the map.
     */
    private final Map<String, IAccount> l1Accounts = new ConcurrentHashMap<String, IAccount>();

    /**
     * In-memory copy of the persisted SAccount, loaded lazily from prefs, replaced on each
     * successful fetch and nulled on logout.
     */
    private SAccount sAccount = null;
    /**
     * Listener parked by the sign-in branches of doLogin and doReLogin for onActivityResult; only
     * a failed result clears it.
     */
    private OnLoginFinishedListener onActivityResultLoginListener = null;

    public static class UnmergedYahooException extends Exception {
        public UnmergedYahooException(String message) {
            super(message);
        }
    }

    @LazyInject
    protected void fuelInit() {
        // Any failure here is only logged, leaving mAppId or mAcctMgr null for every later call
        // that reads them.
        try {
            mAppId = ApplicationBase.getStringConfig("APP_ID_LOGIN");
            mAcctMgr = AccountManager.getInstance(mApp.get());
        }

        catch(Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Loads the current account into the cache. If no cached SAccount exists,
     * the account is fetched synchronously, which performs a network request
     * and thus is only allowed when allowNetwork is true.
     * 
     * @throws Exception
     */
    public void doAppInit(boolean allowNetwork) throws Exception {
        // With no logged-in user there is nothing to load, so the method returns without error.
        if(isYahooAuthPresent()) {
            String currentActiveAcctName = mAcctMgr.getCurrentActiveAccount();
            SAccount cachedSAccount = readSAccountFromCache();

            // No SAccount means a blocking network fetch; for example, a first launch with
            // allowNetwork false throws IllegalStateException instead.
            if(cachedSAccount == null) {
                IAccount acct = l1Accounts.get(currentActiveAcctName);
                if(acct == null) {
                    if(allowNetwork) {
                        fetchYahooAccountNMT(currentActiveAcctName);
                    }

                    else {
                        throw new IllegalStateException("Yahoo Account not cached but network is not allowed");
                    }
                }
            }

            else {
                // The SAccount can come from prefs while the account map is empty after a restart,
                // so the full account is fetched in the background with no listener, and doAppInit
                // returns before it arrives.
                IAccount acct = l1Accounts.get(currentActiveAcctName);
                if(acct == null) {
                    fetchYahooAccount(currentActiveAcctName, null);
                }
            }
        }
    }

    public void displayAccountKeyActivity(Activity activity) {
        // getYahooAuthFull returns null only when nobody is logged in; a logged-in user with no
        // cached account makes it throw instead.
        IAccount yahooAuth = getYahooAuthFull();
        if(yahooAuth != null)
            yahooAuth.displayAuthorizationActivity(activity);
        else
            SLog.e(new IllegalStateException("displayAccountKeyActivity called with no yahoo auth present"));
    }

    public boolean needsMerge() {
        boolean isYahooAuthPresent = isYahooAuthPresent();
        // A null user auth info counts as unmerged.
        boolean isTempUserMerged = gAuth.get().getUserAuthInfo() != null && gAuth.get().getUserAuthInfo().isMerged();

        // Example: a logged-in user whose auth info is null logs UnmergedYahooException and
        // returns true; a logged-out user always gets false.
        if(isYahooAuthPresent && !isTempUserMerged) {
            SLog.e(new UnmergedYahooException("User is logged in but not merged"));
            return true;
        }
        return false;
    }

    /**
     * Keeps the account in memory and stores a copy in the prefs.
     */

    private void writeSAccountToCache(SAccount sAccount) {
        try {
            // The field is set before the prefs write, so if putObject throws, the memory copy is
            // still current and the failure is only logged.
            this.sAccount = sAccount;
            prefs.get().putObject(PREFSKEY_CACHED_SACCOUNT, sAccount);
        }

        catch(Exception e) {
            SLog.e(e);
        }
    }

    private SAccount readSAccountFromCache() {
        try {
            // Returns null whenever nobody is logged in, even if prefs still hold an SAccount;
            // once loaded, the field is returned without reading prefs again.
            if(isYahooAuthPresent()) {
                if(sAccount == null)
                    sAccount = prefs.get().getObject(PREFSKEY_CACHED_SACCOUNT, SAccount.class);
                return sAccount;
            }
        }

        catch(Exception e) {
            SLog.e(e);
        }

        return null;
    }

    private void clearSAccountFromCache() {
        try {
            // The field is cleared first, so a failure while removing the prefs entry still drops
            // the in-memory copy.
            sAccount = null;
            prefs.get().removeFromUserPrefs(PREFSKEY_CACHED_SACCOUNT);
        }

        catch(Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Blocking fetch of the current user's Yahoo! account. May perform a
     * network request.
     * 
     * @return the account, or null if none was returned
     * @throws Exception
     */
    IAccount fetchYahooAccountNMT() throws Exception {
        String currentActiveAccount = mAcctMgr.getCurrentActiveAccount();
        return fetchYahooAccountNMT(currentActiveAccount);
    }

    private IAccount fetchYahooAccountNMT(String username) throws Exception {
        // Only a non-null result refreshes both caches; a null result returns null and leaves the
        // earlier map entry and SAccount untouched.
        IAccount acct = mAcctMgr.getAccountSynchronized(username, mAppId);
        if(acct != null) {
            l1Accounts.put(username, acct);
            writeSAccountToCache(SAccount.from(acct));
        }

        return acct;
    }

    /**
     * Fetches the account in the background and reports the result to the
     * listener, if any.
     */
    private void fetchYahooAccount(final String username, final OnLoginFinishedListener listener) {
        // The username travels through the task's args map under the key "username" and is read
        // back in doInBackground, whose local variable shadows the parameter.
        new ContextAsyncTask<YAuthService, IAccount>(this) {
            @Override
            protected IAccount doInBackground(YAuthService context, Map<String, Object> args) throws Exception {
                String username = (String)args.get("username");
                return YAuthService.this.fetchYahooAccountNMT(username);
            }

            @Override
            protected void onPostExecute(YAuthService context, Map<String, Object> args, final AsyncPayload<IAccount> payload) {
                // The notified flag stops a second call when the listener itself throws: the catch
                // then only logs. If reading the payload fails first, the listener gets that
                // exception.
                boolean notified = false;
                try {
                    if(payload.getException() != null) {
                        SLog.d("fetchYahooAccount had exception, calling onLoginFinished: %s", listener);
                        notified = true;
                        if(listener != null)
                            listener.onLoginFinished(null, payload.getException());
                    }

                    else {
                        // A fetch that yields no account and no exception is reported as
                        // onLoginFinished(null, null).
                        IAccount acct = payload.getData();
                        SLog.d("fetchYahooAccount no exception but got account, calling onLoginFinished: %s", listener);
                        notified = true;
                        if(listener != null)
                            listener.onLoginFinished(acct, null);
                    }
                }

                catch(Exception e) {
                    SLog.e(e);
                    SLog.d("fetchYahooAccount exception loading account, calling onLoginFinished: %s", listener);
                    if(listener != null && !notified)
                        listener.onLoginFinished(null, e);
                }
            }
        }.execute("username", username);
    }

    /**
     * Returns the cached SAccount of the current account, or null if no user
     * is logged in.
     */

    public SAccount getYahooAuth() {
        return readSAccountFromCache();
    }

    /**
     * Returns the cached full IAccount object of the current account. Use this
     * if you need cookie retrieval.
     * 
     * THIS ONLY works with logged in users on the current account
     */
    private IAccount getYahooAuthFull() {
        IAccount returnVal = null;
        String currentActiveAccountName = mAcctMgr.getCurrentActiveAccount();

        // A null name is looked up as "" because ConcurrentHashMap throws on null keys.
        returnVal = l1Accounts.get(currentActiveAccountName == null ? "" : currentActiveAccountName);
        // Example: logged in but not cached throws; logged out returns null without throwing.
        if(isYahooAuthPresent() && returnVal == null)
            throw new IllegalStateException("No account cached but user is logged in -- should call doAppInit");

        return returnVal;
    }

    /**
     * Returns the crumb stored in preferences, or null if not logged in.
     */
    public String getCrumb() {
        // Logout does not remove the crumb key; only the login check keeps the old value from
        // being returned.
        return isYahooAuthPresent() ? prefs.get().getString(PREFSKEY_CRUMB, null) : null;
    }

    public void refreshCrumb() throws Exception {
        SLog.d("YAUTH: refreshCrumb");
        if(!isYahooAuthPresent()) {
            SLog.d("YAUTH: refreshCrumb not loggedIn");
            throw new IllegalStateException("can't refresh crumb if not logged in");
        }

        SLog.d("YAUTH: refreshCrumb - loggedIn, getCrumb");
        // Network call using the full account's formatted cookie, so the account must already be
        // cached by doAppInit.
        String crumb = userWebDao.get().getCrumb(getYahooAuthFull().getFormattedYTCookie());
        // A reply of the literal text "null" is treated as unauthorized; the crumb is stored only
        // after this check, so a failure keeps the previous crumb.
        if(StrUtl.equals(crumb, "null")) {
            SLog.d("YAUTH: refreshCrumb - loggedIn, getCrumb=null");
            throw new UnauthorizedYahooResponseException("could not get crumb, bad y&t cookies?");
        }

        SLog.d("YAUTH: refreshCrumb - loggedIn, got crumb");
        prefs.get().putString(PREFSKEY_CRUMB, crumb);
    }

    /**
     * Attempts to renew the YAuth by refreshing the cookies. Returns true if
     * the refresh succeeded; otherwise a (re)login is started and false is
     * returned.
     * 
     * @throws Exception
     */
    boolean renewYahooAuth(Activity activity, OnLoginFinishedListener listener) throws Exception {
        SLog.d("YAUTH: renewYahooAuth");
        boolean hasAuth = false;
        if(isYahooAuthPresent()) {
            SLog.d("YAUTH: renewYahooAuth - loggedIn");
            // If the cookie refresh fails, GenericAuthService starts a forced re-login, which then
            // owns notifying the listener, and false is returned.
            if(!getYahooAuthFull().refreshCookies()) {
                SLog.d("YAUTH: renewYahooAuth - loggedIn - refresh failed - doLogin");

                gAuth.get().doReLogin(listener, true);
            }

            else {
                hasAuth = true;
                SLog.d("renewYahooAuth - loggedIn - refresh success");
            }
        }

        else {
            SLog.w("had no auth, forcing login");
            // doLogin with forceReLogin true and no user logged in always takes the sign-in
            // branch.
            doLogin(activity, listener, true);
        }

        return hasAuth;
    }

    /**
     * Returns true if the account manager has a current active account.
     */
    public boolean isYahooAuthPresent() {
        String currAccountName = mAcctMgr.getCurrentActiveAccount();
        // A null or empty current account name means logged out.
        return StrUtl.isNotEmpty(currAccountName);
    }

    // ///////////////////////////
    // LOGIN CODE
    // ///////////////////////////

    /**
     * If a user is logged in and not forced to log in again, the account is
     * fetched when not cached. A forced login of a logged-in user is not
     * supported. Otherwise the sign-in screen is shown and the listener is
     * notified from onActivityResult.
     */
    public void doLogin(final Activity activity, final OnLoginFinishedListener listener, boolean forceReLogin) {
        SLog.d("YAUTH: doLogin");
        try {
            SLog.d("YAUTH: doLogin forceLogin=%s, isLoggedIn=%s", forceReLogin, isYahooAuthPresent());
            // Three cases: logged in and not forced fetches the account if it is missing; logged
            // in and forced is rejected; logged out opens sign-in.
            if(!forceReLogin && isYahooAuthPresent()) {
                String currAccountName = mAcctMgr.getCurrentActiveAccount();
                IAccount acct = l1Accounts.get(currAccountName);
                // If the account is already cached, nothing happens and the listener is not
                // called.
                if(acct == null) {
                    SLog.d("YAUTH: doLogin forceLogin=%s, isLoggedIn=%s -- account is null -- fetch", forceReLogin, isYahooAuthPresent());
                    fetchYahooAccount(currAccountName, listener);
                }
            }

            else if(isYahooAuthPresent()) {
                SLog.d("YAUTH: doLogin forceLogin=%s, isLoggedIn=%s -- restart", forceReLogin, isYahooAuthPresent());
                // Only logs; no sign-in starts and the listener is not called.
                SLog.e(new UnsupportedOperationException("ForceLogin is no longer supported"));
            }

            else {
                SLog.d("YAUTH: doLogin forceLogin=%s, isLoggedIn=%s -- signIn listener=%s", forceReLogin, isYahooAuthPresent(), listener);
                // The listener must be stored before signIn so that onActivityResult can find it;
                // a later sign-in overwrites it.
                this.onActivityResultLoginListener = listener; // OnActivityResult
                // listens to this
                // response and checks
                mAcctMgr.signIn(activity, null);
            }

        }

        catch(Exception e) {
            // Failures are only logged; the listener is not told.
            SLog.e(e);
        }
    }

    /**
     * Unlike doLogin, the forced or logged-out path first logs out any current user through
     * GenericAuthService and then opens sign-in.
     */
    public void doReLogin(Activity activity, OnLoginFinishedListener listener, boolean forceReLogin) {
        try {
            if(!forceReLogin && isYahooAuthPresent()) {
                String currAccountName = mAcctMgr.getCurrentActiveAccount();	
                IAccount acct = l1Accounts.get(currAccountName);
	            if (acct == null) {
	                fetchYahooAccount(currAccountName, listener);
	            }
            }

            else {
            	if (isYahooAuthPresent()) {
            		// A null listener lets the logout finish without a callback.
            		gAuth.get().doLogout(null);
            	}

            	SLog.d("onActivityResultLoginListener was set in doReLogin: %s", listener);
            	this.onActivityResultLoginListener = listener; // OnActivityResult
            	// listens to this
            	// response and checks
            	mAcctMgr.signIn(activity, null);
            }

        }

        catch(Exception e) {
            SLog.e(e);
        }
    }

    public void doLogout(final OnLogoutFinishedListener listener) {
        Exception ex = null;
        try {
            // Looks up the manager again rather than using mAcctMgr.
            IAccountManager mgr = AccountManager.getInstance(mApp.get());
            String currActiveAccount = mgr.getCurrentActiveAccount();
            mgr.signOut(currActiveAccount, true);
            // Caches are cleared only after signOut returns; if signOut throws, both caches stay
            // and the exception goes to the listener.
            clearSAccountFromCache();
            l1Accounts.clear();
        }

        catch(Exception e) {
            SLog.e(e);
            ex = e;
        }

        finally {
            // The listener is called exactly once, with null on success.
            if(listener != null)
                listener.onLogoutFinished(ex);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            SLog.d("AUTH onActivityResult requestCode: %s, resultCode: %s, listener: %s", requestCode, resultCode, this.onActivityResultLoginListener);

            // Only request code 921 is handled; other results return without any effect.
            if(requestCode == 921) {
                mTracker.get().logEventUserAction("authLoginResult", "result", resultCode);
                // GOOD RESULT CODE
                if(resultCode == Activity.RESULT_OK) {
                    SLog.d("AUTH all good result code");

                    IAccount acct = l1Accounts.get(mAcctMgr.getCurrentActiveAccount());
                    SLog.d("AUTH onActivityResult - account is null - onActivityResultLoginListener: %s", onActivityResultLoginListener);
                    // The parked listener is handed to the background fetch, which reports the
                    // outcome; the field is not cleared on this path.
                    fetchYahooAccount(mAcctMgr.getCurrentActiveAccount(), this.onActivityResultLoginListener);
                }

                // BAD RESULT CODE -- if the user is merged but has no yahoo
                // auth, reset the user
                else {
                    try {
                        // A null user auth info throws here; the inner catch logs it, and the
                        // listener is still notified below.
                        if(gAuth.get().getUserAuthInfo().isMerged() && !isYahooAuthPresent()) {
                            SLog.e(new Exception("sign in failed and current user is merged but has no yahoo auth, resetting user."));
                            gAuth.get().invalidateAnonymousLogin();
                            mApp.get().restartApp();
                        }

                    }

                    catch(Exception e) {
                        SLog.e(e);
                    }

                    // The listener is notified once and cleared, so a later result cannot call it
                    // again.
                    if(onActivityResultLoginListener != null) {

                        SLog.d("AUTH calling onLoginFinished onActivityResultLoginListener: %s", this.onActivityResultLoginListener);
                        onActivityResultLoginListener.onLoginFinished(null, new Exception("Login Failed w/ ResultCode: " + resultCode));
                        onActivityResultLoginListener = null;
                    }

                }
            }
        }

        catch(Exception e) {
            SLog.e(e);

            // The listener is notified but not cleared here, and the inner try stops an exception
            // thrown by the listener from escaping.
            try {
                if(onActivityResultLoginListener != null) {
                    SLog.d("AUTH exception: calling onLoginFinished onActivityResultLoginListener: %s", this.onActivityResultLoginListener);
                    onActivityResultLoginListener.onLoginFinished(null, e);
                }
            }

            catch(Exception e1) {
                SLog.e(e1);
            }
        }
    }
}

/*
 * Tracks the app's signed-in account and pushes its cookies to the places that send requests.
 * getInstance gives one shared instance over the application context, which lazily wraps the
 * shared AccountManager and caches the current active account. login and tryAutoLogin reach
 * onPostLogin, which builds Y, T and B cookies from the account, installs them in the WebView
 * cookie store, the YI13N and AppManager jars and the Volley queue, then refreshes the database
 * helper. logout signs out, drops the cached account and falls back to a jar with only B. login
 * and logout notify registered listeners after this work; tryAutoLogin's already-signed-in path
 * does not.
 */
package com.yahoo.doubleplay.auth;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.doubleplay.store.sqlite.DbHelperFactory;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountImplicitLoginListener;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.common.http.VolleyQueueManager;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.AppManager;
import com.yahoo.mobile.common.util.CookieHelper;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.uda.yi13n.YI13N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoublePlayAccountManager {
    private static final String TAG = "HomerunAccountManager";

    public interface Listener {
        void onLogin(String yid);

        void onLogout();
    }

    public final Context appContext;
    private IAccount account;
    private AccountManager accountManager;
    private final List<Listener> listeners = new ArrayList<Listener>();
    private static DoublePlayAccountManager instance;

    public DoublePlayAccountManager(
            Context appContext)
    {
        this.appContext = appContext;
    }

    /**
     * Synchronized so concurrent first calls build one instance; it keeps the application context,
     * so no activity is held by the singleton.
     */
    public static synchronized DoublePlayAccountManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DoublePlayAccountManager(ctx.getApplicationContext());
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Removes every entry identical (==) to the listener; stepping i back rechecks the element
     * that shifted into the removed slot, so adjacent duplicates are all removed.
     */
    public void removeListener(Listener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                i--;
            }
        }
    }

    /**
     * Caches the first non-null lookup; with no active account name it returns null and tries
     * again on the next call.
     */
    public IAccount getAccount()
    {
        if (account == null) {
            String username = getAccountManager().getCurrentActiveAccount();
            if (StringUtils.isNotBlank(username)) {
                account = getAccountManager().getAccountSynchronized(username);
            }
        }
        return account;
    }

    /**
     * Returns true only when the cached account is already logged in; otherwise it starts an
     * implicit sign-in and returns false at once, and a later success goes through login, while
     * failures are ignored.
     */
    public boolean tryAutoLogin()
    {
        final IAccount account = getAccount();
        if (account != null && account.isLoggedIn()) {
            onPostLogin(account.getUserName());
            return true;
        } else {
            getAccountManager().signIn(new IAccountImplicitLoginListener() {
                @Override
                public void onLoginSuccess(String yid) {
                    DoublePlayAccountManager.this.login(yid);
                }

                @Override
                public void onLoginFailure(int errorCode, String errorMsg) {
                }
            });

            return false;
        }
    }

    /**
     * Checks the AccountManager's active account name, not the cached account.
     */
    public boolean isUserLoggedIn() {
        return !Util.isEmpty(getAccountManager().getCurrentActiveAccount());
    }

    /**
     * Does nothing when there is no account; the cache is cleared before onPostLogout, so its
     * getAccount call looks the account up again rather than reusing the signed-out one.
     */
    public void logout()
    {
        final IAccount account = getAccount();
        if (account != null) {
            getAccountManager().signOut(account.getYID(), true);
            this.account = null;

            onPostLogout();
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        }
    }

    /**
     * Cookies and the database helper are updated before any listener runs.
     */
    public void login(String yid)
    {
        Log.d(TAG, "login");
        onPostLogin(yid);
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onLogin(yid);
            }
        }
    }

    public AccountManager getAccountManager() {
        if (accountManager == null) {
            accountManager = AccountManager.getInstance(appContext);
        }
        return accountManager;
    }

    /**
     * Resets cookies to the stored v0 B cookie alone, then cancels saved-items and news feed
     * requests.
     */
    private void onPostLogout() {
        String bCookie = SharedStore.getInstance().getString("v0b_cookie", null);
        setBCookie(bCookie);

        DbHelperFactory.updateDbHelper(getAccount());
        VolleyQueueManager.cancelRequest("SAVED");
        VolleyQueueManager.cancelOngoingNewsFeedRequest();
    }

    /**
     * Gives the same map to YI13N, AppManager and the Volley queue.
     */
    private void setCookieJar(HashMap<String, String> cookie) {
        YI13N.getInstance().setCookieJar(cookie);
        AppManager.getInstance().setCookieJar(cookie);
        VolleyQueueManager.getInstance().setCookies(cookie);
    }

    public HashMap<String, String> getCookieJar(String yahooId) {
        // Replaces the cached account with the one for yahooId.
        account = getAccountManager().getAccountSynchronized(yahooId);
        String yCookie = account.getYCookie();
        String tCookie = account.getTCookie();
        HashMap<String, String> cookie = new HashMap<String, String>();
        // Both Y and T must be longer than 2 characters, else an empty map is returned; the first
        // two characters are dropped, so "xxabc" becomes "abc", and B is added only alongside
        // them.
        if (yCookie != null && yCookie.length() > 2 && tCookie != null && tCookie.length() > 2) {
            yCookie = yCookie.substring(2);
            tCookie = tCookie.substring(2);
            cookie.put("Y", yCookie);
            cookie.put("T", tCookie);
            String bCookie = SharedStore.getInstance().getString("v0b_cookie", null);
            if (bCookie != null)
            {
                bCookie += "; path=/; domain=.yahoo.com";
                cookie.put("B", bCookie);
            }
        }
        return cookie;
    }

    private void onPostLogin(String yid) {
        // An empty map skips every cookie store, but the database helper update and the feed
        // cancel still run.
        HashMap<String, String> cookie = getCookieJar(yid);
        if (!cookie.isEmpty()) {
            setCookieInCookieManager(cookie);
            setCookieJar(cookie);
            CookieHelper.setYTCookie(cookie);
        }

        DbHelperFactory.updateDbHelper(this.account);
        VolleyQueueManager.cancelOngoingNewsFeedRequest();
    }

    public void setBCookie(String bCookie)
    {
        HashMap<String, String> cookie = new HashMap<String, String>();

        if (bCookie != null) {
            // The same path and domain suffix used in getCookieJar is added here.
            cookie.put("B", bCookie + "; path=/; domain=.yahoo.com");
        }

        // Y/T cookies are cleared and the jar is replaced by one holding only B, if present,
        // leaving the signed-out state.
        CookieHelper.clearYTCookies();
        setCookieJar(cookie);
        setCookieInCookieManager(cookie);
    }

    public void setCookieInCookieManager(HashMap<String, String> cookie)
    {
        CookieSyncManager cookieSyncMgr = CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager = CookieManager.getInstance();

        for (Map.Entry<String, String> entry : cookie.entrySet())
        {
            cookieManager.setCookie(
                    "http://www.yahoo.com/", entry.getKey() + "=" + entry.getValue());
        }

        cookieSyncMgr.sync();
    }

    /**
     * The v4 B cookie comes from AccountManager, while the v0 one is read from SharedStore under
     * "v0b_cookie" and may be null.
     */
    public String getV4BCookie() {
        return getAccountManager().getBCookie();
    }

    public String getV0BCookie() {
        return SharedStore.getInstance().getString("v0b_cookie", null);
    }
}

package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

public class MiniBrowserHelper {
    private final Context context;
    
    public MiniBrowserHelper(Context context) {
        // Rejected up front because every load needs the context for cookies and starting the
        // activity.
        if (context == null) {
            throw new NullPointerException("Null Context");
        }
        this.context = context;
    }

    /**
     * Open a YMobile Mini-Browser with the provided url
     *
     * @param url the url to load in the browser
     */
    public void loadUrl(String url) {
        // With no account, loading clears all cookies.
        loadUrl(url, null);
    }
    
    /**
     * Open a YMobile Mini-Browser with the provided url
     *
     * @param url the url to load in the browser
     * @see YMobileMiniBrowserActivity
     */
    public void loadUrl(String url, boolean useLoggedInUser) {
        IAccount account = null;
        
        // An account is looked up only when asked for and an active account exists. Otherwise the
        // load proceeds as logged out.
        if(useLoggedInUser) {
            AccountManager accountMgr = AccountManager.getInstance(context);
            String currentActiveAccount = accountMgr.getCurrentActiveAccount();
            if (currentActiveAccount != null) {
                account = accountMgr.getAccountSynchronized(currentActiveAccount);
            }
        }
        
        loadUrl(url, account);
    }

    /**
     * Open a YMobile Mini-Browser with the provided url
     *
     * @param url the url to load in the browser
     * @param account A logged in user for which cookies should be set
     * @see YMobileMiniBrowserActivity
     */
    public void loadUrl(String url, IAccount account) {
        // A null url does nothing: no analytics event, no cookie change, no activity.
        if (url != null) {
            String action = "sbsdk_sidebar_browser";
            String subaction = null;
            String label = null;
            Analytics.getInstance().logEvent(action, subaction, Analytics.Action.TAP, label, url);

            // Created on the application context before cookies are changed, so sync can persist
            // them.
            CookieSyncManager cookieSyncMgr = CookieSyncManager.createInstance(
                    context.getApplicationContext());
            CookieManager cookieMgr = CookieManager.getInstance();
            
            if (account != null && account.isLoggedIn()) {
                // getYCookie and getTCookie must be non-null. Each is prefixed with its name when
                // missing, so setCookie gets name=value pairs.
                String ycookie = account.getYCookie();
                if (!ycookie.startsWith("Y=")) {
                    ycookie = "Y=" + ycookie;
                }
                
                String tcookie = account.getTCookie();
                if (!tcookie.startsWith("T=")) {
                    tcookie = "T=" + tcookie;
                }
                
                cookieMgr.setCookie(url, ycookie);
                cookieMgr.setCookie(url, tcookie);
            } else {
                // Removes every cookie, not just the Y and T cookies, so no earlier session is
                // carried into the browser.
                cookieMgr.removeAllCookie();
            }
            
            // Synced before the activity starts, so the page loads with the updated cookies.
            cookieSyncMgr.sync();
            
            context.startActivity(YMobileMiniBrowserActivity.getIntent(context, url));
        }
    }
}

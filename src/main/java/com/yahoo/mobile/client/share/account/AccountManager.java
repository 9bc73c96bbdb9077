/*
 * Manages device accounts for the app through a lazily created, process-wide singleton. Per-user
 * Account objects are cached and backed by the Android AccountManager, which holds each account's
 * login state, token, cookies, crumbs and profile fields as user data; the shared F and FS cookies
 * live in shared preferences. Sign-in either tries a zero-tap login with a stored token or opens
 * SSO or web sign-in activities. The login path runs through Account.login, where the token is
 * exchanged for credentials, and completeLogin, where cookies are stored, the app id is registered
 * and push is subscribed. Y and T cookie changes are mirrored into the YIDCookie jar for one
 * tracking account, and two ConditionVariables make zero-tap login wait while F and FS cookies are
 * being requested from other apps by ordered broadcast.
 */
package com.yahoo.mobile.client.share.account;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YIDIdentity;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;
import com.yahoo.mobile.client.share.account.AccountLoginHelper.LoginErrorException;
import com.yahoo.mobile.client.share.account.AccountLoginHelper.LoginState;
import com.yahoo.mobile.client.share.account.model.CredentialsRequest;
import com.yahoo.mobile.client.share.account.model.CredentialsResponse;
import com.yahoo.mobile.client.share.account.model.GoodProfileResponse;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.accountmanager.AccountFilter;
import com.yahoo.mobile.client.share.accountmanager.AccountNetworkAPI;
import com.yahoo.mobile.client.share.accountmanager.AccountStringRequest;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountVolleyAPI;
import com.yahoo.mobile.client.share.accountmanager.Constants;
import com.yahoo.mobile.client.share.accountmanager.LinkedAccountRequestHandler;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.activity.AppLifecycleDetector;
import com.yahoo.mobile.client.share.activity.AppLifecycleHandler;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.activity.BaseWebViewActivity;
import com.yahoo.mobile.client.share.activity.DefaultPendingNotificationPresenter;
import com.yahoo.mobile.client.share.activity.PendingNotificationHandler;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;
import com.yahoo.mobile.client.share.activity.SignUpActivity;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.network.HttpConnException;
import com.yahoo.mobile.client.share.util.StringHelper;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.platform.mobile.crt.service.push.RTIPush;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig;
import com.yahoo.platform.mobile.crt.service.push.RTPushError;
import com.yahoo.platform.mobile.crt.service.push.RTPushService;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoginStateManager.Callback through onSwitchAccounts, which signs out the previously
 * active account as a non-user-initiated sign-out. The constructor is private, so the instance is
 * only reachable through getInstance.
 */
public final class AccountManager implements IAccountManager, LoginStateManager.Callback {

    /**
     * Static fields initialize in textual order, so LOGIN_ENV has to stay above LOGIN_SERVER and
     * EDIT_SERVER. initServer reads it while they are built; declared later, it would still be
     * null there and both hosts would get no environment prefix.
     */
    public static final String LOGIN_ENV = ApplicationBase.getStringConfig("LOGIN_ENVIRONMENT");
    /**
     * Host used by getLoginUrl. With LOGIN_ENVIRONMENT set to beta the host name gets a beta.
     * prefix; with any unlisted value it is used as given.
     */
    public static final String LOGIN_SERVER = initServer("login.yahoo.com");
    public static final String EDIT_SERVER = initServer("edit.yahoo.com");
    private static final String LOG_TAG = "AccountManager";
    /**
     * Same ordering rule as LOGIN_ENV: FALLBACK_ENV must be initialized before FALLBACK_SERVER,
     * because getFallbackServer reads it during static initialization.
     */
    public static final String FALLBACK_ENV = ApplicationBase.getStringConfig("FALLBACK_ENVIRONMENT");
    public static final String FALLBACK_SERVER = getFallbackServer();

    // Need this singleton lock for login and cancel login.
    private static final Object sLoginSync = new Object();
    /**
     * Static flag raised while a password sign-in is launched to obtain a scrumb, and cleared by
     * that flow's callbacks or by FetchScrumbTask. While it is true, Account.login adds
     * setFetchScrumb to the credentials request, and completeLogin stops at SCRUMB_FETCH instead
     * of marking the account logged in.
     */
    private static boolean sNeedScrumb = false;

    /**
     * Assigned by getInstance, and again inside the constructor before its cookie-refresh and
     * prefetch steps. getInstance calls reached from those steps on the constructing thread
     * therefore get this object instead of building a second one.
     */
    private static AccountManager sInstance; // Singleton implementation
    private Context mAppContext;
    private final String mAppVer;
    private String mAppId;
    private boolean mMandatorySignIn;
    private boolean mSingleUser;
    private android.accounts.AccountManager mAndroidAccMgr;
    /**
     * Account objects keyed by the name passed to getAccountSynchronized, which locks on this map
     * for lookup and insert. Account.updateAccountData and resetCache evict single entries, and
     * Account.removeAccount clears it all; after that the next lookup builds a fresh Account that
     * rereads its device data.
     */
    private AccountCacheMap mAccountsCache;
    private final String mSrcId;
    private final String mSrcVer;
    /**
     * Login tasks started by zero-tap logins, keyed by user name. tryAutoLogin's main-thread
     * runnable puts an entry and clearLoginTaskForAccount removes it.
     */
    private Map<String, AccountLoginTask> mZeroTapAccountMap;
    /**
     * Listener given to the four-argument signIn. ZeroTapLoginListener and
     * notifyListenerAccountLoggedIn report to it once and then clear it through
     * resetLoginListener.
     */
    private IAccountLoginListener mListener;
    private AccountNetworkAPI mAccountNetworkAPI;
    private PushManager mPushManager;
    private PendingNotificationPresenter mPendingNotificationPresenter;
    /**
     * Gate for the F cookie request to other apps. It is open by default, closed by updateCookie
     * while a request is outstanding, and opened again in its result receiver. Zero-tap login
     * blocks on it and on mFSCookieCV before logging in.
     */
    private ConditionVariable mFCookieCV;
    private ConditionVariable mFSCookieCV;
    private CallbackManager mCallbackManager;
    private IAccountCustomizedSignUpListener mCustomizedSignUpListener;
    private IAccountCookieExpiredListener mAccountCookieExpiredListener;
    /**
     * Name of the account whose Y and T cookies are currently in the YIDCookie jar. Renewal and
     * reset in setYTCookiesInCookieJar act only when the given id equals this value, so a refresh
     * for another account cannot overwrite or clear the jar.
     */
    private String mCurrentTrackingAccount;
    private IExchangeYid mExchangeYidInterface;
    private static ICustomBackgroundProvider sCustomBackgroundProvider;

    /**
     * Maps LOGIN_ENV onto a host. alpha, bvt, beta and gamma prepend that word and a dot; test
     * swaps in a fixed host whatever the argument; an empty or unrecognized value returns the
     * argument unchanged. For example, gamma turns the edit host into that host with a gamma.
     * prefix.
     */
    private static String initServer(String server) {
        String retServer = server;

        if (!Util.isEmpty(LOGIN_ENV)) {
            if ("alpha".equals(LOGIN_ENV)) {
                retServer = "alpha." + server;
            } else if("bvt".equals(LOGIN_ENV)) {
                retServer = "bvt." + server;
            } else if("beta".equals(LOGIN_ENV)) {
                retServer = "beta." + server;
            } else if("gamma".equals(LOGIN_ENV)) {
                retServer = "gamma." + server;
            } else if("test".equals(LOGIN_ENV)) {
                retServer = "markingparking.corp.sg3.yahoo.com";
            }
        }

        return retServer;
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    private LoginStateManager mLoginStateManager;

    /**
     * Built lazily without locking, so two threads calling this at once could each create one. The
     * single-user setting is captured at the first call.
     */
    public LoginStateManager getLoginStateManager() {
        if (mLoginStateManager == null) {
            mLoginStateManager = new LoginStateManager(this, isSingleUser());
        }

        return mLoginStateManager;
    }

    /**
     * Setup order matters. The AccountManager handle, cache, network API, both condition variables
     * and the callback manager are all created before initialize, because initialize may close a
     * condition variable, reads accounts through the cache and subscribes them to push. Telemetry
     * times setup up to the active-account check, and the cold-start session is finished in both
     * branches below.
     */
    private AccountManager(Context context) {
        // Record how much time ASDK took to startup.
        TelemetrySession telemetrySession = TelemetrySession.getInstance(context);
        telemetrySession.start("asdk_cold_startup");
        telemetrySession.beginTimedEvent("asdk_setup_ms");
        Constants.init(context);

        mAppContext = context;
        mAppId = ApplicationBase.getStringConfig("APP_ID_LOGIN");
        mSrcId = ApplicationBase.getStringConfig("ACCOUNT_SDK_NAME");
        // Version string reported as srcv in prefetch URLs, and handed to AccountNetworkAPI
        // together with the source name, app id and app version.
        mSrcVer = "3.6.5";
        mMandatorySignIn = ApplicationBase.getBooleanConfig("ENABLE_MANDATORY_SIGNIN");
        mSingleUser = ApplicationBase.getBooleanConfig("ACCOUNT_SINGLE_USER");
        mAppVer = AccountUtils.getAppVersion(mAppContext);
        mAndroidAccMgr = android.accounts.AccountManager.get(context);
        mAccountsCache = new AccountCacheMap();
        mZeroTapAccountMap = new HashMap<String, AccountLoginTask>();
        // Create API objects
        mAccountNetworkAPI = new AccountNetworkAPI(mAppContext, mSrcId, mSrcVer, mAppId, mAppVer);
        mAccountNetworkAPI.init();
        // Both gates start open, so a zero-tap login only waits when updateCookie has an
        // outstanding request for that cookie.
        mFCookieCV = new ConditionVariable(true);
        mFSCookieCV = new ConditionVariable(true);
        // Initialize callback manager.
        mCallbackManager = new CallbackManager(mAppContext);

        initialize();
        // Published before the remaining steps, so code on this thread that reaches getInstance
        // from them gets this object. getCurrentActiveAccount below also makes the found account
        // the tracking account, or clears a stored name whose device account is gone.
        sInstance = this;

        // Record that ASDK setup is over.
        telemetrySession.endTimedEvent("asdk_setup_ms");
        // Fetch the current active account.
        String lCurrentUser = getCurrentActiveAccount();

        // If the account is active, refresh cookies.
        if (!Util.isEmpty(lCurrentUser)) {
            // Obtain the active account.
            IAccount lAccount = getAccountSynchronized(lCurrentUser);
            // Get the cookie expire time.
            long lExpire = lAccount.getCookieExpiredTime();
            // getCookieExpiredTime gives 0 when no expiry is stored, so an active account without
            // one satisfies the expiry check and gets a refresh.
            telemetrySession.addCustomParams("asdk_state", "logged_in");
            telemetrySession.finish();
            // If cookie has expired, refresh them.
            if (System.currentTimeMillis() >= lExpire) {
                // refreshCookies runs the token login on its own thread, so construction does not
                // wait on the network.
                lAccount.refreshCookies(mAccountCookieExpiredListener);
            }
        } else {
            // Check to see should we prefetch signin page
            boolean forceSignInPrefetch = ApplicationBase.getBooleanConfig("FORCE_SIGNIN_PREFETCH");
            // Prefetch sign in page on cold start
            if (mMandatorySignIn || forceSignInPrefetch) {
                // Reached only when no account is active and either mandatory sign-in or
                // FORCE_SIGNIN_PREFETCH is configured.
                prefetchSignInPage();
            }
            telemetrySession.addCustomParams("asdk_state", "logged_out");
            telemetrySession.finish();

        }
    }

    /**
     * Maps FALLBACK_ENV onto a host in the same way as initServer, but only bvt, beta, gamma and
     * test are matched. alpha, like any other value, leaves the default host.
     */
    private static String getFallbackServer(){
        String retServer = "fb.member.yahoo.com";

        if (!Util.isEmpty(FALLBACK_ENV)) {
            if("bvt".equals(FALLBACK_ENV)) {
                retServer = "bvt.fb.member.yahoo.com";
            } else if("beta".equals(FALLBACK_ENV)) {
                retServer = "beta.fb.member.yahoo.com";
            } else if("gamma".equals(FALLBACK_ENV)) {
                retServer = "gamma.fb.member.yahoo.com";
            } else if("test".equals(FALLBACK_ENV)) {
                retServer = "markingparking.corp.sg3.yahoo.com";
            }
        }

        return retServer;
    }

    /**
     * ACCOUNT_WEBLOGIN_URL is a format string whose first specifier receives LOGIN_SERVER, so the
     * environment prefix chosen at class load appears in every sign-in URL built here.
     */
    public static String getLoginUrl(){
        return String.format(ApplicationBase.getStringConfig("ACCOUNT_WEBLOGIN_URL"), LOGIN_SERVER);
    }

    public static boolean needScrumb() {
        return sNeedScrumb;
    }


    // Create Singleton instance, throws if context is null
    public static synchronized AccountManager getInstance(Context context) {
        // The method is synchronized, so concurrent first calls build a single instance, and a
        // null context throws before anything is created. The application context is stored, which
        // keeps activities from being held and satisfies the Application cast in initialize.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (sInstance == null) {
            sInstance = new AccountManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * A null service only logs and leaves any earlier PushManager in place. Otherwise a new
     * PushManager replaces the old one and every logged-in account is subscribed again. initialize
     * calls this once with the GCM channel.
     */
    public void setPushService(RTIPush pushService) {
        if (pushService == null) {
            Log.e(LOG_TAG,
                "setPushService(): Null push service - Unable to enable push for logged in users.");
        } else {
            mPushManager = new PushManager(mAppContext, pushService);
            watchNotificationsForLoggedInAccounts();
        }
    }

    private void watchNotificationsForLoggedInAccounts() {
        // getAllAccounts returns null, not an empty set, when the device holds no accounts of this
        // type, hence the null check. Accounts signed out for this app id are skipped, because
        // isLoggedIn also checks the valid app id list.
        Set<IAccount> allAccounts = getAllAccounts();

        if (allAccounts != null && !allAccounts.isEmpty()) {

            for (IAccount account : allAccounts) {

                if (account.isLoggedIn()) {
                    subscribeAccountToPush(account.getYID());
                }
            }

            Log.i(LOG_TAG, "Push Enabled for all the logged in users");
        }
    }

    public static ICustomBackgroundProvider getCustomBackgroundProvider() {
        return sCustomBackgroundProvider;
    }

    public String getAppSrc() {
        return mAppId;
    }

    public String getAppVer() { return mAppVer; }

    public String getSrc() {
        return mSrcId;
    }

    public String getSrcVer() {
        return mSrcVer;
    }

    public IAccountLoginListener getLoginListener() {
        return mListener;
    }

    public void resetLoginListener() {
        mListener = null;
    }

    public IAccountCustomizedSignUpListener getCustomizedSignUpListener() {
        return mCustomizedSignUpListener;
    }

    public boolean isSingleUser(){
        return mSingleUser;
    }


    /**
     * Run initialization steps.
     */
    private void initialize() {
        // If a F cookie does not exist, request it from other apps
        String fCookie = getFCookie();
        if (Util.isEmpty(fCookie)) {
            // With a null value, updateCookie closes mFCookieCV and broadcasts only the name, so
            // other apps can answer with their stored F cookie. Until the answer arrives, a
            // zero-tap login waits.
            updateCookie("fc", null);
        }

        // If a FS cookie does not exist, request it from other apps
        String fsCookie = getFSCookie();
        if (Util.isEmpty(fsCookie)) {
            // Same exchange for the FS cookie, gated by mFSCookieCV.
            updateCookie("fsc", null);
        }

        // Delete cookies on first app launch in order to force a fresh fetch of cookies and crumb
        if (firstLaunchOfApp()) {
            // firstLaunchOfApp clears its flag on the first call, so this wipe runs once until the
            // app's data is cleared. Crumbs, tokens and profile data are left in place; only the
            // five cookie keys are nulled.
            android.accounts.Account[] yahooAccounts = getAllAndroidAccounts();
            if (!Util.isEmpty(yahooAccounts)) {
                for (android.accounts.Account acc : yahooAccounts) {
                    mAndroidAccMgr.setUserData(acc, Constants.KEY_Y_COOKIE, null);
                    mAndroidAccMgr.setUserData(acc, Constants.KEY_T_COOKIE, null);
                    mAndroidAccMgr.setUserData(acc, Constants.KEY_SSL_COOKIE, null);
                    mAndroidAccMgr.setUserData(acc, Constants.KEY_T_COOKIE_EXPIRE, null);
                    mAndroidAccMgr.setUserData(acc, Constants.KEY_ALL_COOKIES, null);
                }
            }
        }

        // fetching missing credentials in background thread
        FetchMissingCredentials fetchMissingCredentials = new FetchMissingCredentials(this);
        // FetchMissingCredentials runs with this instance on a plain thread, in parallel with the
        // rest of construction.
        new Thread(fetchMissingCredentials).start();

        // Set push service
        setPushService(RTPushService.getInstance(mAppContext, RTPushConfig.MessagingChannel.GCM));

        // Register App lifecycle callbacks
        ((Application) mAppContext).registerActivityLifecycleCallbacks(
            new AppLifecycleDetector(new AppLifecycleHandler(new PendingNotificationHandler(this))));
    }

    /**
     * Prefetches the sign in page.
     */
    private void prefetchSignInPage() {
        // Get the current locale from the device
        Locale lCurrentLocale = Locale.getDefault();

        // Get the corresponding Yahoo mapping of the locale settings.
        AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(lCurrentLocale);

        // Builds the sign-in URL with the handoff URL, the language mapped from the default
        // locale, embed flags, the project id as ywa_id, and the app and SDK ids and versions. The
        // GET below sends the B, F and FS cookies and is marked cacheable, so its response can sit
        // in the request queue's cache.
        Uri uriString = Uri.parse(getLoginUrl())
                .buildUpon()
                .appendQueryParameter(".done", ApplicationBase.getStringConfig("HANDOFF_URL"))
                .appendQueryParameter("lang", intl.getLang())
                .appendQueryParameter("aembed", "1")
                .appendQueryParameter("ywa_id", YSNSnoopy.getInstance().getApplicationProjectId())
                .appendQueryParameter("appsrc", getAppSrc())
                .appendQueryParameter("appsrcv", getAppVer())
                .appendQueryParameter("src", getSrc())
                .appendQueryParameter("srcv", getSrcVer())
                .appendQueryParameter(".asdk_embedded", "1")
                .build();

        String partner = ApplicationBase.getStringConfig("ACCOUNT_SIGNIN_PARTNER");
        // ACCOUNT_SIGNIN_PARTNER is optional. buildUpon copies the existing query, so .partner is
        // appended after the other parameters.
        if (!Util.isEmpty(partner)) {
            uriString = uriString.buildUpon().appendQueryParameter(".partner", partner).build();
        }

        // Create a volley request for making prefetch request
        AccountStringRequest strReq = new AccountStringRequest(Request.Method.GET, uriString.toString(),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(LOG_TAG, "Prefetch successful");
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Prefetch failed
                Log.e(LOG_TAG, "Error during prefetch");

                // Get the redirect url sent back by the login server and perform the same thing there
                if (error != null && error.networkResponse != null &&
                    (error.networkResponse.statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || error.networkResponse.statusCode == HttpURLConnection.HTTP_MOVED_PERM)) {
                    // Only a 302 or 301 carrying a Location header leads to a second prefetch. Any
                    // other status, or an error without a network response, ends with the log line
                    // above.
                    String redirectURL = error.networkResponse.headers.get("location");
                    if (!Util.isEmpty(redirectURL)) {
                        // The redirect target is fetched once. prefetchRedirectUrl's own error
                        // listener only logs, so a further redirect is not followed.
                        prefetchRedirectUrl(redirectURL);
                    }
                }
            }
        }) {
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Cookie", getBCookieFCookieFSCookie());
                return params;
            }
        };

        // disable follow redirect
        strReq.setFollowRedirects(false);
        // Enable cache
        strReq.setShouldCache(true);
        // Adding request to request queue
        AccountVolleyAPI.getInstance(mAppContext).addToRequestQueue(strReq, LOG_TAG);
    }

    /**
     * Sends the same cookie-bearing, cacheable, non-redirecting GET as prefetchSignInPage to a
     * redirect target; both outcomes are only logged.
     */
    private void prefetchRedirectUrl(String url) {
        AccountStringRequest redirectReq = new AccountStringRequest(Request.Method.GET, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(LOG_TAG, "Prefetch redirect successful");
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(LOG_TAG, "Error during prefetch redirect");
            }
        }) {
            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Cookie", getBCookieFCookieFSCookie());
                return params;
            }
        };

        // disable follow redirect
        redirectReq.setFollowRedirects(false);
        // Enable cache
        redirectReq.setShouldCache(true);
        // Adding request to request queue
        AccountVolleyAPI.getInstance(mAppContext).addToRequestQueue(redirectReq, LOG_TAG);
    }

    /**
     * Get combined  cookies.
     *
     * @return String containing value ok cookies
     */
    public String getBCookieFCookieFSCookie() {
        // Each present cookie is followed by Constants.TOK_SEPARATOR, including the last one. With
        // only B and FS available, the result is the B string, a separator, the FS value and a
        // separator. With none, an empty string is returned, not null.
        String bCookie = getBCookie();
        String fCookie = getFCookie();
        String fsCookie = getFSCookie();

        StringBuilder cookieValues = new StringBuilder();
        if (!Util.isEmpty(bCookie)) {
            cookieValues.append(bCookie);
            cookieValues.append(Constants.TOK_SEPARATOR);
        }

        if (!Util.isEmpty(fCookie)) {
            cookieValues.append(fCookie);
            cookieValues.append(Constants.TOK_SEPARATOR);
        }

        if (!Util.isEmpty(fsCookie)) {
            cookieValues.append(fsCookie);
            cookieValues.append(Constants.TOK_SEPARATOR);
        }

        return cookieValues.toString();
    }

    /**
     * Updates a cookie shared with other Yahoo applications.
     *
     * @param cookieName  The name of the cookie to update.
     * @param cookieValue The value of the cookie: if set to null, the cookie will not be set but this function
     *                    will attempt to retrieve a cookie from other applications listening to the
     *                    same event.
     */
    private void updateCookie(final String cookieName, final String cookieValue) {

        // An empty name does nothing. With a value, the name and value are broadcast for other
        // apps and the receiver below ignores the result. Without a value, the matching condition
        // variable is closed first, and the receiver collects another app's answer.
        if (!Util.isEmpty(cookieName)) {

            if (Util.isEmpty(cookieValue)) {

                if ("fc".equals(cookieName)) {
                    // Closed before the broadcast goes out, so any zero-tap login started from now
                    // on waits in block() until the result receiver opens it again. Names other
                    // than fc and fsc touch no gate.
                    mFCookieCV.close();
                } else if ("fsc".equals(cookieName)) {
                    mFSCookieCV.close();
                }
            }

            // Create a receiver which will be called when the cookie exchange has been completed.
            BroadcastReceiver lReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Check if we need to retrieve a cookie value.
                    if (Util.isEmpty(cookieValue)) {

                        // If another application shared a cookie, this bundle has a key value with the cookie.
                        String cookie = getResultExtras(true).getString(cookieName);
                        // getResultExtras(true) yields an empty bundle when no app added extras,
                        // so the cookie read above is null when nobody answered. The gate opens
                        // whether or not a cookie came back, so waiting logins are released even
                        // when no app had one.
                        if ("fc".equals(cookieName)) {
                            mFCookieCV.open();
                        } else if ("fsc".equals(cookieName)) {
                            mFSCookieCV.open();
                        }
                        if (!Util.isEmpty(cookie)) {
                            // setCookie keeps the received value only if isValidCookies accepts
                            // it.
                            setCookie(cookieName, cookie);
                        }
                    }
                }
            };

            // Create bundle to send to other listeners
            Bundle initBundle = new Bundle();
            // Other apps find the cookie name under cn and, when a cookie is being shared, its
            // value under cv.
            initBundle.putString("cn", cookieName);
            if (!Util.isEmpty(cookieValue)) {
                initBundle.putString("cv", cookieValue);
            }

            Intent lAccountCookieChangeBroadcast = new Intent("com.yahoo.android.account.cookie");
            // An ordered broadcast limited to receivers holding the shared receiver permission
            // from Constants. Receivers can add the cookie to the result extras, which start as
            // initBundle. lReceiver runs last, on the main thread, since no scheduler handler is
            // given.
            mAppContext.sendOrderedBroadcast(lAccountCookieChangeBroadcast,
                Constants.YAHOO_APPS_RECEIVER_PERMISSION, lReceiver, null, Activity.RESULT_OK, null,
                initBundle);
        }
    }


    /**
     * @param name
     * @return Returns a Account stored in cache, null if no such Account in cache.
     */
    public IAccount getCachedAccount(String name) {
        // Plain lookup: unlike getAccountSynchronized it neither locks nor creates an Account, so
        // it returns null for names not loaded yet.
        return mAccountsCache.containsKey(name) ? mAccountsCache.get(name) : null;
    }

    /** Drops the cached copy of an account, so that its data is read again. */
    void clearCachedAccount(String name) {
        mAccountsCache.remove(name);
    }

    /**
     * Fetches Account from Android AccountManager and stores in local cache if Account wasn't found in cache.
     * Only for internal use. Throws IllegalArgumentException on incorrect arguments
     */
    @Override
    public IAccount getAccountSynchronized(String name) throws IllegalArgumentException {
        // The app id only takes part in validation, so mAppId must be non-empty or every lookup
        // through this overload throws.
        return getAccountSynchronized(name, mAppId);
    }

    /**
     * Validates whether AccountID and AppID are not Empty. Throws IllegalArgumentException if either of the arguments
     * are empty
     */
    private static void validateUsernameAndAppID(String yid, String appId) throws IllegalArgumentException {
        // Validate name
        if (Util.isEmpty(yid)) {
            // Null and empty names get distinct messages, and the same split is used for the app
            // id below.
            String errorMessage = (yid == null) ?
                "Username cannot be null" :
                "Username cannot be empty";
            throw new IllegalArgumentException(errorMessage);
        }

        // Validate appid
        if (Util.isEmpty(appId)) {
            String message = (appId == null) ?
                "APP ID cannot be null" :
                "APP ID cannot be empty";

            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Fetches Account from Android AccountManager and stores in local cache if Account wasn't found in local cache.
     * Only for internal use. Throws IllegalArgumentException on incorrect arguments
     */
    public IAccount getAccountSynchronized(String name, String pAppID) throws IllegalArgumentException {
        IAccount lAccount;

        // Validate username and app id
        validateUsernameAndAppID(name, pAppID);

        // Retrieve and return account if it exists in local cache
        synchronized (mAccountsCache) {
            // Lookup and insert share one lock, so two threads asking for the same name get the
            // same Account. The Account constructor, which reads the device account, runs while
            // the lock is held.
            lAccount = mAccountsCache.get(name);

            if (lAccount != null) {
                return lAccount;
            }

            // Since Account could not be found, create a new account
            lAccount = new Account(name);
            mAccountsCache.put(name, lAccount);
        }

        // Reached only for a newly created entry, since cache hits return above. A not-logged-in
        // account sends event 2, which changes the jar only if this name is the tracking account.
        if(!lAccount.isLoggedIn()){
            setYTCookiesInCookieJar(
                2,
                name,
                lAccount
            );
        }

        return lAccount;
    }

    @Override
    public String getBCookie() {
        String cookie = null;
        // The B cookie comes from the YIDCookie cache. When it is empty an event is logged and
        // null is returned; otherwise the value is prefixed as B=value.
        String bCookieValue = YIDCookie.getCachedBcookie();
        if (Util.isEmpty(bCookieValue)) {
            // Log that no B cookie is available
            AccountUtils.logEvent("asdk_ywa_null_bcookie", false, null);
        } else {
            // Prefix the value with the cookie name
            cookie = "B" + "=" + bCookieValue;
            Log.d(LOG_TAG, "BCookie received from YI13N");
        }
        return cookie;
    }

    public String getBCookieWithProperties() {
        String cookie = null;

        // Builds a Set-Cookie style string: B=value, then expires in EEE, dd MMM yyyy HH:mm:ss z
        // form, then path and domain, joined by Constants.TOK_SEPARATOR. The US locale keeps day
        // and month names in English whatever the device locale. Returns null when no cookie
        // object or value is cached.
        Cookie bCookieObject = YIDCookie.getCachedBcookieObject();
        if (bCookieObject != null && !Util.isEmpty(bCookieObject.getValue())) {
            String format = "EEE, dd MMM yyyy HH:mm:ss z";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);

            cookie = "B" + "=" + bCookieObject.getValue()
                + Constants.TOK_SEPARATOR + "expires=" + simpleDateFormat.format(bCookieObject.getExpiryDate())
                + Constants.TOK_SEPARATOR + "path=" + bCookieObject.getPath()
                + Constants.TOK_SEPARATOR + "domain=" + bCookieObject.getDomain();
        }

        return cookie;
    }

    public void setBCookie(String bCookie) {
        if (!Util.isEmpty(bCookie)) {
            // The parsed value is expected to carry its name, so the part after the first '=' is
            // the bare value; for B=abc=1 the split limit of 2 keeps abc=1. A value without '='
            // would make index 1 fail.
            Cookie parsedBCookie = AccountUtils.parseCookie("B", bCookie);
            String bCookieValue = parsedBCookie.getValue().split("=", 2)[1];
            YIDCookie.setPromotedv4Bcookie(bCookieValue, new YIDCookie.SnoopySetBcookieCallback() {

                @Override
                public void onCompleted(YSNSnoopyError error) {
                    if (error != null) {
                        EventParams eventParams = new EventParams();
                        // The error's enum ordinal is logged as a_err.
                        eventParams.addToStore("a_err", error.ordinal());
                        AccountUtils.logEvent("asdk_ywa_set_v4_bcookie_fail", false, eventParams);
                    } else {
                        Log.d(LOG_TAG, "B Cookie set in YI13N");
                    }
                }
            });
        }
    }

    public String getFCookie() {

        // Fetch the F cookie and check if it has the right format and date
        String fCookie = getFCookieWithProperties();
        String value = null;
        // Only a stored string that isValidCookies accepted is parsed; a missing or rejected
        // cookie yields null.
        if (!Util.isEmpty(fCookie)) {
            Cookie fCookieObj = AccountUtils.parseCookie("F", fCookie);
            value = fCookieObj.getValue();
        }

        return value;
    }

    public String getFCookieWithProperties() {
        // Shared preferences hold the full F cookie string under fc. The empty default, and
        // anything else isValidCookies rejects, comes back as null.
        String fCookie = mAppContext.getSharedPreferences(
            Util.getSharedPrefsId(), Context.MODE_PRIVATE).getString("fc", "");

        // If cookie is invalid, return null
        if (!AccountUtils.isValidCookies(fCookie)) {
            fCookie = null;
        }

        return fCookie;
    }

    public void setFCookie(String fCookie) {
        setCookie("fc", fCookie);
    }

    public String getFSCookie() {

        // Fetch the FS cookie and check if it has the right format and date
        String fsCookie = getFSCookieWithProperties();
        String value = null;
        // Same rule as getFCookie, reading the FS cookie stored under fsc.
        if (!Util.isEmpty(fsCookie)) {
            Cookie fsCookieObj = AccountUtils.parseCookie("FS", fsCookie);
            value = fsCookieObj.getValue();
        }

        return value;
    }

    public String getFSCookieWithProperties() {
        String fsCookie = mAppContext.getSharedPreferences(
            Util.getSharedPrefsId(), Context.MODE_PRIVATE).getString("fsc", "");

        // If cookie is invalid, return null
        if (!AccountUtils.isValidCookies(fsCookie)) {
            fsCookie = null;
        }

        return fsCookie;
    }

    public void setFSCookie(String fsCookie) {
        setCookie("fsc", fsCookie);
    }

    /**
     * Set F or FS cookie to shared preference.
     *
     * @param cookieName  F or FS cookie shared preference key
     * @param cookieValue F or FS cookie shared preference value
     */
    private void setCookie(String cookieName, String cookieValue) {
        // A non-empty name is required. A null or empty value is written too, and putString with
        // null removes the key, so callers can clear a cookie. A non-empty value that
        // isValidCookies rejects is dropped without notice. apply updates the in-memory
        // preferences at once and writes to disk later.
        if (!Util.isEmpty(cookieName) && (Util.isEmpty(cookieValue) || AccountUtils.isValidCookies(cookieValue))) {

            SharedPreferences pref = mAppContext.getSharedPreferences(
                Util.getSharedPrefsId(), Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            editor.putString(cookieName, cookieValue);
            editor.apply();
        }
    }

    /**
     * Signs-out the requested account. Note that this action is a cookie eraser for
     * the current account. But, the account
     * is not removed from the android client.
     */
    private void signOutCommon(final String name, final String appID, IAccount lAccount) {
        // The user name is read before resetAccount, so the SIGN_OUT result names the account even
        // though its cookies are cleared afterwards.
        String accountName = lAccount.getUserName();
        // Notify callback that signout has been performed
        getCallbackManager().notify(new com.yahoo.mobile.client.share.account.Result(
            com.yahoo.mobile.client.share.account.Result.Type.SIGN_OUT, 0, accountName));

        // If the account is the current active account, remove the active account as well.
        if (Util.isEqual(getCurrentActiveAccount(), lAccount.getAccountName())) {
            // Clearing the active account also resets the cookie jar and removes the stored active
            // name.
            setCurrentActiveAccount("");
        }

        // Unsubscribe account from push if push is enabled
        if (mPushManager != null) {
            // Skipped when setPushService never received a service.
            unsubscribeAccountFromPush(lAccount.getYID());
        }

        // Reset the account cookies and remove the app id
        lAccount.resetAccount(true, appID);
        // resetAccount above logs out only if this app id is in the account's valid list, and
        // because its flag is true it also drops the id from both stored lists. Putting the YID on
        // the zero-tap opt-out list stops getZeroTapAccount from choosing this account until
        // setZeroTapStatus(yid, true) is called.
        setZeroTapStatus(lAccount.getYID(), false);
        // Event 2 clears the jar only when name matches the tracking account; an active account
        // was already reset above.
        setYTCookiesInCookieJar(
            2,
            name,
            lAccount
        );
    }


    /**
     * Signs out yahoo account with the requested username.
     *
     * @param username     Yahoo username
     * @param userInitiated: true if SignOut was intentional from the client
     */
    @Override
    public void signOut(String username, boolean userInitiated) throws IllegalArgumentException {
        // Uses this app's own id.
        signOut(username, mAppId, userInitiated);
    }

    /**
     * Signs out yahoo account with the requested username and the APP Id.
     *
     * @param username     Yahoo username
     * @param appID        App ID
     * @param pUserInitiated: true if SignOut was intentional from the client
     */
    public void signOut(String username, String appID, boolean pUserInitiated)
        throws IllegalArgumentException {

        // User-initiated sign-outs map to code 1 and all others to 100; the code is logged as
        // a_err.
        if (pUserInitiated) {
            signOut(username, appID,
                1);
        } else {
            signOut(username, appID,
                100);
        }

    }

    public void signOut(String username, String appID,
                        int signoutCode) {

        // An empty appID falls back to mAppId. The event is logged only when signOutAccount
        // succeeded, with true as the second logEvent argument only for code 1.
        if (signOutAccount(username, Util.isEmpty(appID) ? mAppId : appID)) {

            EventParams eventParams = new EventParams();
            eventParams.addToStore("a_method", "signout_app");
            eventParams.addToStore("a_err", signoutCode);
            if (signoutCode == 1) {
                AccountUtils.logEvent("asdk_signout", true, eventParams,
                    3);
            } else {
                AccountUtils.logEvent("asdk_signout", false, eventParams,
                    3);
            }
        }
    }

    /**
     * Clears Account cookies
     * AppID which was used for creating account is untouched
     * Note this method uses getAccountSyncronize method which will create entry
     * in cache for the requested account.
     *
     * @return true on successful signout else false
     */
    private boolean signOutAccount(String name, String appID) {
        IAccount ac;
        try {
            // An empty name or app id throws here and is reported as false. Any other name gets a
            // cache entry, even one without a device account, and is then signed out.
            ac = getAccountSynchronized(name, appID);
        } catch (IllegalArgumentException exc) {
            return false;
        }
        signOutCommon(name, appID, ac);
        return true;
    }

    /**
     * Create/Update an account in Android AccountManager
     *
     * @param userName
     * @param password
     * @param param
     * @param isRenew
     * @param loginTask
     * @return
     * @throws LoginErrorException
     */
    public AccountLoginHelper.LoginState createOrUpdateAccount(String userName, String password, String param,
                                                               boolean isRenew, AccountLoginTask.ILoginTask loginTask) throws LoginErrorException {
        AccountLoginHelper.LoginState state;

        // A cancelled task gives FAILURE before the account is touched.
        if (loginTask != null && loginTask.isLoginCancelled()) {
            state = AccountLoginHelper.LoginState.FAILURE;
        } else {
            // Retrieve the account from local cache
            IAccount lAccount = getAccountSynchronized(userName);

            // An empty password fails unless this is a renewal. Account.login uses the password
            // only as a non-empty check when its device account was removed; otherwise the
            // credentials come from the stored token.
            if (Util.isEmpty(password) && !isRenew) {
                state = AccountLoginHelper.LoginState.FAILURE;
            } else {
                state = lAccount.login(userName, password, param, loginTask);
                // Set the cookies in the cookie jar so that YI13N can use it.
                if ((state != AccountLoginHelper.LoginState.SUCCESS) && (state != AccountLoginHelper.LoginState.SCRUMB_FETCH)) {
                    // SUCCESS and SCRUMB_FETCH use event 0, which makes this account the tracking
                    // account and pushes its Y and T cookies when both are present. Any other
                    // state uses event 2, which clears the jar only if this account was the
                    // tracking one.
                    setYTCookiesInCookieJar(
                        2,
                        lAccount.getYID(),
                        lAccount
                    );
                } else {
                    setYTCookiesInCookieJar(
                        0,
                        lAccount.getYID(),
                        lAccount
                    );
                }
            }
        }

        return state;
    }

    /**
     * Create / Update an account.
     *
     * @param slcc
     * @param slccLoginTask
     * @return
     * @throws IllegalArgumentException
     * @throws LoginErrorException
     */
    public String createOrUpdateAccount(String slcc, BaseWebViewActivity.SlccLoginTask slccLoginTask) throws IllegalArgumentException,
        LoginErrorException {
        // The SLCC string itself is the name under which getAccountSynchronized caches the Account
        // whose exchangeToken performs the exchange; the returned account carries the real YID.
        if (Util.isEmpty(slcc)) {
            throw new IllegalArgumentException("slcc can not be empty");
        }

        if (slccLoginTask == null) {
            throw new IllegalArgumentException("slccLoginTask can not be null");
        }

        String yid = null;
        // Cancellation is checked before and after the exchange. A cancel that arrives during it
        // removes the account just created and yields null.
        if (!slccLoginTask.isCancelled()) {
            // Retrieve the account from local cache
            IAccount account = getAccountSynchronized(slcc);
            Account newAccount = account.exchangeToken(slcc);
            if (slccLoginTask.isCancelled()) {
                // remove added account if full reg canceled
                if (newAccount != null) {
                    removeAccount(newAccount.getYID());
                }
            } else {
                if (newAccount != null) {
                    yid = newAccount.getYID();
                }
            }
        }
        // null when the task was cancelled at either check or when the exchange returned no
        // account.
        return yid;
    }

    /**
     * Applies a cookie jar event. Event 0 makes yahooId the tracking account and pushes its Y and
     * T cookies; 1 renews them only when yahooId is already tracked; 2 clears the jar and the
     * tracking id only when yahooId is tracked. Events 0 and 1 need both cookies and return early
     * without one, while event 2 ignores them. An empty id or null account only logs. For example,
     * event 1 for account b while a is tracked changes nothing.
     */
    private void setYTCookiesInCookieJar(final int trackingEventId, String yahooId, IAccount account) {

        if (account == null) {
            Log.e(LOG_TAG, "Unable to set YI13N cookie jar: the IAccount object is null.");
        } else {

            String yCookie = account.getYCookie();
            String tCookie = account.getTCookie();

            if (trackingEventId == 2) {
                yCookie = null;
                tCookie = null;
            } else {

                if (Util.isEmpty(yCookie)) {
                    Log.e(LOG_TAG, "Unable to set YI13N cookie jar: the Y cookie is either null or empty.");
                    return;
                }

                if (Util.isEmpty(tCookie)) {
                    Log.e(LOG_TAG, "Unable to set YI13N cookie jar: the T cookie is either null or empty.");
                    return;
                }
            }

            if (Util.isEmpty(yahooId)) {
                Log.e(LOG_TAG, "Unable to set YI13N cookie jar: the yahooId is either null or empty.");
                return;
            }

            String activeYahooId = getTrackingAccount();

            switch (trackingEventId) {

                case 0:

                    if (!Util.isEmpty(yCookie) && !Util.isEmpty(tCookie)) {
                        setTrackingAccount(yahooId);
                        updateYTCookiesInCookieJar(yCookie, tCookie, "NEW COOKIE");
                    }

                    break;

                case 1:

                    if (yahooId.equals(activeYahooId)) {
                        if (!Util.isEmpty(yCookie) && !Util.isEmpty(tCookie)) {
                            updateYTCookiesInCookieJar(yCookie, tCookie, "RENEW COOKIE");
                        }
                    }

                    break;

                case 2:

                    if (yahooId.equals(activeYahooId)) {
                        setTrackingAccount(null);
                        resetYTCookiesInCookieJar();
                    }

                    break;

                default:;
            }
        }
    }

    private String getTrackingAccount() {
        return mCurrentTrackingAccount;
    }

    private void setTrackingAccount(String account) {
        mCurrentTrackingAccount = account;
    }

    /**
     * Strips each cookie's name by splitting at the first '=', so Y=v=1&n=2 becomes v=1&n=2. Null
     * or empty values are handed to setCookieValue unchanged. setCurrentActiveAccount calls this
     * without checking the cookies first.
     */
    private void updateYTCookiesInCookieJar(final String yCookie, final String tCookie, String updateType) {
        String yCookieValue = yCookie;
        String tCookieValue = tCookie;

        if (!Util.isEmpty(yCookieValue)) {
            String[] yCookieArray = yCookieValue.split("=", 2);
            yCookieValue = yCookieArray[1];
        }

        if (!Util.isEmpty(tCookieValue)) {
            String[] tCookieArray = tCookieValue.split("=", 2);
            tCookieValue = tCookieArray[1];
        }

        YIDCookie.setCookieValue("Y", yCookieValue);
        YIDCookie.setCookieValue("T", tCookieValue);

        Log.d(LOG_TAG, "Updated Cookie Jar for type [ " + updateType + "] for account [" + getTrackingAccount() + "].");
    }

    private void resetYTCookiesInCookieJar() {
        YIDCookie.setCookieValue("Y", null);
        YIDCookie.setCookieValue("T", null);
        Log.d(LOG_TAG, "Reset Cookie Jar");
    }

    /**
     * Returns all Yahoo accounts
     */
    @Override
    public Set<IAccount> getAllAccounts() {
        Set<IAccount> set = null;
        // Every device account of the SDK type goes through getAccountSynchronized, so this fills
        // the cache. With no accounts the method returns null rather than an empty set.
        android.accounts.Account[] yahooAccounts = getAllAndroidAccounts();

        if (!Util.isEmpty(yahooAccounts)) {
            set = new HashSet<IAccount>();
            for (android.accounts.Account lAccount : yahooAccounts) {
                IAccount account = getAccountSynchronized(lAccount.name);
                set.add(account);
            }
            if (set.size() <= 0) {
                set = null;
            }
        }

        return set;
    }

    /**
     * Returns all Accounts
     */
    private android.accounts.Account[] getAllAndroidAccounts() {
        // Only accounts of Constants.ACCOUNT_TYPE are returned.
        return mAndroidAccMgr.getAccountsByType(Constants.ACCOUNT_TYPE);
    }

    /**
     * Returns the number of accounts.
     *
     * @return
     */
    public int getAccountCount() {
        android.accounts.Account[] yahooAccounts = getAllAndroidAccounts();
        // Counts device accounts directly without creating cache entries; a null array counts as
        // 0.
        return yahooAccounts != null ? yahooAccounts.length : 0;
    }


    /**
     * Returns the names of all accounts.
     *
     * @return
     */
    public Set<String> getAllAccountsName() {
        // Null when there are no accounts. Otherwise the set holds device account names from
        // getAccountName, not stored user names or YIDs.
        Set<String> set = null;
        Set<IAccount> accounts = getAllAccounts();
        if (!Util.isEmpty(accounts)) {
            set = new HashSet<String>();
            for (IAccount account : accounts) {
                set.add(account.getAccountName());
            }
        }
        return set;
    }

    /**
     * Returns the current active account, or null if it no longer exists in Android AccountManager.
     */
    @Override
    public String getCurrentActiveAccount() {
        // Initialize the return value.
        String lCurrentUsername = null;

        // Fetch the active account from the shared preference.
        String lCurrentActiveAccount = mAppContext.getSharedPreferences(
            Util.getSharedPrefsId(), Context.MODE_PRIVATE).getString("username", "");

        // The stored name is checked against the device. When found, it becomes the tracking
        // account and its device name is returned. When the account is gone,
        // setCurrentActiveAccount("") resets the cookie jar and rewrites the stored name, so the
        // stale name is not kept.
        if (!Util.isEmpty(lCurrentActiveAccount)) {
            // Verify the account still exists
            android.accounts.Account lFoundElement = AccountUtils.findAccountInAndroidAccountMgr(mAppContext,
                lCurrentActiveAccount);

            if (lFoundElement != null) {
                // Assign user name
                setTrackingAccount(lFoundElement.name);
                lCurrentUsername = lFoundElement.name;
            } else {
                setCurrentActiveAccount("");
            }
        }

        return lCurrentUsername;
    }

    /**
     * Notifies YIDIdentity first, then moves the cookie jar to the new account, or empties it for
     * an empty yid. Finally it stores the matching device account name under username with commit.
     * If no device account matches, null is stored, which removes the key, so
     * getCurrentActiveAccount then reads an empty string and returns null.
     */
    public void setCurrentActiveAccount(String yid) {
        // This method set the current active YID.
        YIDIdentity.currentUserWillChange();

        if (!Util.isEmpty(yid)) {
            setTrackingAccount(yid);

            // Fetch details for the active account.
            IAccount account = getAccountSynchronized(yid);

            // Set the cookies in the cookie jar so that YI13N can use it.
            Log.d(LOG_TAG, "Update YI13N cookie jar: the active account had changed.");
            // The account's Y and T cookies are pushed even if they are missing;
            // updateYTCookiesInCookieJar passes null through.
            updateYTCookiesInCookieJar(account.getYCookie(), account.getTCookie(), "ACTIVE ACCOUNT CHANGE");

        } else {
            setTrackingAccount(null);
            resetYTCookiesInCookieJar();
        }

        // Serialize the active account.
        String targetAccountName = null;
        android.accounts.Account account = AccountUtils.findAccountInAndroidAccountMgr(mAppContext, yid);

        if (account != null) {
            targetAccountName = account.name;
        }
        mAppContext.getSharedPreferences(Util.getSharedPrefsId(),
            Context.MODE_PRIVATE).edit().putString("username",
            targetAccountName).commit();
    }

    /**
     * @param yid IAccount with this yid to be ignored from auto login
     * @return Zero tap status of account
     */
    public boolean getZeroTapStatus(String yid) {
        // True unless the YID appears in the ;-separated zt preference, the list of accounts opted
        // out of zero-tap; an empty yid gives true. With zt set to a;b, b gives false and c gives
        // true.
        boolean result = true;
        if (!Util.isEmpty(yid)) {
            List<String> signOutList = new ArrayList<String>();
            String signoutYids = null;
            try {
                signoutYids = mAppContext.getSharedPreferences(
                    Util.getSharedPrefsId(), Context.MODE_PRIVATE).getString("zt", null);
            }
            catch (ClassCastException e) {
                // If pref has wrong type, just clear it instead of crash
                mAppContext.getSharedPreferences(
                    Util.getSharedPrefsId(), Context.MODE_PRIVATE).edit().remove("zt").commit();
                // A zt preference of another type is removed and false is returned, so a wrongly
                // typed value blocks zero-tap for this call and is then gone.
                return false;
            }

            if (!Util.isEmpty(signoutYids)) {
                signOutList = new ArrayList<String>(Arrays.asList(
                    StringHelper.split(signoutYids, ';')));
            }

            if (signOutList.contains(yid)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * @param yid    to be stored along with auto login status
     * @param status auto login status of account
     */
    public void setZeroTapStatus(String yid, boolean status) {
        // Reads zt into a set, adds yid when status is false or removes it when true, and writes
        // back only on a change. The set keeps no order, so a;b may be written back as b;a, and
        // duplicates collapse. A wrongly typed zt is removed, and the requested change is not
        // applied.
        if (!Util.isEmpty(yid)) {
            Set<String> signOutList = new HashSet<String>();
            String signoutYids = null;
            try {
                signoutYids = mAppContext.getSharedPreferences(
                    Util.getSharedPrefsId(), Context.MODE_PRIVATE).getString("zt", null);
            }
            catch (ClassCastException e) {
                //If pref has wrong type, just clear it instead of crash
                mAppContext.getSharedPreferences(
                    Util.getSharedPrefsId(), Context.MODE_PRIVATE).edit().remove("zt").commit();
                return;
            }

            if (!Util.isEmpty(signoutYids)) {
                signOutList = new HashSet<String>(Arrays.asList(
                    StringHelper.split(signoutYids, ';')));
            }

            boolean isChanged = false;
            if (!status) {
                if (!signOutList.contains(yid)) {
                    isChanged = true;
                    signOutList.add(yid);
                }
            } else {
                if (signOutList.contains(yid)) {
                    isChanged = true;
                    signOutList.remove(yid);
                }
            }

            // commit writes synchronously, so a getZeroTapStatus call made after this returns sees
            // the new list.
            if (isChanged) {
                mAppContext.getSharedPreferences(
                    Util.getSharedPrefsId(), Context.MODE_PRIVATE).edit().putString(
                    "zt", Util.listToString(
                        new ArrayList<String>(signOutList), ';')).commit();
            }
        }
    }

    /**
     * Reset cookies and removes username+password from Android AccountManager for a particular Account.
     */
    public void removeAccount(String pYID) {
        // Creates a cache entry when needed; the Account itself handles the device removal,
        // broadcast and cache clearing.
        IAccount lAccount = getAccountSynchronized(pYID);
        lAccount.removeAccount();
    }

    /**
     * Signs out of the Account, resets cookies and removes the Account from Android AccountManager.
     */
    public void signoutFromDevice(String pYID) {
        // Signs out for this app id first. The account is removed from the device only if that
        // succeeded, that is for a non-empty name.
        if (signOutAccount(pYID, mAppId)) {
            // Remove the account from the device
            removeAccount(pYID);

            EventParams eventParams = new EventParams();
            eventParams.addToStore("a_method", "signout_device");
            eventParams.addToStore("a_err", 1);
            AccountUtils.logEvent("asdk_signout", true, eventParams, 3);
        }
    }

    public void signIn(Activity pActivity, String pYid) {
        signIn(pActivity, pYid, null);
    }

    /**
     * Chooses between SSOActivity and SignInWebActivity, both started for result with request code
     * 921. Without a yid, SSO is chosen when any account is left after filtering. With a yid, SSO
     * needs a stored token and a state other than INITIALIZED. For example, an account signed out
     * through logout keeps its token but is INITIALIZED, so it goes to web sign-in with its yid
     * passed along.
     */
    public void signIn(Activity pActivity, String pYid,
                       Collection<String> filteredOutYids) {

        // The following flag will be used to check if SSO
        // is needed or not.
        boolean toSSO = false;

        // In case the number of accounts is zero, or the account yid is valid and
        // has never logged in before, we should directly go to manual signing.
        // Otherwise, the SSO page is shown.
        Set<IAccount> lAccountSet = AccountManager.getInstance(mAppContext).getAllAccounts();

        // Filter out unwanted accounts
        AccountFilter filter = new AccountFilter(filteredOutYids);
        // The filter works on the set it is given; writeToIntent later passes the excluded ids on
        // to SSOActivity.
        filter.filter(lAccountSet);

        if (Util.isEmpty(pYid)) {
            if (!Util.isEmpty(lAccountSet)) {
                toSSO = true;
            }
        } else {
            IAccount lAccount = getAccountSynchronized(pYid);

            // We need to range between the LoginState INITIALIZED
            // and NOT_INITIALIZED related to the SSO function.
            if (!Util.isEmpty(lAccount.getToken())
                    && lAccount.getLoginState() != LoginState.INITIALIZED) {
                toSSO = true;
            }
        }

        if (toSSO) {
            Intent intent = new Intent(pActivity, SSOActivity.class);
            // pYid is put even when null; notify_listener is set to true in both branches.
            intent.putExtra("account_yid", pYid);
            intent.putExtra("notify_listener", true);

            // Transfer accounts for filtering in SSOActivity
            filter.writeToIntent(intent);
            pActivity.startActivityForResult(intent,
                921);

        } else {
            Intent manualSigninIntent = new Intent(mAppContext,
                SignInWebActivity.class);
            // The web flow gets the environment-specific login URL and the signin method; the yid
            // is added only when one is given.
            manualSigninIntent.putExtra("signin_uri", getLoginUrl());
            manualSigninIntent.putExtra("signin_method", "signin");
            if (!Util.isEmpty(pYid)) {
                manualSigninIntent.putExtra("account_yid", pYid);
            }
            manualSigninIntent.putExtra("notify_listener", true);

            pActivity.startActivityForResult(manualSigninIntent,
                921);
        }

    }

    /**
     * Posts to the main looper even when already on it, so the failure always arrives
     * asynchronously. A null listener makes it a no-op, and the message text comes from
     * AccountErrors for the code.
     */
    private void notifyListenerLoginFailed(final int error, final IAccountLoginListener listener) {
        Handler mainHandler = new Handler(mAppContext.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    String message = AccountErrors.getMessage(mAppContext, error);
                    listener.onLoginFailure(error, message);
                }
            }
        });
    }

    /**
     * Returns true only when a login was started. A logged-in account, or one whose state is
     * FAILURE or SECOND_CHALLENGE, gives false with no callback. An active account without a token
     * reports failure code 1 to the listener and gives false.
     */
    boolean tryAutoLogin(final IAccount account, final IAccountLoginListener listener) {

        // If the account is already logged in, move on.
        if (account.isLoggedIn()) {
            return false;
        }
        boolean autoLoginTriggered = true;
        // If the account has expired for some reason, we don't do auto-login.
        if (!isAccountActive(account)) {
            autoLoginTriggered = false;
        } else {
            // If the token is present, then move to do auto-login.
            boolean slccActive = !Util.isEmpty(account.getToken());

            if (slccActive) {
                Runnable loginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The login task is created on the main thread, and the map entry lets
                        // clearLoginTaskForAccount drop it later.
                        final AccountLoginTask loginTask = new AccountLoginTask(mAppContext);
                        mZeroTapAccountMap.put(account.getUserName(), loginTask);

                        // Zero-tap logs in by YID with no password, two true flags and ZERO_TAP as
                        // the method name. The extra runnable blocks until both cookie gates are
                        // open, so the login does not proceed while F or FS is still being
                        // requested from other apps.
                        loginTask.doLoginAfterCmd(new AccountLoginTask.LoginParameter(account.getYID(), null, null,
                            true, true, AccountLoginTask.LoginMethod.ZERO_TAP.toString(), getExchangeYidInterface()), listener, new Runnable() {
                            @Override
                            public void run() {
                                // Wait until the F and FS cookies have been retrieved.
                                mFSCookieCV.block();
                                mFCookieCV.block();
                            }
                        });
                    }
                };
                // Off the main thread the runnable is posted, so the method returns true before
                // the task exists; on the main thread it runs at once.
                if (!AccountUtils.isOnUiThread()) {
                    Handler handler = new Handler(mAppContext.getMainLooper());
                    handler.post(loginRunnable);
                } else {
                    loginRunnable.run();
                }
            } else {
                notifyListenerLoginFailed(1, listener);
                autoLoginTriggered = false;
            }
        }
        return autoLoginTriggered;
    }

    /**
     * Implicit sign-in, without any UI: a zero-tap login with the device's zero-tap account.
     * The listener hears success (also when that account is already logged in), or failure with
     * code 1 when there is no usable account and 2 when the network is unavailable.
     */
    public void signIn(final IAccountImplicitLoginListener implicitListener) {
        // The adapter turns login-listener callbacks into calls on the implicit listener. The
        // checks below run in order (no eligible account, already logged in, no network, inactive
        // state), and each reports through the main thread and returns.
        final IAccountLoginListener listener = new IAccountLoginListenerToImplicitListenerAdapter(implicitListener);
        final IAccount account = getZeroTapAccount();
        if (account == null) {
            notifyListenerLoginFailed(1, listener);
            return;
        }
        if (account.isLoggedIn()) {
            notifyListenerAccountLoggedIn(account.getYID(), true, listener);
            return;
        }
        if (!AccountUtils.isNetworkAvailable(mAppContext)) {
            notifyListenerLoginFailed(2, listener);
            return;
        }
        if (!isAccountActive(account)) {
            notifyListenerLoginFailed(1, listener);
            return;
        }
        // With no token tryAutoLogin reports failure itself.
        tryAutoLogin(account, listener);
    }

    /**
     * Posts to the main looper and calls onAutoLoginSuccess or onLoginSuccess. When the listener
     * is the one stored by signIn, it is cleared afterwards, so it hears a single result.
     */
    public void notifyListenerAccountLoggedIn(final String yid,
                                              final boolean isAutoLogin,
                                              final IAccountLoginListener listener) {
        Handler mainHandler = new Handler(mAppContext.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (isAutoLogin) {
                        listener.onAutoLoginSuccess(yid);
                    } else {
                        listener.onLoginSuccess(yid);
                    }

                    if (listener == getLoginListener()) {
                        resetLoginListener();
                    }
                }
            }
        });
    }

    /**
     * Stores the listener for the whole flow. Only an empty user name tries zero-tap, and its
     * result goes through ZeroTapLoginListener, which forwards to the stored listener. When the
     * network is down, no account qualifies or tryAutoLogin starts nothing, the SSO or web choice
     * of the three-argument signIn follows. filteredOutYids is not applied to the zero-tap choice.
     */
    @Override
    public void signIn(Activity pActivity, String userName, final Collection<String> filteredOutYids,
                       IAccountLoginListener pListener) {

        // Store reference to the listener
        mListener = pListener;

        // The following block will trigger an auto-login.
        if (Util.isEmpty(userName)) {
            // Short-circuit evaluation reaches createZeroTapLoginListener only after the network
            // and account checks pass, so a null activity throws only when zero-tap is about to
            // start.
            IAccount zeroTapIAccount = getZeroTapAccount();

            // Validate the user is connected to the network.
            boolean networkOk = AccountUtils.isNetworkAvailable(mAppContext);

            // If all requirements for auto-login are satisfied we attempt an auto-login.
            if (networkOk && (zeroTapIAccount != null) &&
                    tryAutoLogin(zeroTapIAccount, createZeroTapLoginListener(pActivity))) {
                return;
            }

        }

        // Go to SSO.
        signIn(pActivity, userName, filteredOutYids);
    }

    // go to SSO to fix upgrade issues (1260)
    private void gotoSSOForUpgrade(String info, Activity context) {
        // Sends the failure message as upgrade_info with need_upgrade set, using the same request
        // code as the other SSO starts.
        Intent intent = new Intent(context, SSOActivity.class);
        intent.putExtra("need_upgrade", true);
        intent.putExtra("upgrade_info", info);
        context.startActivityForResult(intent,
                921);
    }

    public void signUp(Activity activity) {
        // ENABLE_PROGRESSIVE_REGISTRATION picks type 1, otherwise type 0. startSignUp passes the
        // type as request_code, starts SignUpActivity for result 922, and does nothing for a null
        // activity.
        if (ApplicationBase.getBooleanConfig("ENABLE_PROGRESSIVE_REGISTRATION")) {
            startProgressiveRegistration(activity);
        } else {
            startFullRegistration(activity);
        }
    }

    public void startFullRegistration(Activity activity) {
        startSignUp(activity, 0);
    }

    public void startProgressiveRegistration(Activity activity) {
        startSignUp(activity, 1);
    }

    private void startSignUp(Activity activity, int typeOfSignup) {
        if (activity != null) {
            Intent intent = new Intent(activity, SignUpActivity.class);
            intent.putExtra("request_code", typeOfSignup);
            activity.startActivityForResult(intent, 922);
        }
    }

    private IAccount getZeroTapAccount() {
        // Auto-login is only attempted when exactly one account exists
        // and no account is currently active.
        Set<IAccount> lAccountSet = AccountManager.getInstance(mAppContext).getAllAccounts();
        String lCurrentActiveAccount = getCurrentActiveAccount();
        if (lAccountSet != null && lAccountSet.size()==1 && Util.isEmpty(lCurrentActiveAccount)) {
            IAccount account = lAccountSet.iterator().next();
            // The single account must also be in an active state and must not be on the zt opt-out
            // list. With two accounts the result is null even if one of them qualifies.
            if (isAccountActive(account) && getZeroTapStatus(account.getYID())) {
                return account;
            }
        }

        return null;
    }

    public void clearLoginTaskForAccount(String userName) {
        // Drops the task that tryAutoLogin recorded under this user name.
        mZeroTapAccountMap.remove(userName);
    }

    public void clearHandoffListener() {
        mCustomizedSignUpListener = null;
    }

    /**
     * Defaults to true and writes false with commit on the first call, so it returns true once for
     * fresh preferences and false afterwards.
     */
    private boolean firstLaunchOfApp() {
        boolean firstLaunch = mAppContext.getSharedPreferences(Util.getSharedPrefsId(),
                Context.MODE_PRIVATE).getBoolean("first_launch", true);
        if (firstLaunch) {
            mAppContext.getSharedPreferences(Util.getSharedPrefsId(), Context.MODE_PRIVATE).edit()
                    .putBoolean("first_launch", false).commit();
        }
        return firstLaunch;
    }

    /**
     * Any state other than FAILURE and SECOND_CHALLENGE counts as active, including
     * NOT_INITIALIZED and INITIALIZED.
     */
    private boolean isAccountActive(IAccount loginAccount) {
        AccountLoginHelper.LoginState loginState = loginAccount.getLoginState();
        return (loginState != AccountLoginHelper.LoginState.FAILURE && loginState != AccountLoginHelper.LoginState.SECOND_CHALLENGE);
    }

    /**
     * setBCookie ignores an empty B cookie. A non-empty F or FS cookie is saved locally if valid
     * and then broadcast with its value so other apps can store it; empty values skip both steps.
     */
    public void storeSharedCookies(String bCookie, String fCookie, String fsCookie) {
        //B cookie management
        setBCookie(bCookie);

        // F cookie management.
        if (!Util.isEmpty(fCookie)) {
            setCookie("fc", fCookie);
            updateCookie("fc", fCookie);
        }

        // FS cookie management.
        if (!Util.isEmpty(fsCookie)) {
            setCookie("fsc", fsCookie);
            updateCookie("fsc", fsCookie);
        }
    }

    private void fetchScrumbWithPasswordAuthenticationIfRequired(String yId,
                                                                 final IAccountFetchScrumbListener iAccountFetchScrumbCallback) {
        // Without a YID the callback fails at once with code 1.
        if (Util.isEmpty(yId)) {
            iAccountFetchScrumbCallback.onFailure(1,
                "Unknown error (Not Signed-In?)");
        } else {

            Intent manualSigninIntent = new Intent(mAppContext,
                SignInWebActivity.class);
            manualSigninIntent.putExtra("signin_uri", getLoginUrl());
            manualSigninIntent.putExtra("account_yid", yId);
            manualSigninIntent.putExtra("signin_method", "signin");
            manualSigninIntent.putExtra("fetch_scrumb", true);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            manualSigninIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The listener is held statically by SignInWebActivity, so a later call replaces it.
            // Both outcomes clear sNeedScrumb before forwarding.
            SignInWebActivity.setCallBackScrumbListener(new IAccountFetchScrumbListener() {
                @Override
                public void onSuccess(String scrumbValue) {
                    sNeedScrumb = false;
                    iAccountFetchScrumbCallback.onSuccess(scrumbValue);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    sNeedScrumb = false;
                    iAccountFetchScrumbCallback.onFailure(errorCode, errorMsg);
                }
            });

            // Raised before launch, so the login the web flow triggers asks for a scrumb and stops
            // at SCRUMB_FETCH.
            sNeedScrumb = true;
            mAppContext.startActivity(manualSigninIntent);
        }
    }

    private void storeAOCookie(String aoCookie) {
        // Same name=value split as setBCookie: the part after the first '=' of the parsed value
        // goes to YIDCookie.
        Cookie aoCookieObject = AccountUtils.parseCookie("AO", aoCookie);
        YIDCookie.setAOCookie(aoCookieObject.getValue().split("=", 2)[1]);
    }

    public IExchangeYid getExchangeYidInterface() {
        return mExchangeYidInterface;
    }

    /**
     * Subscribes with the account's formatted Y and T cookies. Success enables push for the
     * subscription; any other result disables it and logs. Callers check mPushManager first, and
     * watchNotificationsForLoggedInAccounts runs only after it is set.
     */
    private void subscribeAccountToPush(String yId) {
        IAccount userAccount = getAccountSynchronized(yId);

        final RTIPush.UserSubscription subscription = getUserSubscription(userAccount, false);

        mPushManager.subscribe(subscription, new RTIPush.ISubResult() {
            @Override
            public void onCompleted(RTPushError error) {

                if (error == RTPushError.ERR_OK) {
                    mPushManager.enablePush(subscription);
                } else {
                    mPushManager.disablePush(subscription);
                    Log.e(LOG_TAG, "Failure while subscribing: " + error.getMsg());
                }
            }
        });
    }

    /**
     * Push is disabled for the subscription whatever the unsubscribe result; only failures are
     * logged.
     */
    private void unsubscribeAccountFromPush(String yId) {
        IAccount userAccount = getAccountSynchronized(yId);

        final RTIPush.UserSubscription subscription = getUserSubscription(userAccount, true);

        mPushManager.unsubscribe(subscription, new RTIPush.ISubResult() {
            @Override
            public void onCompleted(RTPushError error) {
                mPushManager.disablePush(subscription);

                if (error != RTPushError.ERR_OK) {
                    Log.e(LOG_TAG, "Failure while un-subscribing: " + error.getMsg());
                }
            }
        });
    }

    /**
     * Subscriptions are keyed by YID with fixed channel names. The formatted Y and T cookie is
     * read only when subscribing, since unsubscribing does not use it.
     */
    private RTIPush.UserSubscription getUserSubscription(IAccount userAccount, boolean isForUnsubscription) {
        String ytCookie = "dummyCookie"; // This won't be used in case of unsubscription

        if (!isForUnsubscription) {
            ytCookie = userAccount.getFormattedYTCookie();
        }

        return new RTIPush.UserSubscription("membership", ytCookie, userAccount.getYID(),
            "auth");
    }

    private Intent getAuthorizationActivityIntent(String yid) {
        Intent displayAuthActivityIntent = new Intent(mAppContext, AuthorizationActivity.class);
        displayAuthActivityIntent.putExtra("yid", yid);

        return displayAuthActivityIntent;
    }

    @Override
    public PendingNotificationPresenter getPendingNotificationPresenter() {
        // Lazily creates a DefaultPendingNotificationPresenter on first use.
        if (mPendingNotificationPresenter == null) {
            mPendingNotificationPresenter = new DefaultPendingNotificationPresenter();
        }

        return mPendingNotificationPresenter;
    }

    @Override
    public void onSwitchAccounts(String lastActiveAccount, String currentActiveAccount) {
        // Signs out the previously active account for this app as non-user-initiated, which logs
        // code 100; currentActiveAccount is not used.
        signOut(lastActiveAccount, mAppId, false);
    }

    ZeroTapLoginListener createZeroTapLoginListener(Activity activity) {
        return new ZeroTapLoginListener(activity);
    }

    /**
     * Receives zero-tap login results for the four-argument signIn. Errors 100 and 200 open SSO
     * without calling the stored listener, so it stays set for that flow. Other errors go to the
     * stored listener, which is then cleared, and 1260 also opens SSO with the upgrade info.
     */
    class ZeroTapLoginListener implements IAccountLoginListener {

        private final Activity mActivity;

        private ZeroTapLoginListener(Activity activity) {
            // Rejected here, so a null activity surfaces before any login runs rather than later,
            // when SSO would have to be opened.
            if (activity == null) {
                throw new IllegalArgumentException("Invalid activity");
            }

            mActivity = activity;
        }

        @Override
        public void onLoginSuccess(String yid) {
            // A normal success is reported as an auto-login success.
            onAutoLoginSuccess(yid);
        }

        @Override
        public void onLoginFailure(int error, String msg) {
            switch (error) {
                case 100: {

                    // Go to SSO.
                    Intent intent = new Intent(mActivity, SSOActivity.class);
                    intent.putExtra("notify_listener", true);
                    mActivity.startActivityForResult(intent,
                        921);
                }
                break;

                case 200: {

                    // Go to SSO.
                    Intent intent = new Intent(mActivity, SSOActivity.class);
                    intent.putExtra("notify_listener", true);
                    mActivity.startActivityForResult(intent,
                        921);
                    break;
                }
                default:

                    IAccountLoginListener listener = getLoginListener();
                    if (listener != null) {
                        listener.onLoginFailure(error, msg);
                        resetLoginListener();
                    }

                    // For upgrade failure, change the flow to SSO.
                    if (error == 1260) {
                        gotoSSOForUpgrade(msg, mActivity);
                    }

                    break;
            }
        }

        @Override
        public void onAutoLoginSuccess(String yid) {
            // The stored listener may already be null, in which case the result is dropped.
            IAccountLoginListener listener = getLoginListener();

            if (listener != null) {
                listener.onAutoLoginSuccess(yid);
                resetLoginListener();
            }
        }
    }

    /**
     * Wraps one device account. Reads go through getCachedAccountData, which memoizes user data,
     * and writes go through updateAccountData, which clears that memo, evicts the shared cache
     * entry and broadcasts the change. The logged-in flag starts from the presence of Y and T
     * cookies, becomes true in completeLogin and false in logout. isLoggedIn also requires this
     * app's id in the valid list.
     */
    public final class Account implements IAccount {
        private LinkedAccountManager mLinkedAccountManager;
        private List<LinkedAccount> mLinkedAccounts;
        /**
         * Memo of user data values, cleared on every updateAccountData write. Empty values are not
         * kept as hits, so they are read from the device again each time.
         */
        private HashMap<String, String> mCachedAccountData = new HashMap<String, String>(20);
        /**
         * volatile, and nulled under this object's lock by removeAccount. After that,
         * getAccountName returns null and user-data reads fail and are logged.
         */
        private volatile android.accounts.Account mAccount;
        private AccountLoginHelper mAccountLoginMgr;
        /**
         * Held only in memory; completeLogin keeps the previous value when a response has none.
         */
        private String mSTCscrumb;
        private boolean mIsInitialized;
        private boolean mIsLoggedIn;

        /**
         * Uses the matching device account if one exists; otherwise it creates an object of the
         * SDK type that is not yet on the device, which addAccountExplicitly adds.
         */
        public Account(String name) {
            mAccount = AccountUtils.findAccountInAndroidAccountMgr(
                    mAppContext, name);
            if (mAccount == null) {
                mAccount = new android.accounts.Account(name,
                        Constants.ACCOUNT_TYPE);
            }
            initialize();
        }

        /**
         * Stores account data in Android AccountManager and notifies other apps about the change.
         *
         * @param pAccount Android account, the current account if null
         * @param pKey Account key
         * @param pValue Account value
         */
        private void updateAccountData(android.accounts.Account pAccount, String pKey, String pValue) {
            // A null target means this account.
            if (pAccount == null) {
                pAccount = mAccount;
            }
            // Each write evicts this account from the shared cache under its YID and empties the
            // memo, so the next getAccountSynchronized builds a new Account. Objects already held
            // keep working and reread from the device. Each write also broadcasts
            // ACTION_ACCOUNT_MODIFIED with the account name to permitted receivers.
            if (mAccount != null) {
                mAndroidAccMgr.setUserData(pAccount, pKey, pValue);
                // Clear cached
                mAccountsCache.remove(getYID());
                mCachedAccountData.clear();

                // Notify about Account Manager changes
                Intent lAccountManagerUpdateBroadcast = new Intent(AccountChangedReceiver.ACTION_ACCOUNT_MODIFIED);
                lAccountManagerUpdateBroadcast.putExtra("yid", pAccount.name);
                mAppContext.sendBroadcast(lAccountManagerUpdateBroadcast,
                    Constants.YAHOO_APPS_RECEIVER_PERMISSION);
            } else {
                Log.e(LOG_TAG, "Data could not be updated as account does not exist");
            }
        }

        /**
         * Adds account to Android Account Manager if it does not exist and stores
         * the initial state of the account i.e. INITIALIZED
         */
        public void addAccountExplicitly() {
            // Adds the account with no password only when no device account with this name exists,
            // then records INITIALIZED under v2_st. If it already exists, only the error line is
            // logged.
            if ((mAccount != null) &&
                    (null == AccountUtils.findAccountInAndroidAccountMgr(mAppContext, getAccountName()))) {
                mAndroidAccMgr.addAccountExplicitly(mAccount, null, null);
                updateAccountData(mAccount, "v2_st",
                    AccountLoginHelper.LoginState.INITIALIZED.name());
            } else {
                Log.e(LOG_TAG, "Add Account to Android AccountManager failed");
            }
        }

        /**
         * An empty memo value falls through to the device read. Any exception, for example from a
         * null account after removeAccount, is logged and yields null.
         */
        private String getCachedAccountData(String pKey) {
            String lValue = mCachedAccountData.get(pKey);

            if (Util.isEmpty(lValue)) {
                try {
                    lValue = mAndroidAccMgr.getUserData(mAccount, pKey);
                    mCachedAccountData.put(pKey, lValue);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Android AccountManager getUserData failed");
                }
            }

            return lValue;
        }

        /**
         * Resets cached account data.
         */
        @Override
        public void resetCache() {
            // Evicts this account from the shared cache by account name and empties the memo, so
            // the next reads go to the device.
            mCachedAccountData.clear();
            mAccountsCache.remove(getAccountName());
        }

        /**
         * Resets only Account cookies, username and password are preserved
         */
        @Override
        public void resetAccount(boolean pRemoveAppId, String pAppID) {
            // Reset cookies if appId is used to logout.
            List<String> lAppIDs = getAppIDsForAccount();

            // Nothing happens unless pAppID is in the valid list. An account valid for a;b is left
            // unchanged for c. For a, its cookies are cleared, its state becomes INITIALIZED, and,
            // when pRemoveAppId is true, a leaves both id lists.
            if (!Util.isEmpty(lAppIDs) && lAppIDs.contains(pAppID)) {
                logout(pAppID, pRemoveAppId);
            }
        }

        public void unlinkLinkedAccount(final LinkedAccount linkedAccount, final LinkedAccountsListener listener) {

            // Linked-account calls need a logged-in account and fail with code 3 otherwise.
            if (!isLoggedIn()) {
                if (listener != null) {
                    listener.onFailure(3);
                }
                return;
            }

            LinkedAccountRequestHandler.LinkedAccountsResponseListener<Void> linkedAccountsResponseListener =
                new LinkedAccountRequestHandler.LinkedAccountsResponseListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {

                        // The in-memory list is updated after the server succeeds, and the
                        // listener then gets the YID with the remaining list.
                        if (mLinkedAccounts.contains(linkedAccount)) {
                            mLinkedAccounts.remove(linkedAccount);
                        } else {
                            Log.e(LOG_TAG, "Trying to unlink account which is not present in list");
                        }

                        if (listener != null) {
                            listener.onSuccess(getYID(), mLinkedAccounts);
                        }
                    }

                    @Override
                    public void onFailure(int error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                };

            // Only entries from the last requestLinkedAccounts result can be unlinked. The list
            // starts empty and fills only there, which is also where mLinkedAccountManager is
            // created. An absent entry is logged and the listener is not called.
            if (!mLinkedAccounts.contains(linkedAccount)) {
                Log.w(LOG_TAG, "Trying to unlink account which is not present in list, so ignoring request");
            } else {
                mLinkedAccountManager.unlinkAccount(this, linkedAccount, linkedAccountsResponseListener);
            }
        }

        public void requestLinkedAccounts(final LinkedAccountsListener listener) {

            if (!isLoggedIn()) {
                if (listener != null) {
                    listener.onFailure(3);
                }
                return;
            }

            // Created on the first request and kept for later calls.
            if (mLinkedAccountManager == null) {
                mLinkedAccountManager = new LinkedAccountManager(mAppContext);
            }

            LinkedAccountRequestHandler.LinkedAccountsResponseListener<List<LinkedAccount>> linkedAccountsResponseListener =
                new LinkedAccountRequestHandler.LinkedAccountsResponseListener<List<LinkedAccount>>() {
                    @Override
                    public void onSuccess(List<LinkedAccount> linkedAccounts) {
                        // Replaces the cached list outright with the server's answer.
                        mLinkedAccounts = linkedAccounts;

                        if (listener != null) {
                            listener.onSuccess(getYID(), linkedAccounts);
                        }
                    }

                    @Override
                    public void onFailure(int error) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                };

            mLinkedAccountManager.requestLinkedAccounts(this, linkedAccountsResponseListener);
        }

        public List<LinkedAccount> getMemCachedLinkedAccounts() {
            // Returns the live list, so changes made by a caller show up in later unlink checks.
            return mLinkedAccounts;
        }

        /**
         * Adds AppID to valid Yahoo AppID list for a particular Account
         */
        public int insertAppIDForAccount(String pAppID) {
            // Keeps the id in two lists, the valid list and the appids list, each stored
            // ;-separated; adding b to a valid list of a writes a;b. Each list is rewritten only
            // if the id is missing, and each write clears caches and broadcasts. The method
            // returns 1 in every case.
            List<String> lAppIDs = getAppIDsForAccount();
            List<String> lOldAppIDs = getOldAppIDsForAccount();

            if (!lAppIDs.contains(pAppID)) {
                lAppIDs.add(pAppID);
                updateAccountData(mAccount, Constants.KEY_VALID_APP_IDS,
                    Util.listToString(lAppIDs, ';'));
            }

            if (!lOldAppIDs.contains(pAppID)) {
                lOldAppIDs.add(pAppID);
                updateAccountData(mAccount, "appids",
                    Util.listToString(lOldAppIDs, ';'));
            }

            return 1;
        }

        /**
         * Remove AppID from valid Yahoo AppID list for a particular Account
         */
        public int removeAppIDForAccount(String pAppID) {
            // Returns 1 only when the id was in the valid list. Both lists are rewritten even when
            // nothing changed, so two broadcasts go out on each call.
            int lModified = 0;

            // Fetch appids from respective keys.
            List<String> lExistingAppIDs = getAppIDsForAccount();
            List<String> lExistingOldAppIDs = getOldAppIDsForAccount();

            if (lExistingAppIDs.remove(pAppID)) {
                lModified = 1;
            }

            lExistingOldAppIDs.remove(pAppID);

            updateAccountData(mAccount, Constants.KEY_VALID_APP_IDS,
                Util.listToString(lExistingAppIDs, ';'));
            updateAccountData(mAccount, "appids",
                Util.listToString(lExistingOldAppIDs, ';'));

            return lModified;
        }

        /**
         * Get Valid Appids Yahoo account.
         *
         * @return a list of String containing all valid Yahoo AppIDS
         */
        public List<String> getAppIDsForAccount() {
            List<String> lAppIDs = new ArrayList<String>();

            // A fresh mutable list on each call, so callers can add or remove entries without
            // affecting stored data until they write it back.
            String lExistingAppID = getCachedAccountData(Constants.KEY_VALID_APP_IDS);
            if (!Util.isEmpty(lExistingAppID)) {
                lAppIDs = new ArrayList<String>(Arrays.asList(
                    StringHelper.split(lExistingAppID, ';')));
            }

            return lAppIDs;
        }

        /**
         * Get Old Valid Appids Yahoo account.
         *
         * @return a list of String containing all valid Yahoo AppIDS
         */
        private List<String> getOldAppIDsForAccount() {
            List<String> lAppIDs = new ArrayList<String>();

            String lExistingAppID = getCachedAccountData("appids");
            if (!Util.isEmpty(lExistingAppID)) {
                lAppIDs = new ArrayList<String>(Arrays.asList(
                    StringHelper.split(lExistingAppID, ';')));
            }

            return lAppIDs;
        }

        /**
         * Removes Account from Android Account Manager for a particular account.
         */
        @Override
        public void removeAccount() {
            // Order matters. The removal broadcast carries the image URI, which must be read
            // before the device data goes, and push unsubscribe and the active-account check use
            // the YID and name while the account still exists. A second call does nothing because
            // mAccount is then null.
            if (mAccount != null) {
                // Notify about account being removed
                Intent lAccountManagerUpdateBroadcast = new Intent("com.yahoo.android.account.removed");
                lAccountManagerUpdateBroadcast.putExtra("yid",
                    getAccountName());
                lAccountManagerUpdateBroadcast.putExtra("appid", mAppId);
                lAccountManagerUpdateBroadcast.putExtra("img_uri", getImageUri());
                mAppContext.sendBroadcast(lAccountManagerUpdateBroadcast, Constants.YAHOO_APPS_RECEIVER_PERMISSION);

                // Unsubscribe account from push if push is enabled
                if (mPushManager != null) {
                    unsubscribeAccountFromPush(getYID());
                }

                if (Util.isEqual(getCurrentActiveAccount(), getAccountName())) {
                    setCurrentActiveAccount("");
                }

                // Remove stored profile image from the image cache
                AccountUtils.removeFromImageCache(mAppContext, getImageUri());
                // Called with no callback or handler, so the device removal is not awaited here.
                mAndroidAccMgr.removeAccount(mAccount, null, null);

                // Clear cache for account
                mAccountsCache.clear();

                // Every cached account has just been dropped, not only this one, and mAccount is
                // nulled under the same lock that getAccountName uses.
                synchronized (this) {
                    mAccount = null;
                }
            }
        }

        private void initialize() {
            // The body runs once per object. The logged-in flag is derived from valid Y and T
            // cookies already stored, so stored cookies make a new Account start logged in, while
            // isLoggedIn still checks the app id.
            if (!mIsInitialized) {
                mIsInitialized = true;
                mIsLoggedIn = ((!Util.isEmpty(getYCookie())) && (!Util.isEmpty(getTCookie())));

                mAccountLoginMgr = new AccountLoginHelper(mAccountNetworkAPI, mAppContext, this);
                mLinkedAccounts = new ArrayList<LinkedAccount>();
            }
        }

        /**
         * Updates account login state in Android Account Manager. State can be one of LoginState enum.
         */
        public void updateAccountLoginState(LoginState launchstate) {
            // Stores the enum name under v2_st; getLoginState reads it back with valueOf.
            updateAccountData(mAccount, "v2_st", launchstate.name());
        }

        @Override
        public void updateUserName(String username) {
            updateAccountData(mAccount, "username", username);
        }

        public void updateYid(String yid) {
            updateAccountData(mAccount, "yid", yid);
        }

        public void updateToken(String token) {
            updateAccountData(mAccount, "v2_t", token);
        }

        /**
         * Logins the already added Account with given name using its stored token.
         *
         * @return the resulting login state.
         */
        @Override
        public synchronized AccountLoginHelper.LoginState login(String userName, String pPwd,
                                 String param, AccountLoginTask.ILoginTask pLoginTask) throws LoginErrorException {
            // The method is synchronized on this account, so a background refresh and a foreground
            // login on the same object run one after the other.
            LoginState lRet;

            // Reinitialize Account if it was removed from android account manager
            if (mAccount == null) {
                // A removed device account is recreated only when both user name and password are
                // given. refreshCookies passes nulls, so it gets FAILURE here.
                if (Util.isEmpty(userName) || Util.isEmpty(pPwd)) {
                    return AccountLoginHelper.LoginState.FAILURE;
                }
                mAccount = new android.accounts.Account(userName, Constants.ACCOUNT_TYPE);
                initialize();
            }

            // Get stored token
            String lToken = getToken();
            // Whether the account existed on the device before this login decides whether a
            // cancelled attempt removes it.
            boolean lHasAccount = (null != AccountUtils.findAccountInAndroidAccountMgr(mAppContext, getAccountName()));

            if (pLoginTask != null && pLoginTask.isLoginCancelled()) {
                if (!lHasAccount) {
                    removeAccount();
                }
                lRet = AccountLoginHelper.LoginState.FAILURE;
            } else
                if (!Util.isEmpty(lToken)) {
                // Save token in Android AccountManager, required for Re-Login
                updateAccountData(mAccount, "v2_t", lToken);
                // The token was just written back, which also clears the memo and broadcasts,
                // before credentials are fetched. fetchCredentials may throw LoginErrorException,
                // which propagates out of this method.
                mIsInitialized = true;
                // Exchange token and return CredentialsResponse object
                CredentialsRequest request = CredentialsRequest.createWithToken(lToken);
                // While a scrumb is wanted, the request asks for one, and completeLogin then
                // returns SCRUMB_FETCH.
                if (AccountManager.needScrumb()) {
                    request.setFetchScrumb();
                }
                CredentialsResponse credentials = mAccountLoginMgr.fetchCredentials(request);

                // A cancel during the network call discards the response and removes an account
                // that did not exist before.
                if (pLoginTask != null && pLoginTask.isLoginCancelled()) {
                    if (!lHasAccount) {
                        removeAccount();
                    }
                    lRet = AccountLoginHelper.LoginState.FAILURE;
                } else {
                    lRet = completeLogin(credentials);
                }
            } else {
                // Without a token no request is made, and the stored state is returned,
                // NOT_INITIALIZED if none is stored.
                lRet = getLoginState();
            }
            return lRet;
        }

        /**
         *
         * @param response CredentialsResponse object
         * @return AccountLoginHelper.LoginState object
         * @throws LoginErrorException
         */
        synchronized AccountLoginHelper.LoginState completeLogin(CredentialsResponse response)
            throws LoginErrorException {
            // Cookies and crumbs are stored before any result check, so even a 1260 response
            // leaves its cookies in place.
            mIsInitialized = true;
            LoginState lLoginState;
            if (response == null) {
                lLoginState = AccountLoginHelper.LoginState.FAILURE;
            } else {
                // Store all cookies
                updateCookiesAndCrumb(response);

                String aoCookie = response.getCookieAO();
                // storeAOCookie expects the AO cookie in name=value form.
                storeAOCookie(aoCookie);

                String stcScrumb = response.getStcScrumb();
                if (!Util.isEmpty(stcScrumb)) {
                    mSTCscrumb = stcScrumb;
                }

                // A 1260 result throws LoginErrorException carrying JSON with user_name and the
                // URL from getProgRegUri.
                if (response.getResult() == 1260) {
                    String url = response.getProgRegUri();
                    JSONObject errorJO = new JSONObject();
                    JSONHelper.writeJONObject(errorJO, "user_name", getUserName());
                    JSONHelper.writeJONObject(errorJO, "url", url);
                    // LoginErrorException is an inner class of AccountLoginHelper, so it is
                    // created through the helper instance.
                    throw mAccountLoginMgr.new LoginErrorException(
                        response.getResult(), errorJO.toString());
                }

                // This expiry goes into app-wide shared preferences under expire, separate from
                // the per-account KEY_T_COOKIE_EXPIRE written by updateCookiesAndCrumb.
                String expireStr = response.getCookieTExp();
                // Store the cookie expire time.
                mAppContext.getSharedPreferences(Util.getSharedPrefsId(),
                    Context.MODE_PRIVATE).edit().putString("expire", expireStr).commit();

                // Store the token value for this app in list of app ids
                insertAppIDForAccount(mAppId);

                // Subscribe account to push if push is enabled
                if (mPushManager != null) {
                    // Subscribed under the YID taken from the response.
                    subscribeAccountToPush(response.getYid());
                }

                if (AccountManager.needScrumb()) {
                    lLoginState = AccountLoginHelper.LoginState.SCRUMB_FETCH;

                } else {
                    // The profile reload result is ignored, so a failed reload still ends in
                    // SUCCESS.
                    reloadUserProfile();
                    // Set a login flag for this AppId
                    mIsLoggedIn = true;
                    // Updated AccountManager
                    updateAccountLoginState(AccountLoginHelper.LoginState.SUCCESS);
                    lLoginState = AccountLoginHelper.LoginState.SUCCESS;
                }
            }

            return lLoginState;
        }

        /**
         * Stores the pending notification response
         *
         * @param response
         */
        public void updatePendingNotification(String response) {
            // Written straight to the device account, bypassing updateAccountData, so no broadcast
            // is sent and no cache is cleared. getPendingNotification also reads directly, so it
            // stays current.
            if (mAccount != null) {
                mAndroidAccMgr.setUserData(mAccount, "pn", response);
            } else {
                Log.e(LOG_TAG, "Data could not be updated as account does not exist");
            }
        }

        /**
         * Removes the stored pending notification
         */
        public void clearPendingNotification() {
            if (mAccount != null) {
                mAndroidAccMgr.setUserData(mAccount, "pn", null);
            } else {
                Log.e(LOG_TAG, "Data could not be updated as account does not exist");
            }
        }

        @Override
        public String getPendingNotification() {
            String lValue = null;

            try {
                lValue = mAndroidAccMgr.getUserData(mAccount, "pn");
            } catch (Exception e) {
                Log.e(LOG_TAG, "Android AccountManager getUserData failed");
            }

            return lValue;
        }

        /**
         * Reads cookies and crumbs from CredentialsResponse object and stores them as KEY : value
         */
        public void updateCookiesAndCrumb(CredentialsResponse response) {
            // Stored the T cookie if not empty.
            String tCookie = response.getCookieT();
            // Only non-empty values overwrite the stored T, Y, SSL, all-cookies, crumb and tcrumb
            // entries, so a partial response keeps older values. Each write broadcasts separately.
            if (!Util.isEmpty(tCookie)) {
                updateAccountData(mAccount, Constants.KEY_T_COOKIE, tCookie);
            }

            // Set the Y cookie if not empty.
            String yCookie = response.getCookieY();
            if (!Util.isEmpty(yCookie)) {
                updateAccountData(mAccount, Constants.KEY_Y_COOKIE, yCookie);
            }

            // Set the SSL cookie if not empty.
            String sslCookie = response.getCookieSSL();
            if (!Util.isEmpty(sslCookie)) {
                updateAccountData(mAccount, Constants.KEY_SSL_COOKIE, sslCookie);
            }

            // Set all cookies if not empty.
            String allCookies = response.getAllCookies();
            if (!Util.isEmpty(allCookies)) {
                updateAccountData(mAccount, Constants.KEY_ALL_COOKIES, allCookies);
            }

            // Save the crumb if not empty.
            String crumb = response.getCrumb();
            if (!Util.isEmpty(crumb)) {
                updateAccountData(mAccount, Constants.KEY_CRUMB, crumb);
            }

            // Save the tcrumb if not empty.
            String tcrumb = response.getTcrumb();
            if (!Util.isEmpty(tcrumb)) {
                updateAccountData(mAccount, Constants.KEY_TCRUMB, tcrumb);
            }

            // Store the F, FS, B cookies which we share across apps.
            String bCookie = response.getCookieB();
            String fCookie = response.getCookieF();
            String fsCookie = response.getCookieFS();
            // Shared cookies go through storeSharedCookies, which also broadcasts F and FS to
            // other apps.
            storeSharedCookies(bCookie, fCookie, fsCookie);

            // Unlike the values above, the expiry is written even when absent. A response without
            // it clears the stored expiry, and getCookieExpiredTime then returns 0.
            String expireStr = response.getCookieTExp();
            // Store cookie expire time.
            updateAccountData(mAccount, Constants.KEY_T_COOKIE_EXPIRE, expireStr);
        }

        /**
         * Exchanges the SLCC for credentials and updates the account.
         *
         * @param slccStr The JSON representation of a SLCC
         * @return the updated account
         * @throws LoginErrorException
         */
        @Override
        public Account exchangeToken(String slccStr) throws LoginErrorException {
            // The helper exchanges the SLCC and returns the Account it updated, or null.
            return mAccountLoginMgr.fetchCredentialsAndUpdateAccount(slccStr);
        }

        /**
         * Reset cookies and remove appId , cookies fetched for appId.
         */
        private void logout(String pAppId, boolean pRemoveAppId) {
            // Holds the static sLoginSync for the whole reset, so clearing cookies, writing
            // INITIALIZED, dropping the app id and clearing the flag happen as one unit against
            // other holders of that lock.
            synchronized (sLoginSync) {
                // Reset cookies and state
                resetCookies();
                updateAccountLoginState(LoginState.INITIALIZED);

                if (pRemoveAppId) {
                    // Remove this appid from list of app ids
                    removeAppIDForAccount(pAppId);
                }

                mIsLoggedIn = false;
            }
        }

        /**
         * Removes cookies from Android Account Manager for a particular account.
         */
        private void resetCookies() {
            // Clears Y, T, SSL, all-cookies and expiry; crumbs, token and profile data stay.
            if (mIsInitialized) {
                updateAccountData(mAccount, Constants.KEY_Y_COOKIE, null);
                updateAccountData(mAccount, Constants.KEY_T_COOKIE, null);
                updateAccountData(mAccount, Constants.KEY_SSL_COOKIE, null);
                updateAccountData(mAccount, Constants.KEY_T_COOKIE_EXPIRE, null);
                updateAccountData(mAccount, Constants.KEY_ALL_COOKIES, null);
            }
        }

        /**
         * Return the stored SLCC header value
         *
         * @return SLCC header value, null if not found
         */
        public String getSLCCHeader() {
            return getCachedAccountData("v2_slcc");
        }

        /**
         * Returns the login state of user account.
         */
        @Override
        public LoginState getLoginState() {
            String type = getCachedAccountData("v2_st");
            // NOT_INITIALIZED when nothing is stored. A stored name that is not a LoginState
            // constant makes valueOf throw IllegalArgumentException.
            return Util.isEmpty(type) ? LoginState.NOT_INITIALIZED : AccountLoginHelper.LoginState.valueOf(type);
        }

        @Override
        public boolean isLoggedIn() {
            // Needs both the in-memory flag and this app's id in the valid list, so an account
            // with cookies that is registered only for other app ids reports false.
            return mIsLoggedIn && isAppIdValidForAccount(mAppId);
        }

        /**
         * Tells us if this app is valid for the account
         * logged in on Android device
         */
        private boolean isAppIdValidForAccount(String pAppId) {
            String lValidAppIDs = getCachedAccountData(Constants.KEY_VALID_APP_IDS);

            if (!Util.isEmpty(lValidAppIDs)) {
                // Exact match on the ;-split entries: a list of a;bc contains bc but not b.
                return Arrays.asList(StringHelper.split(lValidAppIDs, ';')).contains(pAppId);
            }

            return false;
        }

        @Override
        public String getToken() {
            return getCachedAccountData("v2_t");
        }

        @Override
        public String getUserName() {
            // Falls back to the device account name when no username is stored; getYID does the
            // same for yid.
            String userName = getCachedAccountData("username");
            if (Util.isEmpty(userName)) {
                userName = getAccountName();
            }
            return userName;
        }

        @Override
        public String getYID() {
            String yid = getCachedAccountData("yid");
            if (Util.isEmpty(yid)) {
                yid = getAccountName();
            }
            return yid;
        }

        @Override
        public synchronized String getAccountName() {
            // Shares this object's lock with the nulling in removeAccount.
            return mAccount != null ? mAccount.name : null;
        }

        @Override
        public String getCrumb() {
            return getCachedAccountData(Constants.KEY_CRUMB);
        }

        @Override
        public String getTcrumb() {
            return getCachedAccountData(Constants.KEY_TCRUMB);
        }

        @Override
        public String getScrumb() {
            return mSTCscrumb;
        }

        /**
         * @return Valid Yahoo Y cookie.
         */
        @Override
        public String getYCookie() {
            // Only values isValidCookies accepts are returned; anything else becomes null. The T
            // and SSL getters below follow the same rule.
            String ycookie = getCachedAccountData(Constants.KEY_Y_COOKIE);
            if (!AccountUtils.isValidCookies(ycookie)) {
                ycookie = null;
            }
            return ycookie;
        }

        /**
         * @return Valid Yahoo T cookie.
         */
        @Override
        public String getTCookie() {
            String tcookie = getCachedAccountData(Constants.KEY_T_COOKIE);
            if (!AccountUtils.isValidCookies(tcookie)) {
                tcookie = null;
            }
            return tcookie;
        }

        /**
         * @return Valid Yahoo SSL cookie.
         */
        @Override
        public String getSSLCookie() {
            String sslCookie = getCachedAccountData(Constants.KEY_SSL_COOKIE);

            if (!AccountUtils.isValidCookies(sslCookie)) {
                sslCookie = null;
            }
            return sslCookie;
        }

        /**
         * @return A list of 'cookie' objects with all available cookies.
         */
        public List<Cookie> getAllCookiesFormatted() {
            // The all-cookies entry is a JSON object mapping cookie names to cookie strings, and
            // each pair is parsed with its key as the name. Invalid JSON is logged, and the
            // cookies parsed before the error are returned. With nothing stored the list is empty.
            List<Cookie> cookies = new ArrayList<Cookie>();
            String allCookiesString = getCachedAccountData(Constants.KEY_ALL_COOKIES);

            if (Util.isEmpty(allCookiesString)) {
                Log.d(LOG_TAG, "No cookies present");
            } else {
                try {
                    JSONObject allCookies = new JSONObject(allCookiesString);
                    JSONArray cookieNames = allCookies.names();
                    for (int i = 0; i < cookieNames.length(); i++) {
                        Cookie cookie = AccountUtils.parseCookie(cookieNames.getString(i),
                            allCookies.getString(cookieNames.getString(i)));
                        cookies.add(cookie);
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Error generating cookie, as JSON representation is invalid", e);
                }
            }

            return cookies;
        }

        /**
         * Returns the formatted Y and T cookies.
         */
        @Override
        public String getFormattedYTCookie() {
            // Joins the Y and T getters with Constants.TOK_SEPARATOR.
            return getYCookie() + Constants.TOK_SEPARATOR + getTCookie();
        }


        /**
         * Picks the Y and T values from the all-cookies JSON, matching names case-insensitively.
         * It builds Y=value, a separator and T=value, or only the one found, or null.
         * reloadUserProfile sends the result as the Cookie header. The 400 is only the builder's
         * starting capacity.
         */
        private String getYTCookieValue() {

            String yCookieValue = null;
            String tCookieValue = null;
            for (Cookie c : getAllCookiesFormatted()) {
                if (c.getName().equalsIgnoreCase("Y")) {
                    yCookieValue = c.getValue();
                } else if (c.getName().equalsIgnoreCase("T")) {
                    tCookieValue = c.getValue();
                }
            }

            // Return the correct string when both are available.

            if (!Util.isEmpty(yCookieValue) && !Util.isEmpty(tCookieValue)) {
                return new StringBuilder(400).append("Y").append("=").append(yCookieValue)
                    .append(Constants.TOK_SEPARATOR).append("T").append("=")
                    .append(tCookieValue).toString();
            } else if (!Util.isEmpty(yCookieValue)) {
                return new StringBuilder(400).append("Y").append("=").append(yCookieValue)
                    .toString();
            } else if (!Util.isEmpty(tCookieValue)) {
                return new StringBuilder(400).append("T").append("=").append(tCookieValue)
                    .toString();
            }
            return null;
        }

        /**
         * @return the expire time for the T cookie. 0 if a cookie expire time isn't found.
         */
        @Override
        public long getCookieExpiredTime() {
            // The stored expiry must be a decimal number; a non-numeric value makes parseLong
            // throw NumberFormatException.
            String time = getCachedAccountData(Constants.KEY_T_COOKIE_EXPIRE);
            return Util.isEmpty(time) ? 0 : Long.parseLong(time);
        }

        /**
         * Return guid of Yahoo user
         *
         * @return Yahoo user guid, null if not found
         */
        @Override
        public String getGUID() {
            return getCachedAccountData("guid");
        }

        /**
         * Return first name of Yahoo user
         *
         * @return Yahoo user first name, null if not found
         */
        @Override
        public String getFirstName() {
            return getCachedAccountData("first_name");
        }

        /**
         * Return last name of Yahoo user
         *
         * @return Yahoo user last name, null if not found
         */
        @Override
        public String getLastName() {
            return getCachedAccountData("last_name");
        }

        /**
         * Return image uri of Yahoo user.
         *
         * @return Yahoo user image uri, null if not found.
         */
        @Override
        public String getImageUri() {
            return getCachedAccountData("img_uri");
        }

        /**
         * Reloads the user profile.
         */
        public boolean reloadUserProfile() {
            // Returns true only when the profile was fetched, its GUID matched the one looked up
            // by YID, and its fields were stored. An empty reply, an empty expected GUID or a
            // mismatch returns false without storing anything. Network and JSON errors are logged
            // and return false. The finally block ends the timed event on every path, including
            // the early returns.
            boolean result = false;
            TelemetrySession telemetrySession = TelemetrySession.getInstance(mAppContext);
            telemetrySession.beginTimedEvent("asdk_get_user_profile_ms");
            // PROFILE_URL is a format string whose specifier receives the already URL-encoded
            // query. The %20 sequences are not parsed, because the query is an argument, not the
            // format.
            String lUrl = String.format(Locale.US, ApplicationBase.getStringConfig("PROFILE_URL"),
                "q=select%20*%20from%20social.profile%20where%20guid%3Dme&format=json");
            // Header name and value as a two-element array, as executeGet takes them.
            String[] lHeaders = new String[]{"Cookie", getYTCookieValue()};

            try {
                String lContent = mAccountNetworkAPI.executeGet(lUrl, lHeaders);
                if (Util.isEmpty(lContent)){
                    return result;
                }

                //after getting profile, first get the guid by yid, in order to validate
                String expectedGuid = getGUIDByYID(lHeaders);
                if (Util.isEmpty(expectedGuid)){
                    return result;
                }

                GoodProfileResponse goodProfileResponse = new GoodProfileResponse(lContent);
                String lguid = goodProfileResponse.getGuid();
                //if profile does not match with the expected one, ignore it
                if (!expectedGuid.equals(lguid)){
                    return result;
                }
                // Stash the profile data in the account manager.
                if (!Util.isEmpty(lguid)) {
                    // Each field is stored only when non-empty, each through its own
                    // updateAccountData write and broadcast.
                    updateAccountData(mAccount, "guid", goodProfileResponse.getGuid());
                }

                if (!Util.isEmpty(goodProfileResponse.getFirstName())) {
                    updateAccountData(mAccount, "first_name", goodProfileResponse.getFirstName());
                }

                if (!Util.isEmpty(goodProfileResponse.getLastName())) {
                    updateAccountData(mAccount, "last_name", goodProfileResponse.getLastName());
                }

                if (!Util.isEmpty(goodProfileResponse.getImageUri())) {
                    updateAccountData(mAccount, "img_uri", goodProfileResponse.getImageUri());
                }

                if (!Util.isEmpty(goodProfileResponse.getPrimaryEmail())) {
                    updateAccountData(mAccount, "pri_email", goodProfileResponse.getPrimaryEmail());
                }

                if (!Util.isEmpty(goodProfileResponse.getMemberSince())) {
                    updateAccountData(mAccount, "member_since", goodProfileResponse.getMemberSince());
                }
                result = true;
            } catch (HttpConnException e) {
                Log.e(LOG_TAG, "Error getting profile.", e);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Error getting profile.", e);
            } finally {
                telemetrySession.endTimedEvent("asdk_get_user_profile_ms");
            }

            return result;
        }

        private String getGUIDByYID(String[] lHeaders) {
            String guid = null;
            // Formatting happens in two passes. The first inserts the query into PROFILE_URL
            // verbatim, so %%20 and %1$s survive. The second turns %% into % and %1$s into the
            // YID, so for YID bob the query ends with where%20yid%3D'bob'. This relies on
            // PROFILE_URL leaving no other % sequence for the second pass.
            String lUrl = String.format(Locale.US, ApplicationBase
                    .getStringConfig("PROFILE_URL"),
                    "q=select%%20*%%20from%%20yahoo.identity%%20where%%20yid%%3D'%1$s'&format=json");
            String getGUIDByYIDResult;
            try {
                getGUIDByYIDResult = mAccountNetworkAPI.executeGet(
                    String.format(Locale.US, lUrl, getYID()), lHeaders);
            } catch (HttpConnException e) {
                // A network error returns null.
                Log.e(LOG_TAG, e.getLocalizedMessage());
                return guid;
            }
            try {
                // Needs query.results.identity in the reply. A missing object throws JSONException
                // and leaves null, while a missing guid key gives an empty string, which
                // reloadUserProfile also treats as a failure.
                guid = new JSONObject(getGUIDByYIDResult)
                        .getJSONObject("query").getJSONObject("results")
                        .getJSONObject("identity").optString("guid");
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Can not read guid from yahoo.identity query.", e);
            }
            return guid;
        }

        /**
         * Logs in again with the stored token in the background to fetch new cookies.
         */
        @Override
        public void refreshCookies(final IAccountCookieExpiredListener pAccountCookieExpiredListener) {
            // Telemetry covers the time until the thread starts and then the refresh outcome. The
            // listener is called on the background thread.
            final TelemetrySession telemetrySession = TelemetrySession.getInstance(mAppContext);
            telemetrySession.start("asdk_refresh_credentials");
            telemetrySession.beginTimedEvent("asdk_notify_ms");
            // Handle refresh cookies in background.
            new Thread() {
                @Override
                public void run() {
                    telemetrySession.endTimedEvent("asdk_notify_ms");
                    // Log event for cookie expired.
                    AccountUtils.logEvent("asdk_cookie_refresh", false, null);
                    try {
                        // A token login. Since no user name or password is passed, an account
                        // already removed from the device gives FAILURE.
                        LoginState state = login(null, null, null, null);
                        if (state == LoginState.SUCCESS) {
                            // Set the cookies in the cookie jar so that YI13N can use it.
                            setYTCookiesInCookieJar(1, getAccountName(), Account.this);
                            // Event 1 above renews the jar only if this account is the tracking
                            // one.
                            telemetrySession.finish();
                            // Success is reported only if the account was not removed meanwhile.
                            if ((pAccountCookieExpiredListener != null) && (mAccount != null)) {
                                pAccountCookieExpiredListener.onSuccess(getAccountName());
                            }
                        } else {
                            // A failed refresh clears the jar when this account is tracked and
                            // reports 2200.
                            setYTCookiesInCookieJar(2, getYID(), Account.this);
                            int errorCode = 2200;
                            telemetrySession.addCustomParams("asdk_error_code", String.valueOf(errorCode));
                            telemetrySession.finish();
                            if (pAccountCookieExpiredListener != null) {
                                pAccountCookieExpiredListener.onFailure(errorCode, getAccountName());
                            }
                        }

                    } catch (LoginErrorException e) {
                        int errorCode = e.getErrorCode();

                        setYTCookiesInCookieJar(2, getYID(), Account.this);

                        TelemetrySession.getInstance(mAppContext).addCustomParams("asdk_error_code",
                            String.valueOf(errorCode));
                        TelemetrySession.getInstance(mAppContext).finish();
                        // Error 200 signs the account out through handleTokenExpired before the
                        // listener hears of it.
                        if (errorCode == 200) {
                            handleTokenExpired();
                        }
                        if (pAccountCookieExpiredListener != null) {
                            pAccountCookieExpiredListener.onFailure(errorCode, getAccountName());
                        }
                    } catch (Exception e) {
                        // Any other exception is reported as 2999 without touching the jar.
                        TelemetrySession.getInstance(mAppContext).addCustomParams("asdk_error_code",
                            String.valueOf(2999));
                        TelemetrySession.getInstance(mAppContext).finish();
                        if (pAccountCookieExpiredListener != null) {
                            pAccountCookieExpiredListener.onFailure(2999, getAccountName());
                        }
                    }
                }
            }.start();
        }

        private void handleTokenExpired() {
            // Signs out for this app as non-user-initiated, which logs code 100 and puts the YID
            // on the zero-tap opt-out list.
            signOut(getYID(), mAppId, false);
            AccountUtils.logEvent("asdk_token_expiration", false, null);
        }

        @Override
        public boolean refreshCookies() {
            // Synchronous: refreshCookiesCore runs on the calling thread inside its own telemetry
            // session.
            TelemetrySession.getInstance(mAppContext).start("asdk_refresh_credentials");
            boolean success = refreshCookiesCore(false);
            TelemetrySession.getInstance(mAppContext).finish();

            return success;
        }

        /**
         * Returns true only when a token exists, the exchange returned result 0, and the new
         * cookies were stored. Failures add an error code to the current telemetry session: 2999
         * without a token, the exception code, 100 for no response, or the non-zero result. It
         * does not change the login state or the logged-in flag.
         */
        private boolean refreshCookiesCore(boolean needScrumb) {
            boolean result = false;
            TelemetrySession telemetrySession = TelemetrySession.getInstance(mAppContext);
            String token = getToken();
            if (Util.isEmpty(token)) {
                telemetrySession.addCustomParams("asdk_error_code",
                    String.valueOf(2999));
            } else {
                CredentialsResponse response;
                try {
                    CredentialsRequest request = CredentialsRequest.createWithToken(token);
                    if (needScrumb) {
                        request.setFetchScrumb();
                    }
                    response = mAccountLoginMgr.fetchCredentials(request);
                } catch (LoginErrorException e) {
                    // Code 200 signs the account out before returning false.
                    if (e.getErrorCode() == 200) {
                        handleTokenExpired();
                    }
                    telemetrySession.addCustomParams("asdk_error_code", String.valueOf(e.getErrorCode()));
                    return result;
                }

                if (response == null) {
                    telemetrySession.addCustomParams("asdk_error_code",
                        String.valueOf(100));
                } else {
                    int ret = response.getResult();

                    if (ret != 0) {
                        telemetrySession.addCustomParams("asdk_error_code", String.valueOf(ret));
                    } else {
                        // Set all new cookies in Android Account Manager
                        updateCookiesAndCrumb(response);
                        String stcScrumb = response.getStcScrumb();
                        // When a scrumb was requested, the stored one is replaced even by null, so
                        // FetchScrumbTask can tell that none arrived. Otherwise only a non-empty
                        // value replaces it.
                        if (needScrumb) {
                            mSTCscrumb = stcScrumb;
                        } else if (!Util.isEmpty(stcScrumb)) {
                            mSTCscrumb = stcScrumb;
                        }

                        // Set the cookies in the cookie jar so that YI13N can use it.
                        setYTCookiesInCookieJar(1, getAccountName(), this);
                        result = true;
                    }
                }
            }

            return result;
        }

        /**
         * Returns account object of the Yahoo account
         */
        @Override
        public android.accounts.Account getAccount() {
            // null after removeAccount.
            return mAccount;
        }

        /**
         * Displays the authorization activity for the account.
         *
         * @param currActivity
         */
        @Override
        public void displayAuthorizationActivity(
            Activity currActivity) {
            // Starts a telemetry session and opens AuthorizationActivity with the account's YID.
            TelemetrySession.getInstance(mAppContext).start("asdk_authorization_screen");
            Intent displayAuthActivityIntent = getAuthorizationActivityIntent(getYID());
            currActivity.startActivity(displayAuthActivityIntent);
        }

        /**
         * Fetches a scrumb by refreshing credentials off the main thread. On success with a
         * scrumb, sNeedScrumb is cleared and the value is delivered. On success without one, the
         * password sign-in flow is launched and its callback answers instead. On failure, the flag
         * is cleared and code 2 is reported.
         */
        private class FetchScrumbTask extends AsyncTask<Void, Void, Boolean> {

            private final IAccountFetchScrumbListener iAccountFetchScrumbCallback;

            public FetchScrumbTask(IAccountFetchScrumbListener pIAccountFetchScrumbCallback) {
                this.iAccountFetchScrumbCallback = pIAccountFetchScrumbCallback;
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = refreshCookiesCore(true);
                // Begun in the background and ended in onPostExecute, so the timed event measures
                // the hop back to the main thread.
                TelemetrySession.getInstance(mAppContext).beginTimedEvent("asdk_notify_ms");
                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                TelemetrySession telemetrySession = TelemetrySession.getInstance(mAppContext);
                telemetrySession.endTimedEvent("asdk_notify_ms");
                if (result) {
                    String scrumbVal = getScrumb();
                    if (!Util.isEmpty(scrumbVal)) {
                        sNeedScrumb = false;
                        telemetrySession.finish();
                        iAccountFetchScrumbCallback.onSuccess(scrumbVal);
                    } else {
                        telemetrySession.finish();
                        // The session is finished before the sign-in flow starts; that flow raises
                        // sNeedScrumb again.
                        fetchScrumbWithPasswordAuthenticationIfRequired(Account.this.getAccountName(),
                            iAccountFetchScrumbCallback);
                    }
                } else {
                    sNeedScrumb = false;
                    telemetrySession.finish();
                    iAccountFetchScrumbCallback.onFailure(2, "Invalid Token");
                }
            }
        }
    }
}

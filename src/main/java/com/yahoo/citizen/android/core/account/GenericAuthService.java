/*
 * Coordinates the app's sign-in state between a Yahoo account service and an identity manager that
 * holds the app's own user auth, which is either anonymous or merged with the Yahoo account. App
 * init sets up both services and then checks for two inconsistent states. Login, relogin and
 * logout go through the Yahoo service with wrapping listeners that merge the Yahoo cookie into the
 * app user on a background task. Results are then forwarded to the one registered activity on its
 * UI thread and to weakly keyed subscribers. Failed web requests are sorted by exception type into
 * handlers that refresh the session or crumb, or prompt a new Yahoo login.
 */
package com.yahoo.citizen.android.core.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.webdao.AuthWebLoader;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.BadOauthPasswordResponseException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.UnauthorizedOauthResponseException;
import com.yahoo.citizen.common.UnauthorizedYahooCrumbResponseException;
import com.yahoo.citizen.common.UnauthorizedYahooResponseException;
import com.yahoo.citizen.common.WrongYtCookiesResponseException;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@AppSingleton
public class GenericAuthService extends BaseObject implements GenericAuthSupport {

    private final Lazy<IdentityManager> mIdMgr = Lazy.attain(this, IdentityManager.class);
    private final Lazy<YAuthService> mYAuth = Lazy.attain(this, YAuthService.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

    /**
     * The single activity that hosts login UI and receives callbacks; while it is null, login
     * calls pass null to the Yahoo service and activity callbacks are dropped.
     */
    private Activity mActivity;

    /**
     * Created on the first subscribe. Keys are held weakly, so once a parent is garbage collected
     * its listener list goes away without an unsubscribe.
     */
    private WeakHashMap<Object, List<OnAuthChanged>> authSubscribers;

    /**
     * Both services are initialised before the two state checks, because the checks read from
     * both; either check may throw and so fail init.
     */
    public void doAppInit(final boolean allowNetwork) throws Exception {
        mYAuth.get().doAppInit(allowNetwork); // init yahooauth in it
        mIdMgr.get().doAppInit(allowNetwork);
        fixUnmergedUser(allowNetwork);
        handleMergedButNoAccountUser(allowNetwork);
    }

    // if we're signed in to Yahoo! but the anonymous user isn't merged yet, merge now
    private void fixUnmergedUser(final boolean allowNetwork) throws Exception {
        // Signed in to Yahoo but the app user is not yet merged. With network, a failed merge is
        // only logged and init goes on; without network the state is reported by throwing.
        if (mYAuth.get().needsMerge()) {
            if (allowNetwork) {
                try {
                    mergeAuth(mYAuth.get().getYahooAuth().getFormattedYTCookie());
                } catch (Exception e) {
                    SLog.e(e, "failed to merge yahoo and anonymous users in app init");
                }
            } else {
                throw new Exception("unmerged authInfo even though we're signed in to yahoo");
            }
        }
    }

    // handle case that the user is merged, but not signed in to yahoo
    // when this happens, we should prompt the user to sign in again
    private void handleMergedButNoAccountUser(final boolean allowNetwork) throws Exception {
        // Merged with Yahoo while no Yahoo auth is present on the client.
        if (getUserAuthInfo().isMerged() && !isLoggedIn()) {
            if (allowNetwork) {
                SLog.w("AUTH eeeek merged but not logged in. allowNetwork = %s", allowNetwork);

                final Exception e = new IllegalStateException(
                        "user was merged but was not signed in, prompting to sign in");
                SLog.e(e);
                // Passing null is allowed, since handleBadYAuth ignores its argument; it starts a
                // Yahoo renew whose callback restarts the app.
                handleBadYAuth(null); // prompt to sign in
            }
            // Thrown in both branches, even after the sign-in prompt, so init always reports this
            // state as a failure.
            throw new Exception("eek, bad auth state");
        }
    }

    public void registerActivity(final Activity activity) {
        // A later registration replaces the earlier one.
        mActivity = activity;
    }

    public void unregisterActivity(final Activity activity) {
        // Compared by reference, so an older activity that unregisters late does not clear a newer
        // one.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    // Listeners are kept per parent, and the parent is only weakly referenced.
    // Listeners belonging to an activity should be unsubscribed when the
    // activity's life cycle ends.
    public OnAuthChanged subscribe(final Object parentAsWeakKey, final OnAuthChanged authChangedListener,
                                   final boolean takeActionWithCurrentLogin) throws Exception {

        Preconditions.checkNotNull(authChangedListener);
        Preconditions.checkNotNull(parentAsWeakKey);

        if (authSubscribers == null) {
            authSubscribers = new WeakHashMap<Object, List<OnAuthChanged>>();
        }

        // The list allows duplicates; adding the same listener twice under one parent makes it
        // fire twice per change.
        List<OnAuthChanged> listenersForThisScope = authSubscribers.get(parentAsWeakKey);
        if (listenersForThisScope == null) {
            listenersForThisScope = new ArrayList<OnAuthChanged>();
            authSubscribers.put(parentAsWeakKey, listenersForThisScope);
        }

        listenersForThisScope.add(authChangedListener);

        // The initial call passes the current Yahoo account, a null exception and false, while
        // broadcasts pass true, so the flag tells a real change apart from this first call.
        if (takeActionWithCurrentLogin) {
            authChangedListener.onAuthChanged(mYAuth.get().getYahooAuth(), null, false);
        }

        return authChangedListener;
    }

    /**
     * Searches every parent's list and removes only the first match in each. Any exception is
     * logged, not thrown.
     */
    public void unsubscribe(final OnAuthChanged listenerKey) {
        try {
            if (authSubscribers == null || authSubscribers.isEmpty()) {
                return;
            }

            for (final Object parent : authSubscribers.keySet()) {
                final List<OnAuthChanged> listeners = authSubscribers.get(parent);
                listeners.remove(listenerKey);
            }
        } catch (final Exception e) {
            SLog.e(e);
        }
    }

    private void processGenericAuthSubscribers(final SAccount account, final Exception e) {
        if (authSubscribers == null || authSubscribers.isEmpty()) {
            return;
        }

        // enumerate the listeners through the weakly referenced parents
        for (final Object parent : authSubscribers.keySet()) {
            // Check if scope is already dead
            if (parent != null) {
                final List<OnAuthChanged> listeners = authSubscribers.get(parent);
                if (listeners != null && !listeners.isEmpty()) {
                    for (final OnAuthChanged listener : listeners) {
                        // Each listener gets the same account and exception, with the flag set to
                        // true for a real change.
                        listener.onAuthChanged(account, e, true);
                    }
                }
            }
        }
    }

    @Override
    public void onLoginFinished(final AuthInfo authInfo, final Exception e) {
        // Read into a local so the Runnable works on the activity seen at call time, even if it is
        // unregistered before the Runnable runs.
        final Activity activity = mActivity;
        if (activity != null && activity instanceof GenericAuthSupport) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((GenericAuthSupport) activity).onLoginFinished(authInfo, e);
                    // Subscribers get the current Yahoo account rather than the authInfo passed
                    // in.
                    processGenericAuthSubscribers(mYAuth.get().getYahooAuth(), e);

                    // The failure toast shows when auth info is missing or an exception was
                    // reported, even if the other one looks fine.
                    if (authInfo == null || e != null) {
                        Toast.makeText(activity, R.string.signing_in_failed, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onLoginSuccessAndFetching(final AuthInfo authInfo) {
        // Only the activity is told about this stage; subscribers are not notified.
        if (mActivity != null && mActivity instanceof GenericAuthSupport) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((GenericAuthSupport) mActivity).onLoginSuccessAndFetching(authInfo);
                }
            });
        }
    }

    @Override
    public void onLogoutFinished() {
        if (mActivity != null && mActivity instanceof GenericAuthSupport) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((GenericAuthSupport) mActivity).onLogoutFinished();
                    // After logout, subscribers get a null account and a null exception.
                    processGenericAuthSubscribers(null, null);
                }
            });
        }
    }

    /**
     * Runs the Yahoo login through the registered activity. On success a background task reports
     * the fetching stage and merges the Yahoo cookie. Its post-execute step then reports
     * completion, with any background exception, to this service and to the caller's listener. On
     * failure both are told at once, with null auth info.
     */
    public void doLogin(final OnLoginFinishedListener listener, final boolean isBackground) {
        final OnLoginFinishedListener ysListener = new OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(final IAccount logIn, final Exception e) {
                SLog.d("AUTH called onLoginFinished in doLogin");
                if (e == null) {
                    new AsyncTaskSimple<Void>() {
                        @Override
                        protected Void doInBackground(final Map<String, Object> keyvals) throws Exception {
                            SLog.d("AUTH called onLoginFinished - doInBackground doReLogin");
                            // Runs on the background thread; onLoginSuccessAndFetching posts to
                            // the UI thread itself.
                            onLoginSuccessAndFetching(getUserAuthInfo());
                            // Goes through the mergeAuth wrapper, so a failed merge may also log
                            // the user out of Yahoo; doReLogin calls the identity manager's merge
                            // directly instead.
                            mergeAuth(logIn.getFormattedYTCookie());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(final Map<String, Object> keyvals, final AsyncPayload<Void> output) {
                            // output.getException() carries what doInBackground threw, if
                            // anything, so a failed merge shows up here as a login failure.
                            GenericAuthService.this.onLoginFinished(getUserAuthInfo(), output.getException());
                            if (listener != null) {
                                listener.onLoginFinished(logIn, output.getException());
                            }
                        }
                    }.execute();
                } else {
                    SLog.e(e, "failed logging in to yahoo");
                    GenericAuthService.this.onLoginFinished(null, e);
                    if (listener != null) {
                        listener.onLoginFinished(logIn, e);
                    }
                }
            }
        };
        mYAuth.get().doLogin(mActivity, ysListener, isBackground);
    }

    // make a merge attempt. if it fails, try to get back to a clean state
    private void mergeAuth(final String ytCookie) throws Exception {
        try {
            mIdMgr.get().mergeAuth(ytCookie);
        } catch (Exception e) {
            try {
                recoverFromMergeFail();
            } catch (Exception bubble) {
                SLog.e(e, "merge failed and recovery also failed");
                throw bubble;
            }
            throw e;
        }
    }

    private void recoverFromMergeFail() throws Exception {
        final AuthInfo logoutInfo = mIdMgr.get().getUserAuthInfo();
        // Logs out of Yahoo only when the identity has no auth info or is not merged; an identity
        // that still reports merged is left alone.
        if (logoutInfo == null || !logoutInfo.isMerged()) {
            // we're off doing weird stuff - get back to clean state by logging the user out
            mYAuth.get().doLogout(null);
        }
    }

    /**
     * Same flow as doLogin, but it logs a tracking event and merges without the recovery wrapper.
     * Exceptions in post-execute are caught and logged. On failure it also requests a new
     * anonymous user if the identity's auth info was cleared.
     */
    public void doReLogin(final OnLoginFinishedListener listener, final boolean isBackground) {
        SLog.d("AUTH in GenericAuth.doReLogin");
        mTracker.get().logEventNonUserAction("authReLogIn", 3);

        final OnLoginFinishedListener ysListener = new OnLoginFinishedListener() {
            @Override
            public void onLoginFinished(final IAccount logIn, final Exception e) {
                SLog.d("AUTH called onLoginFinished in doReLogin");
                if (e == null) {
                    new AsyncTaskSimple<Void>() {
                        @Override
                        protected Void doInBackground(final Map<String, Object> keyvals) throws Exception {
                            SLog.d("AUTH called onLoginFinished - doInBackground doReLogin");
                            onLoginSuccessAndFetching(getUserAuthInfo());
                            mIdMgr.get().mergeAuth(logIn.getFormattedYTCookie());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(final Map<String, Object> keyvals, final AsyncPayload<Void> output) {
                            try {
                                GenericAuthService.this.onLoginFinished(getUserAuthInfo(), output.getException());
                                if (listener != null) {
                                    listener.onLoginFinished(logIn, output.getException());
                                }
                            } catch (final Exception e) {
                                SLog.e(e);
                            }
                        }
                    }.execute();
                } else {
                    SLog.e(e);
                    GenericAuthService.this.onLoginFinished(null, e);
                    // Null auth info after a failed relogin means the stored auth was cleared.
                    // ensureAuth runs in the background and only logs its failure, and the
                    // listener below is called without waiting for it.
                    if (mIdMgr.get().getUserAuthInfo() == null) {
                        // cleared invalid auth info, get a new anonymous user
                        new AsyncTaskSimple<Void>() {
                            @Override
                            protected Void doInBackground(final Map<String, Object> keyvals) throws Exception {
                                SLog.d("AUTH attaining new auth if needed");
                                try {
                                    mIdMgr.get().ensureAuth();
                                } catch (Exception e) {
                                    SLog.e(e, "failed to attain new anonymous user after account was invalidated");
                                }
                                return null;
                            }
                        }.execute();
                    }
                    if (listener != null) {
                        listener.onLoginFinished(logIn, e);
                    }
                }
            }
        };

        mYAuth.get().doReLogin(mActivity, ysListener, isBackground);
    }

    // log a user out and drop the anonymous login; the logout callback always runs
    public void doLogout(final OnLogoutFinishedListener listener) {
        // When the Yahoo logout completes, the anonymous id is dropped first, then the caller's
        // listener, the activity and the subscribers are told, in that order.
        final OnLogoutFinishedListener ysListener = new OnLogoutFinishedListener() {
            @Override
            public void onLogoutFinished(final Exception e) {
                try {
                    mIdMgr.get().invalidateAnonymousLogin(); // remove old anonymous id
                } catch (Exception e2) {
                    // If invalidation throws, the listener receives that error here and is then
                    // called again below with the logout result.
                    if (listener != null) {
                        listener.onLogoutFinished(e2);
                    }
                }

                if (listener != null) {
                    listener.onLogoutFinished(e);
                }
                GenericAuthService.this.onLogoutFinished();
            }
        };
        mYAuth.get().doLogout(ysListener);
    }

    /**
     * Logged in means Yahoo auth is present on the client, whatever the identity's merge state.
     */
    public boolean isLoggedIn() {
        return mYAuth.get().isYahooAuthPresent();
    }

    public String getCookie() {
        // Cookie, crumb and scrumb all return null when not logged in.
        return isLoggedIn() ? mYAuth.get().getYahooAuth().getFormattedYTCookie() : null;
    }

    public String getCrumb() {
        return isLoggedIn() ? mYAuth.get().getCrumb() : null;
    }

    public String getSCrumb() {
        String sToken = null;

        if (isLoggedIn()) {
            sToken = mYAuth.get().getYahooAuth().getScrumb();
        }

        return sToken;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        mYAuth.get().onActivityResult(requestCode, resultCode, data);
    }

    public SAccount getYahooAccount() {
        return mYAuth.get().getYahooAuth();
    }

    public AuthInfo getUserAuthInfo() {
        return mIdMgr.get().getUserAuthInfo();
    }

    /**
     * If reading the Yahoo account throws, the session is refreshed with a null account instead.
     */
    public AuthInfo refreshSession() throws Exception {
        SAccount acc = null;
        try {
            acc = mYAuth.get().getYahooAuth();
        } catch (Exception e) {
            SLog.w(e, "could not get yahoo auth, setting to null");
        }

        return mIdMgr.get().refreshSession(acc);
    }

    public String getUserId() {
        AuthInfo authInfo = getUserAuthInfo();
        if (authInfo != null) {
            return authInfo.getUserId();
        }
        return null;
    }

    /**
     * Builds base plus user id, for example "prefs_" with user id "123" gives "prefs_123". Throws
     * NullPointerException for a null base and IllegalStateException when there is no user id.
     */
    public String getUserIdKey(String baseString) throws Exception {
        if (baseString == null) {
            throw new NullPointerException("Unable to create key: base is null");
        }

        String userId = getUserId();
        if (userId == null) {
            throw new IllegalStateException(String.format("Unable to create key with base %s: userId not found", baseString));
        }

        return baseString + userId;
    }

    public void invalidateAnonymousLogin() {
        mIdMgr.get().invalidateAnonymousLogin();
    }

    // try to renew yahoo auth
    public boolean renewYahooAuth(final OnLoginFinishedListener listener) throws Exception {
        // Uses the registered activity, which may be null.
        return mYAuth.get().renewYahooAuth(mActivity, listener);
    }

    public boolean renewYahooAuth() throws Exception {
        return mYAuth.get().renewYahooAuth(mActivity, null);
    }

    // this method absorbs all exceptions relavent to auth.
    public boolean handleBadAuthUponRequest(final Exception ee) {
        // A null exception counts as absorbed. The return value tells the caller whether the error
        // was handled here.
        boolean isAbsorbed = true;

        if (ee != null) {
            try {
                // Rethrows to dispatch by type. An exception thrown inside one catch branch, such
                // as the IllegalStateException from handleWrongYtCookies, is not caught by the
                // later catch-all and escapes this method.
                throw ee;
            } catch (final UnauthorizedOauthResponseException e) {
                isAbsorbed = handleBadOAuth(e);
            } catch (final UnauthorizedYahooResponseException e) {
                isAbsorbed = handleBadYAuth(e);
            } catch (final UnauthorizedYahooCrumbResponseException e) {
                isAbsorbed = handleBadCrumb(e);
            } catch (final WrongYtCookiesResponseException e) {
                isAbsorbed = handleWrongYtCookies(e);
            } catch (final Exception e) {
                // other exceptions are not absorbed
                isAbsorbed = false;
            }
        }

        return isAbsorbed;
    }

    /**
     * convert an auth exception into an AuthFailedException
     * 
     * @param in
     *            exception to convert
     * @return original exception or a converted auth exception
     */
    public Exception convertException(final WebRequest<?> req, final Exception in) {
        SLog.d("YAUTH: convertException in=%s", in == null ? "null" : in.getClass().getSimpleName());
        Exception out = null;

        if (in != null) {
            try {
                // The four auth types are wrapped in AuthFailedException, with a message built
                // from the request's auth types and full URL. req is read only on this path, so
                // non-auth errors pass through unchanged, and a null input gives null.
                throw in;
            } catch (final UnauthorizedOauthResponseException | UnauthorizedYahooResponseException | UnauthorizedYahooCrumbResponseException | WrongYtCookiesResponseException e) {
                // if the error is an auth issue, we make an exception with a nice message
                final String msg = String.format("AuthType=%s, URL=%s", req.prettyAuthTypes(), req.getUrlWithQueryParams());
                SLog.d("YAUTH: convertException out=AuthFailedException - %s", msg);
                out = new AuthWebLoader.AuthFailedException(msg, e);
            } catch (final Exception e) {
                // not an auth issue, pass the error through.
                out = e;
                SLog.d("YAUTH: convertException out=" + out.getClass());
            }
        } else {
            SLog.d("YAUTH: convertException out=null");
        }

        return out;
    }

    /*
     * Handle unauthorized OAuth exception
     * 
     * 1. refresh the session
     * 2. on bad yahoo auth, prompt for new YAuth token
     */
    private boolean handleBadOAuth(final UnauthorizedOauthResponseException ee) {
        // Absorbed only when refreshSession succeeds or handleBadYAuth absorbs the Yahoo failure.
        boolean isAbsorbed = true;
        SLog.d("YAUTH: handleBadOAuth");

        try {
            refreshSession();

        } catch (final UnauthorizedYahooResponseException e) {
            isAbsorbed = handleBadYAuth(e);

        } catch (final BadOauthPasswordResponseException e) {
            // nuke credentials so we can get clean session next time
            try {
                // If there is no auth info, the NullPointerException here is caught and logged, so
                // invalidation below still runs.
                final String oldUserId = mIdMgr.get().getUserAuthInfo().getUserId();
                SportTracker.leaveBreadCrumb(String.format("invalidating auth: %s", oldUserId));
            } catch (final Exception sillyException) {
                SLog.e(sillyException);
            }

            invalidateAnonymousLogin();
            SLog.e(e, "cleared OAuth data due to bad OAuth server response after refreshSession.");
            // Credentials are cleared, but the error is reported as not absorbed, so the request
            // still fails.
            isAbsorbed = false;
        } catch (final Exception e) {
            SLog.e(e);
            isAbsorbed = false;
        }

        return isAbsorbed;
    }

    /*
     * Handle unauthorized yahoo exception
     * 
     * 1. renew yahoo auth
     * 2. restart the app once login finished
     */
    private boolean handleBadYAuth(final UnauthorizedYahooResponseException ee) {
        // The result is whatever renewYahooAuth returns, or false if it throws. The callback
        // restarts the app whether or not the renewed login reported an error.
        boolean isAbsorbed = false;
        SLog.d("YAUTH: handleBadYAuth");

        try {
            isAbsorbed = renewYahooAuth(new OnLoginFinishedListener() {
                @Override
                public void onLoginFinished(final IAccount a, final Exception ee) {
                    try {
                        SLog.d("restart app after recovering from bad auth");
                        mApp.get().restartApp();
                    } catch (final Exception e) {
                        SLog.e(e);
                    }
                }
            });
        } catch (final Exception e) {
            SLog.e(e);
        }

        return isAbsorbed;
    }

    /*
     * Handle unauthorized crumb exception
     * 
     * 1. refresh yahoo crumb
     * 2. no need to restart app
     */
    private boolean handleBadCrumb(final UnauthorizedYahooCrumbResponseException ee) {
        // A crumb refresh rejected as unauthorised by Yahoo escalates to a Yahoo renew; other
        // failures are not absorbed.
        boolean isAbsorbed;
        SLog.d("YAUTH: handleBadCrumb");

        try {
            mYAuth.get().refreshCrumb();
            isAbsorbed = true;

        } catch (final UnauthorizedYahooResponseException e) {
            isAbsorbed = handleBadYAuth(e);

        } catch (final Exception e) {
            SLog.e(e);
            isAbsorbed = false;
        }

        return isAbsorbed;
    }

    /**
     * Never returns true. A merged user gives false. An unmerged user has the anonymous login
     * cleared, is logged out of Yahoo if signed in, and gets an IllegalStateException, which the
     * catch wraps in a second IllegalStateException.
     */
    private boolean handleWrongYtCookies(final WrongYtCookiesResponseException ee) {
        SLog.d("YAUTH: handleWrongYtCookies");

        try {
            // Missing auth info makes this throw a NullPointerException, which is also wrapped and
            // rethrown by the catch below.
            if (!getUserAuthInfo().isMerged()) {
                SLog.d("YAUTH: handleWrongYtCookies - not merged - invalidateAnonymousLogin");

                // if we're not a yahoo user but we have a password, this is a weird state
                // clear the password and try again to make sure our next request will work
                SLog.w("eek, authinfo has password but server thinks it's a yahoo user, clearing credentials");
                mIdMgr.get().invalidateAnonymousLogin();

                // if we're signed in to yahoo on the client side, log out to clear corrupt client-side auth
                if (isLoggedIn()) {
                    SLog.d("YAUTH: handleWrongYtCookies - not merged - invalidateAnonymousLogin -- logout");
                    mYAuth.get().doLogout(null);
                }

                throw new IllegalStateException("bad login state, cleared credentials", ee);
            }

        } catch (final Exception e) {
            throw new IllegalStateException("bad login state, and failed clearing credentials", e);
        }

        // merged user: not absorbed
        return false;
    }

    public void displayAccountKeyActivity(Activity activity) {
        mYAuth.get().displayAccountKeyActivity(activity);
    }
}

/*
 * Runs Yahoo login for one activity. It shows a WebView login dialog, captures the login cookie
 * when the page reaches the done URL, fetches a crumb with that cookie, and stores both in user
 * prefs. After injection, init() requires the activity to implement YAuthSupport and builds a
 * default handler that routes success, failure and invalidation to those callbacks with tracking
 * events. The activity must call onResume and onPause: when its requirement is not NONE they
 * register and unregister an invalid-auth receiver, and IMMEDIATE screens are prompted to log in
 * if no auth is stored. invalidateYahooAuth clears stored auth and, unless logging out, broadcasts
 * so the receiver shows a session-expired dialog.
 */
package com.zaldedex.sportacular.yauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.tracking.SportacularTracker;
import com.yahoo.citizen.android.core.Constants;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.login.DefaultLoginHandler;
import com.yahoo.citizen.android.ui.login.UIYahooAuthProvider;
import com.yahoo.citizen.android.ui.login.YAuthHandler;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.auth.YahooAuth;
import com.yahoo.citizen.common.lang.Ref;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class YAuthService extends BaseObject implements UIYahooAuthProvider {

    public static final String loginDomain = "mlogin.yahoo.com";
    private static final String LOGIN_ONDONE = "sportacularAuthOnDone";
    /**
     * The .done value is matched in onPageStarted to detect the post-login redirect and pick up
     * the cookie.
     */
    private static final String loginUrl = "https://" + loginDomain + "/w/login?c=embedded&.done=" + LOGIN_ONDONE;
    /**
     * Called with the login cookie as a header; the response body is taken as the crumb.
     */
    private static final String URL_GETCRUMB = "https://sports.query.yahoo.com/v1/test/getcrumb";

    private static final String PREF_YAHOO_CRUMB = "yahooCrumb";
    private static final String PREF_YAHOO_COOKIE = "yahooCookie";

    @Inject
    private Activity activity;
    @Inject
    private PrefsDao prefsDao;
    @Inject
    private Sportacular app;
    @Inject
    private IWebLoader webLoader;
    @Inject
    private SportacularTracker tracker;

    /**
     * The intent and the filter share one action, so broadcasts sent through the app reach the
     * receiver registered on the activity.
     */
    private final static String yauthInvalidAction = Constants.PACKAGE_NAME_APP + ".YAUTHINVALIDACTION";
    private final static Intent yauthInvalidIntent = new Intent(yauthInvalidAction);
    private final static IntentFilter yauthInvalidIntentFilter = new IntentFilter(yauthInvalidAction);

    private YAuthSupport yauthSupport;
    private YAuthHandler defaultYAuthHandler;

    /**
     * Runs after field injection, so activity is already set. An activity without YAuthSupport
     * fails here at construction.
     */
    @Inject
    private void init() {
        if (!(activity instanceof YAuthSupport)) {
            throw new IllegalStateException("Activity " + activity.getClass().getSimpleName() + " does not implement YAuthSupport");
        }
        yauthSupport = (YAuthSupport) activity;
        defaultYAuthHandler = new DefaultLoginHandler(activity) {

            @Override
            public void onSuccess(final String cookie) {
                log().debug("YAUTH: HANDLER: onSuccess");
                // The crumb fetch is network work, so it runs in the background. newYahooAuth
                // returns null when the crumb is empty, which is turned into an exception here so
                // that case does not reach doLogin.
                new SimpleProgressTask(getActivity()) {

                    @Override
                    protected void doInBackground() throws Exception {
                        if (YAuthService.this.newYahooAuth(cookie) == null) {
                            throw new Exception("No crumb obtained");
                        }

                    }

                    @Override
                    protected void onPostExecute(Exception ex) {
                        // A failed crumb fetch only logs and shows a toast; it does not go through
                        // doLoginError.
                        if (ex != null) {
                            log().error("Something broke when trying to get a newYahoAuth");
                            log().error(ex);
                            Toast.makeText(getActivity(), "Login failed", Toast.LENGTH_LONG).show();
                        } else {
                            YAuthService.this.doLogin();
                        }
                    }

                }.execute();
            }

            @Override
            public void onFail(Exception e) {
                YAuthService.this.doLoginError(e);
            }

            @Override
            public void onYAuthInvalidated() {
                YAuthService.this.doYAuthInvalidated();
            }

        };
    }

    @Override
    public YahooAuth getYahooAuth() {
        // Returns auth only when both crumb and cookie are stored and non-empty.
        String crumb = prefsDao.getStringFromUserPrefs(PREF_YAHOO_CRUMB, null);
        String cookie = prefsDao.getStringFromUserPrefs(PREF_YAHOO_COOKIE, null);
        log().debug("YAUTH: getYahooAuth: from prefs crumb present: %s, cookie present: %s",
                !StrUtl.isEmpty(crumb), !StrUtl.isEmpty(cookie));
        if (StrUtl.isEmpty(crumb) || StrUtl.isEmpty(cookie)) {
            return null;
        } else {
            return new YahooAuth(crumb, cookie);
        }
    }

    @Override
    public boolean isYahooAuthPresent() {
        String crumb = prefsDao.getStringFromUserPrefs(PREF_YAHOO_CRUMB, null);
        String cookie = prefsDao.getStringFromUserPrefs(PREF_YAHOO_COOKIE, null);
        // True if either value is stored, so a half-stored pair counts as present here even though
        // getYahooAuth returns null for it.
        return !StrUtl.isEmpty(crumb) || !StrUtl.isEmpty(cookie);
    }

    /**
     * Null removes both keys; otherwise both are overwritten together.
     */
    private void setYahooAuth(YahooAuth in) {
        log().debug("YAUTH: setYahooAuth( %s )", in);

        if (in == null) {
            log().debug("YAUTH: setYahooAuth: removing auth");
            prefsDao.removeFromUserPrefs(PREF_YAHOO_CRUMB);
            prefsDao.removeFromUserPrefs(PREF_YAHOO_COOKIE);
        } else {
            log().debug("YAUTH: setYahooAuth: setting auth");
            prefsDao.putStringToUserPrefs(PREF_YAHOO_CRUMB, in.getCrumb());
            prefsDao.putStringToUserPrefs(PREF_YAHOO_COOKIE, in.getCookie());
        }
    }

    /**
     * Reuses the stored cookie to fetch a fresh crumb. If nothing is stored or the crumb comes
     * back empty, auth is cleared and the invalid broadcast is sent. If the fetch throws, the
     * exception propagates and stored auth is left in place.
     */
    @Override
    public YahooAuth renewYahooAuth() throws Exception {
        YahooAuth ret = null;

        YahooAuth old = getYahooAuth();
        if (old != null) {
            ret = newYahooAuth(old.getCookie());
        }

        // Return and log out if there wasn't a prior valid value and the new retrieval didn't go
        // through
        if (ret == null) {
            invalidateYahooAuth(false);
        }
        return ret;
    }

    @Override
    public void invalidateYahooAuth(boolean logout) {
        setYahooAuth(null);
        if (!logout) {
            sendInvalidYAuthBroadcast();
        }
    }

    /**
     * On a usable crumb, stores and returns the new pair. An empty crumb or the literal "null"
     * returns null and leaves prefs unchanged.
     */
    @Override
    public YahooAuth newYahooAuth(String cookie) throws Exception {
        YahooAuth ret = null;
        log().debug("YAUTH: newYahooAuth");
        WebRequest r = new WebRequest.Builder().setUrl(URL_GETCRUMB).addHeader("Cookie", cookie)
                .build();
        WebResponse response = null;
        try {
            // Load failures are logged and passed on to the caller.
            response = webLoader.load(r);
        } catch (Exception e) {
            // Crumb loading failures are logged and rethrown so stored auth is kept
            log().warn("YAUTH: exception loading crumb", e);
            throw e;
        }
        // Reached only when load returned without throwing.
        String crumb = response.getResultString();

        if (StrUtl.isEmpty(crumb) || crumb.equals("null")) {
            log().warn("YAUTH: ack, no crumb");
        } else {
            ret = new YahooAuth(crumb, cookie);
            setYahooAuth(ret);
        }
        return ret;
    }

    /**
     * @return true if showing login box
     */
    private boolean showLoginWhenNoAuth() {
        boolean showIt = false;
        YahooAuth auth = getYahooAuth();
        /*
         * Null-auth means not logged in and none stored. Force a login.
         */
        if (auth == null) {
            onClickSignIn(defaultYAuthHandler);
            showIt = true;
        }
        return showIt;
    }

    //
    // Actions
    //

    @Override
    public void doLogout() {
        // Clearing WebView cookies means the next login page starts without the old session.
        // Stored auth is then cleared without a broadcast.
        CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();
        invalidateYahooAuth(true);
        tracker.logEvent("yAuthEvent", "status", "logout");
        yauthSupport.onLogout();
    }

    private void doLogin() {
        tracker.logEvent("yAuthEvent", "status", "login");
        yauthSupport.onLogin();
    }

    private void doLoginError(Exception e) {
        tracker.logEvent("yAuthEvent", "status", "fail");
        tracker.logException(e);
        yauthSupport.onLoginError(e);
    }

    private void doYAuthInvalidated() {
        tracker.logEvent("yAuthEvent", "status", "invalidated");
        yauthSupport.onYAuthInvalidated();
    }

    private void doLoginDismissedWithoutAuth() {
        yauthSupport.onLoginDismissedWithoutAuth();
    }

    /**
     * Clears stored auth with no broadcast, tracking event or YAuthSupport callback.
     */
    public void forceRelogin() {
        invalidateYahooAuth(true);
    }

    private void onYAuthInvalidated() {
        defaultYAuthHandler.onYAuthInvalidated();
    }

    private void sendInvalidYAuthBroadcast() {
        app.sendBroadcast(yauthInvalidIntent);
    }

    /**
     * Closing the dialog goes through the default handler to doYAuthInvalidated, which tracks the
     * event and notifies the activity. Any failure building or showing the dialog is only logged.
     */
    private BroadcastReceiver yauthInvalidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setMessage("Your session has expired, please re-login.");
                ad.setNeutralButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onYAuthInvalidated();
                    }
                });
                ad.show();
            } catch (Exception e) {
                log().error(e);
            }
        }
    };

    //
    // Android lifecycle
    //

    public void onResume() {
        try {
            YAuthRequirement yauthReq = yauthSupport.getYAuthRequirement();

            // Requirement NONE registers nothing and never prompts.
            if (yauthReq.isRequired()) {
                registerForInvalidYAuthReceiver();

                // LAZY only registers the receiver; login must be started through showSignIn.
                if (yauthReq.equals(YAuthRequirement.IMMEDIATE)) {
                    showLoginWhenNoAuth();
                }
            }
        } catch (Exception ex) {
            defaultYAuthHandler.onFail(ex);
        }
    }

    public void onPause() {
        try {
            YAuthRequirement yauthReq = yauthSupport.getYAuthRequirement();
            // The requirement must match what onResume saw so register and unregister pair up. Any
            // exception here goes to the handler's onFail.
            if (yauthReq.isRequired()) {
                unregisterForInvalidYAuthReceiver();
            }
        } catch (Exception ex) {
            defaultYAuthHandler.onFail(ex);
        }
    }

    private void registerForInvalidYAuthReceiver() {
        activity.registerReceiver(yauthInvalidReceiver, yauthInvalidIntentFilter);
    }

    private void unregisterForInvalidYAuthReceiver() {
        activity.unregisterReceiver(yauthInvalidReceiver);
    }

    //
    // Login popup UI
    //

    @Override
    public void showSignIn() {
        onClickSignIn(defaultYAuthHandler);
    }

    /**
     * refCookie holds the captured cookie and is shared by the page callbacks and the dismiss
     * listener. refAlreadyDidStart makes onLoginStartedWork fire once per run of page loads, until
     * onPageFinished resets it.
     */
    private void onClickSignIn(final YAuthHandler loginHandler) {
        try {
            final Ref<String> refCookie = new Ref<String>(null);
            final Ref<Boolean> refAlreadyDidStart = new Ref<Boolean>(false);

            //
            // Dialog
            //
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

            //
            // WebView
            //
            WebView wv = new WebView(activity);
            wv.setFocusable(true);
            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            wv.getSettings().setSupportMultipleWindows(false);
            wv.getSettings().setSupportZoom(false);
            wv.setWebViewClient(new WebViewClient() {

                // On a load error the dialog is dismissed, and because no cookie was captured, the
                // dismiss listener also reports dismissal without auth.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    dialog.dismiss();
                    String msg = String.format("onReceivedError Code: %s, Desc: %s, URL: %s",
                            errorCode, description, failingUrl);
                    loginHandler.onFail(new Exception(msg));
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    loginHandler.onLoginFinishedWork();
                    // Finished so reset for next time
                    refAlreadyDidStart.ref = false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (!refAlreadyDidStart.ref) {
                        refAlreadyDidStart.ref = true;
                        loginHandler.onLoginStartedWork();
                    }
                    // The cookie is read only once, on the first page start whose URL contains the
                    // done marker. After that the dialog is dismissed, and the non-null cookie
                    // keeps the dismiss listener from reporting dismissal without auth.
                    if (refCookie.ref == null && url != null && url.contains("login/" + LOGIN_ONDONE)) {
                        refCookie.ref = CookieManager.getInstance().getCookie(loginDomain);
                        if (refCookie.ref != null) {
                            loginHandler.onSuccess(refCookie.ref);
                        } else {
                            loginHandler.onFail(new Exception("Unable to obtain cookie from CookieManager, did the login url change?"));
                        }
                        dialog.dismiss();
                    } else {
                        super.onPageStarted(view, url, favicon);
                    }
                }
            });
            wv.loadUrl(loginUrl);

            LinearLayout layout = (LinearLayout) activity.getLayoutInflater()
                    .inflate(R.layout.translucent_dialog, null);
            layout.addView(wv);
            // Tapping the layout around the web view closes the dialog like a cancel.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            dialog.show();

            loginHandler.onLoginShown();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    log().debug("YAUTH: HANDLER: onDismiss");
                    loginHandler.onLoginHidden();

                    if (refCookie.ref == null) {
                        doLoginDismissedWithoutAuth();
                    }
                }
            });

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // A dim amount of zero leaves the activity behind the translucent dialog undarkened.
            lp.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(lp);

        } catch (Exception ex) {
            // Failures while building or showing the dialog are reported to the caller's handler.
            loginHandler.onFail(ex);
        }
    }

}

/*
 * Hosts the web sign-in flow. It builds the sign-in page URL from launch extras or saved state,
 * follows HTTP redirects itself, and on back press decides whether to leave, return to the account
 * picker, or ask before abandoning a sub-flow. It can also run in fetch-scrumb mode for one
 * account id, reporting a scrumb or a coded failure to a static listener. Every exit goes through
 * finish(int), whose code picks which failure, if any, that listener receives. Callbacks are
 * posted to a Handler, so they run after the current call returns.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccountFetchScrumbListener;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.CustomDialogHelper;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SignInWebActivity extends BaseWebViewActivity {
    /**
     * The base sign-in page. It is replaced by redirect targets and reset by
     * navigateToLandingPage, and back presses compare the current URL against it.
     */
    private String mSignInUri;
    private String mSignInMethod;
    private String mYid;
    private boolean mLaunchedForFetchScrumb = false;
    private boolean mWasLaunchedFromSSO;
    private AccountManager mAccountManager;
    /**
     * Static, so it is shared by every instance and outlives the activity. Both callback runnables
     * dereference it when they run.
     */
    private static IAccountFetchScrumbListener mCallBackScrumbListener;

    // Lets other classes in this package reach the private finish(int)
    static void finishFrom(SignInWebActivity activity, int pFromWhere) {
        activity.finish(pFromWhere);
    }

    /**
     * Must be set before any callback is posted, because the posted runnables call this listener
     * without a null check.
     */
    public static void setCallBackScrumbListener(IAccountFetchScrumbListener listener) {
        mCallBackScrumbListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the intent extras. Both use the same keys that onSaveInstanceState
        // writes, and all fields are set before super.onCreate runs.
        if (savedInstanceState != null) {
            mSignInUri = savedInstanceState.getString("signin_uri");
            mSignInMethod = savedInstanceState.getString("signin_method");
            mYid = savedInstanceState.getString("account_yid");
            mLaunchedForFetchScrumb = savedInstanceState
                    .getBoolean("fetch_scrumb", false);
            mWasLaunchedFromSSO = savedInstanceState.getBoolean("launched_by_sso", false);
            mLaunchFromSetting = savedInstanceState.getBoolean("account_launch_from_setting", false);
        } else {
            mSignInUri = getIntent().getStringExtra("signin_uri");
            mSignInMethod = getIntent().getStringExtra("signin_method");
            mYid = getIntent().getStringExtra("account_yid");
            mLaunchedForFetchScrumb = getIntent()
                    .getBooleanExtra("fetch_scrumb", false);
            mWasLaunchedFromSSO = getIntent().getBooleanExtra("launched_by_sso", false);
            mLaunchFromSetting = getIntent().getBooleanExtra("account_launch_from_setting", false);
        }

        mAccountManager = AccountManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountUtils.logScreenView("asdk_web_signin_screen");
    }

    /**
     * All paths finish. When the device has no accounts and a listener should hear about it, the
     * login listener gets failure 0 and is reset, so a later sign-in starts fresh.
     */
    private void finishFromSignInPage(int pFromWhere) {
        AccountManager accountManager = AccountManager.getInstance(getApplicationContext());

        if (accountManager.getAllAccounts() == null) {
            if (shouldNotifiyListener()) {
                finish(pFromWhere);
                accountManager.getLoginListener()
                        .onLoginFailure(0, null);
                accountManager.resetLoginListener();
            } else {
                finish(pFromWhere);
            }
        } else {
            finish(pFromWhere);
        }
    }

    @Override
    public void onBackPressed() {
        // There are three cases. With no page loaded the activity exits, on the sign-in page the
        // sign-in is cancelled, and on any deeper page the user is asked to confirm.
        final String currentUrl = mWeb.getUrl();

        if (Util.isEmpty(currentUrl)) {
            // In fetch-scrumb mode code 2 sends the listener "Operation Cancelled". Otherwise code
            // 4 sends no scrumb callback.
            finishFromSignInPage(mLaunchedForFetchScrumb ? 2 : 4);
        } else if (Util.isEmpty(mSignInUri) || currentUrl.startsWith(mSignInUri)) {
            trackCancelEvent();

            // Returns to the account picker only for a plain sign-in that has a listener to notify
            // and existing accounts to offer, or always when the picker launched this screen.
            boolean shouldGoSso = !mLaunchFromSetting && !mLaunchedForFetchScrumb && Util.isEmpty(mYid) &&
                    getIntent().getBooleanExtra("notify_listener", false)
                    && mAccountManager.getAllAccounts() != null;

            shouldGoSso = shouldGoSso || mWasLaunchedFromSSO;

            if (shouldGoSso) {
                Intent intent = new Intent(this, SSOActivity.class);
                intent.putExtra("notify_listener", true);
                startActivityForResult(intent, 921);

                // Code 4 finishes without any scrumb callback, since the picker takes over.
                finish(4);
            } else {
                if (shouldNotifiyListener()) {
                    mAccountManager.getLoginListener().onLoginFailure(0, null);
                    mAccountManager.resetLoginListener();
                }

                if (mLaunchedForFetchScrumb) {
                    finish(2);
                } else {
                    super.onBackPressed();
                }
            }

        } else {
            // Leaving a sub-flow such as signup or recovery needs confirmation. Choosing Yes logs
            // which sub-flow was abandoned and reloads the landing page.
            displayCancelAlert();
        }
    }

    protected void displayCancelAlert() {
        final Dialog customDialog = new Dialog(this);
        CustomDialogHelper.generateTwoButtonDialog(customDialog, getCancelWarningMessage(), getString(R.string.no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }, getString(R.string.yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        trackCancelEvent(mWeb.getUrl());
                        navigateToLandingPage();
                    }
                });

        customDialog.show();
    }

    @Override
    protected boolean shouldFollowRedirectAccountStringRequest() {
        // With redirects not followed, 301 and 302 responses reach handleVolleyError below, which
        // reloads the target in the web view.
        return false;
    }

    @Override
    protected void handleVolleyError(VolleyError error, String url) {
        if (error != null && error.networkResponse != null && (error.networkResponse.statusCode == 302 ||
                error.networkResponse.statusCode == 301)) {
            String redirectURLString = error.networkResponse.headers.get("location");
            Uri redirectURL = Uri.parse(redirectURLString);
            if (redirectURL.isAbsolute()) {
                mSignInUri = redirectURLString;
            } else {
                Uri requestURL = Uri.parse(url);
                mSignInUri = redirectURL.buildUpon().authority(requestURL.getAuthority())
                        .scheme(requestURL.getScheme()).toString();
            }

            loadUrl(mSignInUri);
        } else {
            super.handleVolleyError(error, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the account being fetched for has left the device, for example after removal in
        // settings, code 1 sends the listener "Account Removed from device".
        if (mLaunchedForFetchScrumb) {
            AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
            Set<String> accountNames;
            accountNames = accountManager.getAllAccountsName();

            if (accountNames == null || !accountNames.contains(mYid)) {
                finish(1);
            }
        }
    }

    @Override
    protected void navigateToLandingPage() {

        // Resetting the sign-in URI first means getLocalizedUrl builds the landing page from the
        // default login URL rather than from an earlier redirect.
        mSignInUri = AccountManager.getLoginUrl();
        super.navigateToLandingPage();
    }


    @Override
    protected String getLocalizedUrl() {
        String url;

        // With no sign-in URI the handoff URL is loaded directly, with no extra parameters.
        if (Util.isEmpty(mSignInUri)) {
            url = mHandoffUrl;
        } else {

            Locale lCurrentLocale = Locale.getDefault();
            AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(lCurrentLocale);

            // ".done" represents completion callback url
            // lang parameter
            //aembed embed mode
            Uri uri = Uri.parse(mSignInUri);
            Uri.Builder urlBuilder = uri.buildUpon().appendQueryParameter(".done", mHandoffUrl)
                    .appendQueryParameter("lang", intl.getLang())
                    .appendQueryParameter("aembed", "1");

            if (!Util.isEmpty(mYid)) {
                urlBuilder.appendQueryParameter("login", mYid);
            }

            String partner = ApplicationBase.getStringConfig("ACCOUNT_SIGNIN_PARTNER");
            if (!Util.isEmpty(partner)) {
                urlBuilder.appendQueryParameter(".partner", partner);
            }

            url = urlBuilder.toString();
        }

        return url;
    }

    @Override
    protected String getCancelWarningMessage() {
        String ret = "";
        String currentUrl = mWeb.getUrl();
        // An empty string is returned when no page is loaded.
        if (!Util.isEmpty(currentUrl)) {
            ret = getString(R.string.account_back_to_sign_in_warning);
        }
        return ret;
    }

    @Override
    protected void trackCancelEvent() {
        EventParams eventParams = new EventParams();
        eventParams.addToStore("a_method", "cancel_signin");
        AccountUtils.logEvent("asdk_cancel", true, eventParams, 3);

    }

    /**
     * Prefixes are checked in order and the first match sets the method. A URL that matches none
     * logs nothing. The 3PA check uses only the first 41 characters of that config value and
     * throws if it is shorter.
     */
    protected void trackCancelEvent(String url) {
        if (!Util.isEmpty(url)) {
            String method = null;
            if (url.startsWith(ApplicationBase.getStringConfig("ACCOUNT_SECOND_LC_CORE_URL"))) {
                method = "2lc";
            } else if (url.startsWith(ApplicationBase.getStringConfig("ACCOUNT_SIGNUP_CORE_URL"))) {
                method = "signup";
            } else if (url.startsWith(ApplicationBase.getStringConfig("ACCOUNT_RECOVERY_CORE_URL"))) {
                method = "recovery";
            } else if (url.startsWith(ApplicationBase.getStringConfig("ACCOUNT_FACEBOOK_SIGNIN_CORE_URL"))
                    || url.startsWith(ApplicationBase.getStringConfig("ACCOUNT_3PA_URL_1").substring(0, 41))) {
                method = "fb";
            } else if (url.startsWith(ApplicationBase.getStringConfig("ACCOUNT_GOOGLE_SIGNIN_CORE_URL"))) {
                method = "google";
            }

            if (method != null) {
                EventParams eventParams = new EventParams();
                eventParams.addToStore("a_method", "cancel_" + method);
                AccountUtils.logEvent("asdk_cancel", true, eventParams, 3);
            }
        }
    }

    @Override
    protected void onDonePageWithoutSlcc(WebView view, Map<String, String> params) {
        // A done page without the expected cookie sends the user back to the sign-in page instead
        // of finishing.
        view.loadUrl(getLocalizedUrl());
    }

    @Override
    protected String getYwaMethod() {
        return "signin_handoff_web";
    }

    @Override
    protected void onFetchScrumb() {
        // The scrumb is read from the stored account for mYid. When it is empty the listener gets
        // code 6 instead of a success.
        String scrumb = AccountManager.getInstance(this).getAccountSynchronized(mYid).getScrumb();
        if (Util.isEmpty(scrumb)) {
            makeFailureCallback(6,
                    "App is not configured for requesting scrumb");
        } else {
            makeSuccessCallback(scrumb);
        }

    }

    /**
     * @param pFromWhere 1: account deleted; 2: sign in canceled.
     */
    private void finish(int pFromWhere) {
        // Codes map to listener failures: 1 becomes 2 and 2 becomes 5. Any other code, such as 4,
        // finishes with no callback.
        if (mCallBackScrumbListener != null) {
            switch (pFromWhere) {
                case 1:
                    makeFailureCallback(2, "Account Removed from device");
                    break;
                case 2:
                    makeFailureCallback(5, "Operation Cancelled");
                    break;
                default:
                    break;
            }
        }

        finish();
    }

    final void makeFailureCallback(final int errorCode, final String errorMsg) {
        // The Handler binds to the calling thread's looper, so the listener runs on a later turn
        // of that thread, after finish() has been called.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCallBackScrumbListener.onFailure(errorCode, errorMsg);
            }
        });
    }

    private void makeSuccessCallback(final String scrumb) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCallBackScrumbListener.onSuccess(scrumb);
            }
        });
    }

    @Override
    protected void showNetworkUnavailableAlert() {
        showAlert(getString(R.string.account_no_internet_connection), getString(R.string.account_ok),
                false, new AlertListener() {

                    @Override
                    public void onAlertDialogDismissed(AlertListener.Action actionTaken) {
                        // Dismissing the no-network alert leaves sign-in, telling the login
                        // listener of a failure when no accounts exist.
                        finishFromSignInPage(4);
                    }
                });
    }

    @Override
    protected void gotoAndroidSettingsForAirplaneMode() {
        gotoAndroidSettingsForAirplaneMode(new AlertListener() {

            @Override
            public void onAlertDialogDismissed(AlertListener.Action actionTaken) {
                finishFromSignInPage(4);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads back, so a recreated activity resumes with the
        // same URI, id and launch mode.
        outState.putString("signin_uri", mSignInUri);
        outState.putString("signin_method", mSignInMethod);
        outState.putString("account_yid", mYid);
        outState.putBoolean("fetch_scrumb", mLaunchedForFetchScrumb);
        outState.putBoolean("launched_by_sso", mWasLaunchedFromSSO);
        outState.putBoolean("account_launch_from_setting", mLaunchFromSetting);

        super.onSaveInstanceState(outState);
    }
}

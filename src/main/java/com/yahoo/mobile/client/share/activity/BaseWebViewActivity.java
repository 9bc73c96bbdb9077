/*
 * Hosts an account web flow in a WebView and turns the handoff redirect into an outcome. onCreate
 * builds the view and installs the AccountWebViewClient. Offline, it shows an airplane-mode or
 * no-network dialog that finishes the screen; online, it loads the localized url. loadUrl either
 * hands a url to the WebView or fetches it through the Volley queue with optional crumbs and
 * renders the body. When the client sees a url starting with mHandoffUrl, an slcc there runs
 * SlccLoginTask, which does the exchange off the main thread, reports to the login listener and
 * finishes with the yid. Subclasses steer the flow through protected hooks that default to no-ops,
 * false, or finish.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountLoginHelper;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountLoginListener;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.accountmanager.AccountStringRequest;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountVolleyAPI;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the account web screens (sign in, sign up, authorization, communication channel): a
 * WebView on the screen's localized url. When the page reaches the handoff url, the slcc it
 * carries is exchanged for an account; without one the subclass decides what happens.
 */
public abstract class BaseWebViewActivity extends Activity {

    /**
     * Also the tag that the Volley string requests are queued under.
     */
    private static final String TAG = "BaseWebViewActivity";

    /**
     * Told when a shown alert is closed and how.
     */
    public interface AlertListener {
        enum Action {
            OK, CANCEL, SETTINGS
        }

        void onAlertDialogDismissed(Action actionTaken);
    }

    protected WebView mWeb;
    /**
     * Read from the config in onCreate. When it is empty, no url is ever treated as the handoff.
     */
    protected String mHandoffUrl;
    protected boolean mLaunchFromSetting;
    protected AccountWebViewClient mWebViewClient;
    /**
     * Built on first use and reused for every later show.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The latest slcc exchange, kept so onDestroy can cancel it.
     */
    private SlccLoginTask mSlccLoginTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandoffUrl = ApplicationBase.getStringConfig("HANDOFF_URL");
        FrameLayout root = new FrameLayout(this);
        mWeb = new WebView(this);
        mWeb.getSettings().setJavaScriptEnabled(true);
        root.addView(mWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // mWebViewClient is still null on this first call, so a new client is built unless a
        // subclass overrides the factory.
        mWebViewClient = getAccountWebViewClient(AccountManager.getInstance(this));
        mWeb.setWebViewClient(mWebViewClient);

        // Offline, nothing is loaded and the dialog's dismissal ends the screen.
        if (!AccountUtils.isNetworkAvailable(this)) {
            if (isAirplaneModeOn()) {
                gotoAndroidSettingsForAirplaneMode();
            } else {
                showNetworkUnavailableAlert();
            }
        } else if (savedInstanceState == null || mWeb.restoreState(savedInstanceState) == null) {
            // Reached on a fresh start, or when restoreState returns null because the bundle holds
            // no WebView state; otherwise the restored history is shown without a reload.
            loadUrl();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWeb != null) {
            // Saves the history that restoreState reads back in onCreate after a recreation.
            mWeb.saveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (mSlccLoginTask != null) {
            // Cancelling means AsyncTask skips onPostExecute, so no result or alert reaches a
            // destroyed activity.
            mSlccLoginTask.cancel(true);
        }
        // Dismissed before super so the dialog window is not left attached to the destroyed
        // activity.
        safeDismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only then closes the screen.
        if (mWeb != null && mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** @return the url this screen opens with. */
    protected abstract String getLocalizedUrl();

    protected void loadUrl() {
        loadUrl(getLocalizedUrl());
    }

    /**
     * Opens the url in the WebView, or (when the screen asks for it) fetches it first with the
     * account cookies and crumbs and shows the fetched page.
     */
    protected void loadUrl(final String url) {
        // A null or empty url is ignored; for example, a subclass returning "" from
        // getLocalizedUrl shows a blank page.
        if (Util.isEmpty(url)) {
            return;
        }
        // The default is true, so the fetched-string path runs only when a subclass overrides this
        // hook.
        if (shouldLoadUrlInWebView()) {
            mWeb.loadUrl(url);
            return;
        }
        // Crumbs are appended as extra query parameters: a url with query a=1 becomes
        // a=1&.crumb=<crumb>, with the values encoded by the builder.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        IAccount account = getCurrentAccount();
        if (account != null && shouldAppendCrumbToStringRequestUrl() && !Util.isEmpty(account.getCrumb())) {
            builder.appendQueryParameter(".crumb", account.getCrumb());
        }
        if (account != null && shouldAppendTCrumbToStringRequestUrl() && !Util.isEmpty(account.getTcrumb())) {
            builder.appendQueryParameter(".tcrumb", account.getTcrumb());
        }
        // Final so both callbacks see the same crumbed url.
        final String requestUrl = builder.toString();
        AccountStringRequest request = new AccountStringRequest(com.android.volley.Request.Method.GET, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fetched url is the base, so relative links and the page's origin
                        // resolve against it.
                        mWeb.loadDataWithBaseURL(requestUrl, response, "text/html", "UTF-8", null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error, requestUrl);
                    }
                });
        // Follows redirects unless a subclass turns this off.
        request.setFollowRedirects(shouldFollowRedirectAccountStringRequest());
        AccountVolleyAPI.getInstance(this).addToRequestQueue(request, TAG);
    }

    private IAccount getCurrentAccount() {
        AccountManager accountManager = AccountManager.getInstance(this);
        String name = accountManager.getCurrentActiveAccount();
        // An empty active name means no lookup and a null account.
        return Util.isEmpty(name) ? null : accountManager.getAccountSynchronized(name);
    }

    /** Adds the T crumb of the given user to a request url. */
    protected Uri.Builder appendTCrumbToRequest(Uri.Builder builder, String yid) {
        // With an empty yid or no T crumb, the builder is returned unchanged; it is the same
        // builder in both cases, so calls can be chained.
        IAccount account = Util.isEmpty(yid) ? null : AccountManager.getInstance(this).getAccountSynchronized(yid);
        if (account != null && !Util.isEmpty(account.getTcrumb())) {
            builder.appendQueryParameter(".tcrumb", account.getTcrumb());
        }
        return builder;
    }

    /**
     * Together these defaults keep the plain path: load directly in the WebView, append no crumbs,
     * and follow redirects.
     */
    protected boolean shouldLoadUrlInWebView() {
        return true;
    }

    protected boolean shouldAppendCrumbToStringRequestUrl() {
        return false;
    }

    protected boolean shouldAppendTCrumbToStringRequestUrl() {
        return false;
    }

    protected boolean shouldFollowRedirectAccountStringRequest() {
        return true;
    }

    protected void handleVolleyError(VolleyError error, String url) {
        // The code is -1 when there is no error or no HTTP reply came back, for example on a
        // timeout.
        int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : -1;
        logNetworkError(code);
        // Not cancelable, so the only way out is OK, which ends the screen.
        showAlert(getString(R.string.account_unable_to_load), getString(R.string.account_ok), false, new AlertListener() {
            @Override
            public void onAlertDialogDismissed(Action actionTaken) {
                finish();
            }
        });
    }

    protected void logNetworkError(int code) {
        Log.e(TAG, "Network error " + code);
    }

    /**
     * By default the landing page is simply the localized url again.
     */
    protected void navigateToLandingPage() {
        loadUrl();
    }

    protected String getCancelWarningMessage() {
        return "";
    }

    protected String getAlertMessage() {
        return getString(R.string.account_unable_to_load);
    }

    protected void trackCancelEvent() {
    }

    protected void trackDoneUrlEvent() {
    }

    /**
     * False by default, so the base client never stops a page to show getAlertMessage.
     */
    protected boolean isYahooHomepageUrl(String url) {
        return false;
    }

    protected boolean isSeamlessPhoneRegEnabled() {
        return false;
    }

    protected String getYwaMethod() {
        return "signin_handoff";
    }

    /** Called when this screen was opened to fetch a scrumb and the sign in has completed. */
    protected void onFetchScrumb() {
    }

    /** The handoff page was reached without an slcc. */
    protected void onDonePageWithoutSlcc(WebView view, Map<String, String> params) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    /** The handoff page named an action (the last path segment), e.g. "dismiss". */
    protected void onDoneWithAction(String action, Map<String, String> params) {
    }

    protected boolean shouldNotifiyListener() {
        // True only when the launching intent set notify_listener; it gates both listener calls in
        // SlccLoginTask.
        return getIntent() != null && getIntent().getBooleanExtra("notify_listener", false);
    }

    /** @return the cookies the WebView holds for the handoff page. */
    protected String getCachedYahooCookie() {
        // Any RuntimeException from the cookie lookup yields null, so callers must handle null as
        // well as an empty cookie string.
        try {
            return CookieManager.getInstance().getCookie(mHandoffUrl);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Ends the screen with the result of a sign-up page. */
    protected void finish(WebViewResult result) {
        Intent data = new Intent();
        // A null result puts a null cookies extra and gives RESULT_CANCELED.
        data.putExtra("cookies", result == null ? null : result.getCookies());
        setResult(result != null && result.isSuccess() ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    private boolean isAirplaneModeOn() {
        // A missing setting reads as 0, which counts as airplane mode off.
        return Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    protected void showNetworkUnavailableAlert() {
        // Not cancelable, so the screen ends only after OK is pressed.
        showAlert(getString(R.string.account_no_internet_connection), getString(R.string.account_ok), false, new AlertListener() {
            @Override
            public void onAlertDialogDismissed(Action actionTaken) {
                finish();
            }
        });
    }

    protected void gotoAndroidSettingsForAirplaneMode() {
        gotoAndroidSettingsForAirplaneMode(new AlertListener() {
            @Override
            public void onAlertDialogDismissed(Action actionTaken) {
                finish();
            }
        });
    }

    /** Tells the user airplane mode is on and offers the settings screen to turn it off. */
    protected void gotoAndroidSettingsForAirplaneMode(final AlertListener listener) {
        // Not cancelable, so the listener always hears SETTINGS or CANCEL rather than a silent
        // back-press close.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.account_no_internet_connection))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.account_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With the default listener the screen finishes right after settings open,
                        // so coming back does not retry the load.
                        startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                        if (listener != null) {
                            listener.onAlertDialogDismissed(AlertListener.Action.SETTINGS);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.account_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAlertDialogDismissed(AlertListener.Action.CANCEL);
                        }
                    }
                })
                .show();
    }

    protected void showAlert(String message) {
        // Cancelable and without a listener, OK or back only close the dialog and the screen
        // stays.
        showAlert(message, getString(R.string.account_ok), true, null);
    }

    protected void showAlert(String message, String buttonText, boolean cancelable, final AlertListener listener) {
        // Once the activity is finishing, nothing is shown and the listener is never called.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAlertDialogDismissed(AlertListener.Action.OK);
                        }
                    }
                });
        if (cancelable) {
            // Registered only for cancelable dialogs, so CANCEL can come only from back or a tap
            // outside.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onAlertDialogDismissed(AlertListener.Action.CANCEL);
                    }
                }
            });
        }
        builder.show();
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.account_loading));
        }
        // The dialog is built even while finishing but is not shown.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    protected void safeDismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone.
            }
        }
    }

    protected synchronized AccountWebViewClient getAccountWebViewClient(IAccountManager accountManager) {
        // Synchronized and returns any client already set, so repeated calls share one instance.
        return mWebViewClient == null ? new AccountWebViewClient(accountManager) : mWebViewClient;
    }

    /**
     * Only the first value of a repeated name is kept: for the query a=1&a=2, a maps to 1.
     */
    private static Map<String, String> queryParams(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * Watches the pages: the handoff url ends the web flow.
     */
    protected class AccountWebViewClient extends WebViewClient {

        protected final IAccountManager mAccountManager;

        public AccountWebViewClient(IAccountManager accountManager) {
            this.mAccountManager = accountManager;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A prefix match on the handoff url; returning true stops the WebView from navigating
            // there.
            if (!Util.isEmpty(mHandoffUrl) && url != null && url.startsWith(mHandoffUrl)) {
                onHandoff(view, Uri.parse(url));
                return true;
            }
            // Checked only after the handoff test, so a handoff url is never treated as the
            // homepage.
            if (isYahooHomepageUrl(url)) {
                showAlert(getAlertMessage());
                return true;
            }
            // Any other url loads normally in the WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Any page finishing closes the progress dialog.
            safeDismissProgressDialog();
        }

        private void onHandoff(WebView view, Uri uri) {
            Map<String, String> params = queryParams(uri);
            // Tracked for every handoff, before the outcome is decided.
            trackDoneUrlEvent();
            String slcc = params.get("slcc");
            // An slcc wins. Without one, a last path segment other than "handoff" is an action: a
            // url ending in /dismiss calls onDoneWithAction("dismiss", params), while one ending
            // in /handoff or with no path goes to onDonePageWithoutSlcc.
            if (!Util.isEmpty(slcc)) {
                // A new task on each handoff replaces the field, so onDestroy cancels only the
                // latest one.
                mSlccLoginTask = new SlccLoginTask();
                mSlccLoginTask.execute(slcc);
            } else if (!Util.isEmpty(uri.getLastPathSegment()) && !"handoff".equals(uri.getLastPathSegment())) {
                onDoneWithAction(uri.getLastPathSegment(), params);
            } else {
                onDonePageWithoutSlcc(view, params);
            }
        }
    }

    /**
     * Exchanges the slcc of the handoff page for an account and tells the login listener.
     */
    public class SlccLoginTask extends AsyncTask<String, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to the main thread.
         */
        private int mErrorCode;
        private String mErrorMessage;

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Returns the yid of the created or updated account; a null return or a caught
                // exception both lead to the failure branch.
                return AccountManager.getInstance(BaseWebViewActivity.this).createOrUpdateAccount(params[0], this);
            } catch (AccountLoginHelper.LoginErrorException e) {
                mErrorCode = e.getErrorCode();
                mErrorMessage = e.getErrorMessage();
            } catch (RuntimeException e) {
                // -1 marks an unexpected runtime failure, and its message may be null.
                mErrorCode = -1;
                mErrorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String yid) {
            safeDismissProgressDialog();
            IAccountLoginListener listener = AccountManager.getInstance(BaseWebViewActivity.this).getLoginListener();
            // A null or empty yid means failure.
            if (Util.isEmpty(yid)) {
                if (listener != null && shouldNotifiyListener()) {
                    listener.onLoginFailure(mErrorCode, mErrorMessage);
                }
                // The alert is cancelable with no listener, so the screen stays open after a
                // failed exchange.
                showAlert(getString(R.string.account_token_handoff_error));
                return;
            }
            // onFetchScrumb runs before the listener is told and before the screen finishes.
            if (getIntent().getBooleanExtra("fetch_scrumb", false)) {
                onFetchScrumb();
            }
            if (listener != null && shouldNotifiyListener()) {
                listener.onLoginSuccess(yid);
            }
            // The caller gets the signed-in yid under "yid".
            setResult(RESULT_OK, new Intent().putExtra("yid", yid));
            finish();
        }
    }
}

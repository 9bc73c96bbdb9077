/*
 * Shows an account authorization web page for one account, often opened from a notification, and
 * handles the page asking for fresh cookies. onCreate resolves the account from the "yid" extra,
 * clears its pending notification in the app and in the system tray, and restores the retry count.
 * getLocalizedUrl builds the HTTPS page URL from a path extra plus locale, done-URL and push query
 * parameters. When the page navigates to a refresh_cookies path, AuthWebViewClient runs a
 * background cookie refresh: on success the retry count rises and the page reloads, on failure an
 * alert closes the screen. Dismissals and network errors are logged as events.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.account.util.UIUtils;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the account authorization page in a webview.
 *
 */
public class AuthorizationActivity extends BaseWebViewActivity {
    public static final String TAG = AuthorizationActivity.class.getSimpleName();

    /**
     * Kept so onStop and onBackPressed can cancel a refresh still in flight; replaced by
     * getRefreshCookiesTask once it has left the PENDING state.
     */
    private AsyncTask<IAccount, Void, Boolean> mRefreshCookiesTask;
    /**
     * Number of successful cookie refreshes; survives recreation through onSaveInstanceState and
     * is sent as the "rc" query parameter once above zero.
     */
    private int mRetryCount;
    private IAccount mIAccount;
    private String mYid;
    private int mInvokedByNotif;
    private String mDoneUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInvokedByNotif = getIntent().getIntExtra("INVOKED_BY_NOTIF", 0);
        // String.valueOf turns a missing extra into the text "null", so mYid is never null and the
        // hashCode call below cannot throw.
        mYid = String.valueOf(getIntent().getStringExtra("yid"));
        AccountManager accountMgr = AccountManager.getInstance(this);
        // get the associated Account
        mIAccount = accountMgr.getAccountSynchronized(mYid);
        ((AccountManager.Account)mIAccount).clearPendingNotification();
        accountMgr.getPendingNotificationPresenter().dismissPendingNotification();

        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The system notification is cancelled by the same tag plus the yid's hash, so each
        // account's authorization notification is removed separately.
        mNotificationManager.cancel("account_auth_notification_tag", mYid.hashCode());

        if (savedInstanceState != null) {
            mRetryCount = savedInstanceState.getInt("retry_count");
        } else {
            mRetryCount = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventParams eventParams = new EventParams();
        eventParams.put("a_yid", mYid);
        eventParams.put("a_notif", mInvokedByNotif);
        AccountUtils.logScreenView("asdk_authorization_screen", eventParams, 3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YSNSnoopy.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSNSnoopy.getInstance().activityOnPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the count is in the bundle that onCreate reads back.
        outState.putInt("retry_count", mRetryCount);
        super.onSaveInstanceState(outState);
    }

    @Override protected String getLocalizedUrl() {
        String urlPath = getIntent().getStringExtra("path");
        if (Util.isEmpty(urlPath)) {
            urlPath = "account/module/authorize";
        }
        // Parse out path and query from the incoming url
        Uri requestUri = Uri.parse(urlPath);
        // Build the url
        Uri.Builder builder = new Uri.Builder();
        builder.
                scheme("https").
                authority(AccountManager.LOGIN_SERVER).
                appendEncodedPath(requestUri.getEncodedPath());
        // The incoming path's query is not copied into the path; its parameters come back through
        // this map instead, added one by one.
        Map<String, String> params = getQueryParams(requestUri);
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        // For example, after one successful refresh mRetryCount is 1 and "rc=1" is added; the
        // first load carries no "rc".
        if (mRetryCount > 0) {
            builder.appendQueryParameter("rc", String.valueOf(mRetryCount));
        }

        return builder.toString();
    }

    private Map<String, String> getQueryParams(final Uri pushUri) {
        final Locale lCurrentLocale = Locale.getDefault();
        final AccountUtils.IntlLang lIntLang = AccountUtils.IntlLang.getIntlLang(lCurrentLocale);
        // Query parameters carried by the incoming path, added last so they override the defaults
        // below; a push link carrying "lang" replaces the locale's language.
        final Map<String, String> pushLinkParam = AccountUtils.getUriQueryParams(pushUri);
        // A HashMap, so the order of parameters in the final URL is not fixed.
        final Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put(".intl", lIntLang.getIntl());
        queryParams.put("lang", lIntLang.getLang());
        queryParams.put(".bucket", "mbr-authorize");
        queryParams.put("done", getDoneUrl());
        queryParams.put("appid", getPackageName());
        queryParams.put("push",
                String.valueOf(UIUtils.getNotificationEnableStatus(this)));
        // Include the params from push as well
        queryParams.putAll(pushLinkParam);

        return queryParams;
    }

    /**
     * Built once and cached in mDoneUrl; its last path segment "dismiss" is the same word
     * onDoneWithAction checks for.
     */
    private String getDoneUrl() {
        if (mDoneUrl == null) {
            Uri uri = Uri.parse("https://mobileexchange.example");
            uri = uri.buildUpon().appendPath("dismiss").build();
            mDoneUrl = uri.toString();
        }
        return mDoneUrl;
    }

    enum DismissMethod {
        HANDOFF, CANCEL
        ;

        /**
         * Lowercases the constant name, so events log "handoff" or "cancel" as a_method.
         */
        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }

    @Override
    protected synchronized AccountWebViewClient getAccountWebViewClient(
            final IAccountManager accountManager) {
        // The new client is returned without being stored here, so mWebViewClient stays as it was.
        return mWebViewClient == null ? new AuthWebViewClient(accountManager) : mWebViewClient;
    }

    @Override
    protected void onDoneWithAction(String action,
                                    Map<String, String> params) {
        // Any other action is ignored and the screen stays open.
        if ("dismiss".equals(action)) {
            logActivityDismissed(DismissMethod.HANDOFF);

            finish();
        }
    }

    @Override
    protected boolean shouldAppendCrumbToStringRequestUrl() {
        return true;
    }

    @Override
    protected boolean shouldAppendTCrumbToStringRequestUrl() {
        return true;
    }

    @Override
    protected boolean shouldLoadUrlInWebView() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The cancel event and task cancellation run after super, whatever the base class does
        // with the back press.
        super.onBackPressed();

        logActivityDismissed(DismissMethod.CANCEL);
        cancelRefreshCookiesTask();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops a cookie refresh once the screen is no longer visible; cancelling triggers
        // onCancelled, which dismisses the progress dialog.
        cancelRefreshCookiesTask();
    }

    private void logActivityDismissed(DismissMethod method) {
        EventParams eventParams = new EventParams();
        eventParams.put("a_yid", mYid);
        eventParams.put("a_notif", mInvokedByNotif);
        eventParams.put("a_method", method);
        AccountUtils.logEvent("asdk_auth_screen_dismiss", true, eventParams);
    }

    @Override
    protected void logNetworkError(int code) {
        EventParams eventParams = new EventParams();
        eventParams.put("a_err", code);
        AccountUtils.logEvent("asdk_auth_error", true, eventParams);
    }

    private void cancelRefreshCookiesTask() {
        if (mRefreshCookiesTask != null) {
            mRefreshCookiesTask.cancel(true);
        }
    }

    /**
     * Created anew whenever the previous task has already been executed, since an AsyncTask
     * instance can be executed only once.
     */
    protected AsyncTask<IAccount, Void, Boolean> getRefreshCookiesTask() {
        // An AsyncTask runs only once, so a fresh one is made unless the current one has not yet
        // been executed.
        if (mRefreshCookiesTask == null
                || mRefreshCookiesTask.getStatus() != AsyncTask.Status.PENDING) {
            mRefreshCookiesTask = new AsyncTask<IAccount, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                }

                @Override
                protected Boolean doInBackground(IAccount... params) {
                    final IAccount account = params[0];
                    return account.refreshCookies();
                }

                @Override
                protected void onCancelled() {
                    safeDismissProgressDialog();
                }

                @Override
                protected void onPostExecute(final Boolean isCookiesRefreshed) {
                    // On success the count rises before loadUrl so the reloaded URL already
                    // carries the new "rc" value.
                    if (isCookiesRefreshed) {
                        mRetryCount++;
                        loadUrl();
                        safeDismissProgressDialog();
                    } else {
                        safeDismissProgressDialog();
                        Log.e("BaseWebViewActivity", "Refresh cookies call failed");
                        // The failure alert's dismissal finishes the activity, so a failed refresh
                        // always ends the screen.
                        showAlert(getString(R.string.account_unable_to_load),
                                getString(R.string.account_ok), true,
                                new AlertListener() {

                                    @Override
                                    public void onAlertDialogDismissed(Action actionTaken) {
                                        finish();
                                    }
                                });
                    }
                }
            };
        }

        return mRefreshCookiesTask;
    }

    protected class AuthWebViewClient extends AccountWebViewClient {

        public AuthWebViewClient(final IAccountManager accountManager) {
            super(accountManager);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            boolean shouldOverrideUrlLoading = true;
            final Uri uri = Uri.parse(url);
            final String accountYid = getIntent().getStringExtra("yid");
            // Intercepts the page only when the URL path contains "refresh_cookies" and the
            // intent's yid is non-empty and matches the account loaded in onCreate; returning true
            // then keeps the WebView from loading that URL.
            if (uri.getPath() != null && uri.getPath().contains("refresh_cookies")
                    && !Util.isEmpty(accountYid)
                    && mIAccount != null && accountYid.equals(mYid)) {
                getRefreshCookiesTask().execute(mIAccount);
            } else {
                shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
            }

            return shouldOverrideUrlLoading;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Each finished page load ends the shared telemetry session after the base handling.
            final TelemetrySession telemetrySession = TelemetrySession.getInstance(
                    AuthorizationActivity.this);
            telemetrySession.finish();
        }
    }
}

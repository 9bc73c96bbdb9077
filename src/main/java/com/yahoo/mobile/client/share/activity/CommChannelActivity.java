/*
 * Web screen that loads a communication-channel page on the account edit server for one account
 * and reports the outcome to the caller through the activity result. The URL comes from
 * getLocalizedUrl and getQueryParams. loadUrl adds a crumb for the account before handing the URL
 * to the WebView. Every exit path first sets a result, then logs a dismiss event with a reason
 * label and finishes. The result carries a status code and the comm type.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommChannelActivity extends BaseWebViewActivity {

    private String mYid;
    private int commType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so they are set before the base class's
        // creation runs; commType is -1 when the extra is absent.
        commType = getIntent().getIntExtra("INTENT_PARA_COMM_TYPE", -1);
        mYid = getIntent().getStringExtra("yid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountUtils.logScreenView("asdk_comm_channel_screen");
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        trackScreenDismissedEventAndFinish("cancel", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs each time the screen returns to the foreground. A missing account gives
        // status -1 and a logged-out account gives status 2; both finish with RESULT_OK.
        IAccount account = AccountManager.getInstance(getApplicationContext()).getAccountSynchronized(mYid);
        if (account == null) {
            setResult(RESULT_OK, getStatusIntent(-1));
            trackScreenDismissedEventAndFinish("user_logged_out", false);
        } else if (!account.isLoggedIn()) {
            setResult(RESULT_OK, getStatusIntent(2));
            trackScreenDismissedEventAndFinish("user_logged_out", false);
        }
    }

    /**
     * Status codes set in this class are 0 for success, 1 for verify failure, 2 for logged out and
     * -1 for no account.
     */
    private Intent getStatusIntent(int statusCode) {
        Intent result = new Intent();
        result.putExtra("COMM_CHANNEL_STATUS", statusCode);
        result.putExtra("COMM_CHANNEL_TYPE", commType);
        return result;
    }

    /**
     * The flag is passed to logEvent and is true only for the back-press path.
     */
    private void trackScreenDismissedEventAndFinish(String a_method, boolean trackClickEvent) {
        EventParams params = new EventParams();
        params.addToStore("a_method", a_method);
        AccountUtils.logEvent("asdk_comm_channel_screen_dismiss", trackClickEvent, params);
        finish();
    }

    @Override
    protected String getLocalizedUrl() {
        final String SCHEME = "https";
        String editServer = AccountManager.EDIT_SERVER;

        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.scheme(SCHEME)
                .authority(editServer)
                .appendEncodedPath("progreg/commchannel");

        for (Map.Entry<String, String> entry : getQueryParams().entrySet()) {
            urlBuilder.appendQueryParameter(entry.getKey(),
                    entry.getValue());
        }
        return urlBuilder.toString();
    }

    private Map<String, String> getQueryParams() {
        // lang & intl
        Locale lCurrentLocale = Locale.getDefault();
        AccountUtils.IntlLang intlLang = AccountUtils.IntlLang.getIntlLang(lCurrentLocale);

        Map<String, String> queryParams = new HashMap<String, String>();
        // The done parameter carries the inherited handoff URL.
        queryParams.put(".done", mHandoffUrl);
        queryParams.put(".lang", intlLang.getLang());
        queryParams.put(".intl", intlLang.getIntl());
        queryParams.put("aembed", "1");

        boolean skippable = getIntent().getBooleanExtra("INTENT_PARA_SKIPPABLE", false);
        // With no skippable extra this sends skippable=0.
        queryParams.put("skippable", skippable ? "1" : "0");

        String type = null;
        // Only commType 1 adds type=ph; any other value, including the default -1, leaves the type
        // parameter out.
        switch (commType) {
            case 1: // phone
                type = "ph";
                queryParams.put("type", type);
                break;
        }

        return queryParams;
    }

    @Override
    protected void showNetworkUnavailableAlert() {
        showAlert(getString(R.string.account_no_internet_connection),
                getString(R.string.account_ok),
                false,
                new BaseWebViewActivity.AlertListener() {
            // Dismissing the no-connection alert ends the screen like a back press, but without
            // click tracking.
            public void onAlertDialogDismissed(Action actionTaken) {
                CommChannelActivity.this.setResult(RESULT_CANCELED);
                CommChannelActivity.this.trackScreenDismissedEventAndFinish("cancel", false);
            }
        });

    }

    /*
     * (non-Javadoc)
     * @see com.yahoo.mobile.client.share.activity.BaseWebViewActivity#onDonePageWithoutSlcc(android.webkit.WebView, java.util.Map)
     */
    @Override
    protected void onDonePageWithoutSlcc(WebView view, Map<String, String> parameters) {
        // A missing or empty status counts as success; any other value, such as "fail", gives
        // status 1 and the label verify_fail.
        String status = parameters.get("status");
        int resultStatus;
        String method;
        if (Util.isEmpty(status) || status.equalsIgnoreCase("success")) {
            resultStatus = 0;
            method = "success";
        } else {
            resultStatus = 1;
            method = "verify_fail";
        }
        setResult(RESULT_OK, getStatusIntent(resultStatus));
        trackScreenDismissedEventAndFinish(method, false);
    }

    // Overrides
    @Override
    protected void loadUrl(String url) {
        // Rebuilds the URL so the account's crumb can be appended as a query parameter before
        // loading.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        String uriStr = appendTCrumbToRequest(builder, mYid).toString();
        mWeb.loadUrl(uriStr);
    }
}

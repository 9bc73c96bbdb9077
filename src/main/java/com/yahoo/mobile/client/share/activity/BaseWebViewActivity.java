package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import com.android.volley.VolleyError;
import com.yahoo.citizen.common.net.WebRequest.Builder;
import com.yahoo.mobile.client.share.account.IAccountManager;
import java.util.Map;

public class BaseWebViewActivity extends Activity {
    public String RESULT_CANCELED;
    public String RESULT_OK;
    public Object account_back_to_sign_in_warning;
    public Object account_no_internet_connection;
    public Object account_ok;
    public Object account_token_handoff_error;
    public Object account_unable_to_load;
    public String mHandoffUrl;
    public Object mLaunchFromSetting;
    public Object mWeb;
    public AccountWebViewClient mWebViewClient;
    public Object no;
    public Object yes;
    public Object appendTCrumbToRequest(Builder p0, String p1) {
        return null;
    }
    public AccountWebViewClient getAccountWebViewClient(IAccountManager accountManager) {
        return null;
    }
    public String getAlertMessage() {
        return null;
    }
    public Object getBooleanExtra(String p0, boolean p1) {
        return null;
    }
    public String getCachedYahooCookie() {
        return null;
    }
    public String getCancelWarningMessage() {
        return null;
    }
    public int getIntExtra(String p0, int p1) {
        return 0;
    }
    public String getLocalizedUrl() {
        return null;
    }
    public String getStringExtra(String p0) {
        return null;
    }
    public String getYwaMethod() {
        return null;
    }
    public void gotoAndroidSettingsForAirplaneMode() {
    }
    public void handleVolleyError(VolleyError error, String url) {
    }
    public boolean isSeamlessPhoneRegEnabled() {
        return false;
    }
    public boolean isYahooHomepageUrl(String url) {
        return false;
    }
    public void loadUrl(String url) {
    }
    public void logNetworkError(int code) {
    }
    public void navigateToLandingPage() {
    }
    public void onBackPressed() {
    }
    public void onDonePageWithoutSlcc(WebView wv, Map<String, String> params) {
    }
    public void onDoneWithAction(String action, Map<String, String> params) {
    }
    public void onFetchScrumb() {
    }
    public void onSaveInstanceState(Bundle outState) {
    }
    public void onStart() {
    }
    public void onStop() {
    }
    public boolean shouldAppendCrumbToStringRequestUrl() {
        return false;
    }
    public boolean shouldAppendTCrumbToStringRequestUrl() {
        return false;
    }
    public boolean shouldFollowRedirectAccountStringRequest() {
        return false;
    }
    public boolean shouldLoadUrlInWebView() {
        return false;
    }
    public boolean shouldNotifiyListener() {
        return false;
    }
    public void showAlert(String p0) {
    }
    public Object showAlert(String p0, String p1, boolean p2, AlertListener p3) {
        return null;
    }
    public void showNetworkUnavailableAlert() {
    }
    public void startActivityForResult(Intent p0, int p1) {
    }
    public void trackCancelEvent() {
    }
    public void trackDoneUrlEvent() {
    }
    public static class AlertListener {
    }
    public static class SlccLoginTask {
        public boolean isCancelled() {
            return false;
        }
    }
}

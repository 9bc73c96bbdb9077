/*
 * Shows one of several account web flows in the base web view activity, chosen by an integer
 * request code: 1 phone registration, 2 upgrade, 3 re-verification, 4 custom sign-up handoff, and
 * 0 or any other value full registration. The code is read in onCreate and read again from the
 * intent in onStart. It then selects the screen-view log, the URL from getLocalizedUrl, the cancel
 * and done events, the homepage check and how a done page without the expected result is handled.
 * Every URL builder except the unflagged full registration adds .done (mHandoffUrl), .intl, .lang
 * and .asdk_embedded=1 taken from the default locale.
 */
package com.yahoo.mobile.client.share.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Displays the sign up pages in a web view.
 */
public class SignUpActivity extends BaseWebViewActivity {
    /**
     * Flow selector shared by every override below; 0 when no "request_code" extra or saved value
     * exists, which selects the default full-registration branches.
     */
    private int mRequestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Prefer the request code saved with the instance state over the intent's
            mRequestCode = savedInstanceState.getInt("request_code", 0);
        } else {
            mRequestCode = getIntent().getIntExtra("request_code", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reading the intent here replaces whatever onCreate restored from saved state, so
        // after onStart the intent's value is the one in use.
        mRequestCode = getIntent().getIntExtra("request_code", 0);

        switch (mRequestCode) {
            case 1: {
                AccountUtils.logScreenView("asdk_phone_signup_screen");
                break;
            }
            case 2:
                AccountUtils.logScreenView("asdk_signup_upgrade_screen");
                break;

            case 3:
                AccountUtils.logScreenView("asdk_sms_reauth_screen");
                break;

            case 4:
                AccountUtils.logScreenView("asdk_signup_screen");
                break;

            // Code 0 and any unknown code share this branch, and the config flag alone decides
            // between the regular and the partner sign-up screen names.
            case 0:
            default:
                if (ApplicationBase.getBooleanConfig("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS")) {
                    AccountUtils.logScreenView("asdk_signup_screen");
                } else {
                    AccountUtils.logScreenView("asdk_signup_partner_screen");
                }
                break;
        }
    }

    @Override
    protected String getLocalizedUrl() {
        String url;

        // Codes 1–4 map to their own builders and everything else, including 0 and unknown values,
        // gets full registration.
        switch (mRequestCode) {
            case 1:
                url = getProgRegURL();
                break;

            case 2:
                url = getUpgradeURL();
                break;

            case 3:
                url = getReverifyURL();
                break;

            case 4:
                url = getHandoffURL();
                break;

            default: {
                url = getFullRegURL();
                break;
            }
        }

        return url;
    }

    /**
     * @return The sign-up URL
     */
    private String getFullRegURL() {
        String url = ApplicationBase.getStringConfig("REGISTRATION_DESKTOP_URL");
        // With the flag off, the configured URL is returned untouched and none of the locale or
        // tracking parameters are added.
        if (ApplicationBase.getBooleanConfig("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS")) {
            Locale l = Locale.getDefault();
            AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(l);
            // Default country calling code, kept when the locale is null or the lookup throws.
            String cc = "1";
            String country;
            String intlCode = intl.getIntl();
            String language = intl.getLang();

            /*
             * Set the country code
             */
            if (l != null) {
                country = l.getCountry();

                // An empty country such as in a language-only locale falls back to "us", so the
                // lookup still gets a region.
                if (Util.isEmpty(country)) {
                    country = "us";
                }

                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    // The region is upper-cased for libphonenumber, e.g. "gb" becomes "GB" and
                    // yields 44; an unknown region gives 0 rather than an exception.
                    cc = String.valueOf(phoneUtil.getCountryCodeForRegion(country.toUpperCase()));
                } catch (Exception e) {
                    if (Log.sLogLevel <= android.util.Log.ERROR) {
                        Log.e("SignUpActivity", "Exception in getCountryCodeForRegion", e);
                    }
                }
            }

            AccountManager accountManager = AccountManager.getInstance(getApplicationContext());

            int endIdx = url.indexOf("?");
            if (endIdx < 0) {
                endIdx = url.length();
            }

            Uri.Builder ub = new Uri.Builder();
            // The whole scheme-and-host prefix goes into the builder's encoded path, and with no
            // scheme or authority set, toString yields that prefix followed by "?" and the encoded
            // parameters.
            ub.encodedPath(url.substring(0, endIdx))
                .appendQueryParameter(".done", mHandoffUrl)
                .appendQueryParameter(".intl", intlCode)
                .appendQueryParameter(".lang", language)
                .appendQueryParameter(".cc", cc)
                .appendQueryParameter(".src", accountManager.getSrc())
                .appendQueryParameter(".asdk_embedded", "1");
            url = ub.toString();
        }
        return url;
    }

    /**
     * @return The URL to use for full upgrades
     */
    private String getUpgradeURL() {
        // With no "upgrade_url" extra (null or empty), the flow opens the handoff URL directly.
        String url = getIntent().getStringExtra("upgrade_url");

        if (Util.isEmpty(url)) {
            url = mHandoffUrl;
        } else {
            Uri uri = Uri.parse(url);

            Locale l = Locale.getDefault();
            AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(l);

            int endIdx = url.indexOf("?");
            if (endIdx < 0) {
                endIdx = url.length();
            }

            Uri.Builder ub = new Uri.Builder();
            ub.encodedPath(url.substring(0, endIdx))
                    .appendQueryParameter(".done", mHandoffUrl)
                    .appendQueryParameter(".intl", intl.getIntl())
                    .appendQueryParameter(".lang", intl.getLang())
                    .appendQueryParameter(".asdk_embedded", "1");

            String ts = uri.getQueryParameter(".ts");
            if (!Util.isEmpty(ts)) {
                ub.appendQueryParameter(".ts", ts);
            }

            url = ub.toString();
        }

        return url;
    }

    /**
     * @return The URL to use for re-verification
     */
    private String getReverifyURL() {
        // Re-verification reads the same "upgrade_url" extra as the upgrade flow.
        String url = getIntent().getStringExtra("upgrade_url");

        if (Util.isEmpty(url)) {
            url = mHandoffUrl;
        } else {

            Locale l = Locale.getDefault();
            AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(l);

            Uri.Builder ub = Uri.parse(url).buildUpon();
            // The URL's own query is kept whole and the parameters below are appended to it.
            ub
                    .appendQueryParameter(".done", mHandoffUrl)
                    .appendQueryParameter(".intl", intl.getIntl())
                    .appendQueryParameter(".lang", intl.getLang())
                    .appendQueryParameter(".asdk_embedded", "1");

            url = ub.toString();
        }

        return url;
    }

    /**
     * @return The URL to use for progressive registration
     */
    private String getProgRegURL() {
        // Unlike the other builders, the configured URL is used whole as the path, without cutting
        // at '?'.
        String url = ApplicationBase.getStringConfig("PROGRESSIVE_REGISTRATION_URL");

        if (Util.isEmpty(url)) {
            url = mHandoffUrl;
        } else {

            Locale l = Locale.getDefault();
            AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(l);

            Uri.Builder ub = new Uri.Builder();
            ub.encodedPath(url)
                    .appendQueryParameter(".done", mHandoffUrl)
                    .appendQueryParameter(".intl", intl.getIntl())
                    .appendQueryParameter(".lang", intl.getLang())
                    .appendQueryParameter(".asdk_embedded", "1");

            url = ub.toString();
        }

        return url;
    }

    /**
     * @return The URL to use for the custom sign-up handoff
     */
    private String getHandoffURL() {
        // Unlike the upgrade and re-verification builders, there is no empty check or handoff
        // fallback for this extra.
        String url = getIntent().getStringExtra("cus_sign_up_url");

        Uri uri = Uri.parse(url);

        Locale l = Locale.getDefault();
        AccountUtils.IntlLang intl = AccountUtils.IntlLang.getIntlLang(l);

        int endIdx = url.indexOf("?");
        if (endIdx < 0) {
            endIdx = url.length();
        }

        Uri.Builder ub = new Uri.Builder();
        ub.encodedPath(url.substring(0, endIdx))
            .appendQueryParameter(".done", mHandoffUrl)
            .appendQueryParameter(".intl", intl.getIntl())
            .appendQueryParameter(".lang", intl.getLang())
            .appendQueryParameter(".asdk_embedded", "1");

        // Every original query pair is appended after the fixed parameters, so a key already set
        // above, such as .done, appears twice instead of being replaced.
        Map<String, String> queryParams = AccountUtils.getUriQueryParams(uri);
        Iterator<String> iter = queryParams.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            ub.appendQueryParameter(key, queryParams.get(key));
        }

        return ub.toString();
    }

    @Override
    protected void trackCancelEvent() {
        // Cancel events use the same code-to-flow mapping as onStart, reported as a_method under
        // asdk_cancel.
        EventParams p = new EventParams();

        switch (mRequestCode) {
            case 1: {
                p.addToStore("a_method", "cancel_phonereg");
                break;
            }
            case 2:
                p.addToStore("a_method", "cancel_upgrade");
                break;

            case 3:
                p.addToStore("a_method", "cancel_reauth");
                break;

            case 4:
                p.addToStore("a_method", "cancel_signup");
                break;

            case 0:
            default:
                if (ApplicationBase.getBooleanConfig("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS")) {
                    p.addToStore("a_method", "cancel_signup");
                } else {
                    p.addToStore("a_method", getPartnerCancelEvent());
                }
                break;
        }

        AccountUtils.logEvent("asdk_cancel", true, p, 3);
    }

    /**
     * Name of the partner cancel method used when default sign-up parameters are disabled.
     */
    private String getPartnerCancelEvent() {
        return "cancel_signup_partner";
    }

    @Override
    protected boolean isYahooHomepageUrl(String url) {
        // Only phone registration treats a page as the homepage, and only on an exact host match,
        // so "m.yahoo.com" or a URL without a host returns false.
        if (mRequestCode == 1) {
            Uri u = Uri.parse(url);
            String host = u.getHost();
            if ("www.yahoo.com".equals(host)) return true;
        }

        return false;
    }

    @Override
    protected String getAlertMessage() {
        // The same message is returned for every request code.
        return "Phone registration failed.";
    }

    @Override
    protected void trackDoneUrlEvent() {
        // Code 4 and the default case log the same regular sign-up event, so a custom handoff
        // completing is not told apart from full registration.
        switch (mRequestCode) {
            case 1: {
                EventParams p = new EventParams();
                p.addToStore("a_method", "signup_phonereg");
                AccountUtils.logEvent("asdk_signup", true, p);
                break;
            }

            case 2:
                AccountUtils.logEvent("asdk_upgrade", true, null);
                break;

            case 3:
                AccountUtils.logEvent("asdk_reauth", true, null);
                break;

            case 4: {
                EventParams p = new EventParams();
                p.addToStore("a_method", "signup_regular");
                AccountUtils.logEvent("asdk_signup", true, p);
                break;
            }

            default: {
                EventParams p = new EventParams();
                p.addToStore("a_method", "signup_regular");
                AccountUtils.logEvent("asdk_signup", true, p);
                break;
            }
        }
    }

    @Override
    protected void onDonePageWithoutSlcc(WebView wv, Map<String, String> params) {

        // Only the standard sign up can finish with the cached cookies
        if(mRequestCode == 0) {

            // Only code 0 reaches here, so an unknown code such as 5 shows the alert even though
            // it loaded the full-registration URL.
            String cookies = getCachedYahooCookie();
            WebViewResult result;

            result = WebViewResult.create(cookies);
            finish(result);
        } else {
            showAlert(getString(R.string.account_token_handoff_error));
        }
    }

    @Override
    protected String getYwaMethod() {

        String ywaActionID;
        // Every code except 1 reports the full-signup handoff method.
        if(mRequestCode == 0) {
            ywaActionID =  "signin_handoff_full_signup";
        }
        else if(mRequestCode == 1 ) {

            ywaActionID =  "signin_handoff_phone_signup";
        } else {

            ywaActionID =  "signin_handoff_full_signup";
        }

        return ywaActionID;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With this flag set, leaving the screen ends the flow, and it does not resume when the
        // user returns.
        if (ApplicationBase.getBooleanConfig("ACCOUNT_DISMISS_SIGNUP_ON_PAUSE")) {
            finish();
        }
    }

    @Override
    protected boolean isSeamlessPhoneRegEnabled() {
        return ApplicationBase.getBooleanConfig("ENABLE_SEAMLESS_REGISTRATION");
    }

    @Override
    public void onBackPressed() {
        // Cancel is tracked before super, which may finish the activity.
        trackCancelEvent();
        super.onBackPressed();
    }
}

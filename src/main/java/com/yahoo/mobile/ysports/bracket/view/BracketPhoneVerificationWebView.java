/*
 * Runs phone verification in a web view. A heads-up dialog appears when the view is built, and the
 * start URL carries the device's phone number, country code, a timestamp and the crumb. The
 * verification page reports its result by navigating to a URL with a status query parameter. That
 * parameter ends the flow: success records the user as verified and closes the activity, while any
 * other value shows a failure toast and goes back.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.Toast;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;

import java.util.concurrent.TimeUnit;

import gardarel.stateside.R;

/**
 * This WebView shows the phone verification flow.
 */
public class BracketPhoneVerificationWebView extends BracketBaseWebView {
    /**
     * Passed as the .done parameter of the start URL.
     */
    private final static String DONE_URL = "https://sports.yahoo.com";
    private final Lazy<BracketState> mBracketState = Lazy.attain(this, BracketState.class);
    private final Lazy<URLHelper> mUrlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    public BracketPhoneVerificationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showHeadsUpDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isWebViewUrlCheckerOverride = super.shouldOverrideUrlLoading(view, url);
        boolean isHandled = isWebViewUrlCheckerOverride;

        // only inspect if no override already
        if (!isWebViewUrlCheckerOverride) {
            SLog.d("shouldOverrideUrlLoading: " + getHost(url));
            processUrl(url);
            Uri parsedUri = Uri.parse(url);
            // Opaque URIs such as mailto: are not hierarchical, and getQueryParameter would throw
            // on them, so that check comes first. Any URL with a status value is kept out of the
            // web view because processUrl has already acted on it.
            isHandled = parsedUri.isHierarchical() && parsedUri.getQueryParameter("status") != null;
        }
                
        // the url is handled here only when overridden or when it carries a status parameter
        return isHandled;
    }
    
    @Override
    public String getUrl() {
        // A null value means that part is simply left out of the query; url stays null if building
        // fails.
        String url = null, cutOff = null, phone = null;

        try {
            // First get the phone number; the last 10 digits are the number, anything before is the country code
            TelephonyManager tMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            phone = tMgr.getLine1Number();
            // Defaults to 1 when the number is null or has ten or fewer characters. If the lookup
            // throws before this line, cutOff stays null and no country code is sent.
            cutOff = "1";

            // Example: a 12-character number splits at 2, so its first two characters become the
            // country code and its last ten the number; a number of exactly ten characters keeps
            // the default code.
            if ((phone != null) && (phone.length() > 10)) {
                int phoneLengthCutOff = phone.length() - 10;
                cutOff = phone.substring(0, phoneLengthCutOff);
                phone = phone.substring(phoneLengthCutOff);
            }
        } catch (Exception e) {
            try {
                // A failed lookup only drops the phone data; the URL is still built below.
                SLog.w(e); // just log a warning and make a best effort approach
            } catch (Exception ee) {
                SLog.e(ee);
                return url;
            }
        }

        try {
            // construct output url
            Uri baseUri = Uri.parse(mUrlHelper.get().getBracketSslWebViewURL());

            Uri.Builder builder = new Uri.Builder();
            // Scheme, authority and path come from the configured base URL, and its own query is
            // not copied. ts is the current time in whole seconds, so 1,700,000,000,999 ms gives
            // 1,700,000,000.
            builder.scheme(baseUri.getScheme())
                    .authority(baseUri.getAuthority())
                    .path(baseUri.getPath())
                    .appendQueryParameter(".done", DONE_URL)
                    .appendQueryParameter(".src", "fantasy")
                    .appendQueryParameter("ts", String.valueOf(TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)));
            
            if(cutOff != null) {
                builder.appendQueryParameter("mobileCountryCode", cutOff);
            }
            
            if (phone != null) {
                builder.appendQueryParameter("mobileNumber", phone);
            }
            
            // The crumb is added only when the auth service returns one; the log records whether
            // it is present, never its value.
            String scrumb = mAuthService.get().getSCrumb();
            SLog.d("scrumb present=" + (scrumb != null));
            
            if(scrumb != null) {
                builder.appendQueryParameter(".scrumb", scrumb);
            }
            
            url = builder.build().toString();
            SLog.d("onPostExecute: built url for " + baseUri.getHost());
        } catch (Exception ex) {
            SLog.e(ex);
        }

        return url;
    }

    private void showHeadsUpDialog() {
        // Called from the constructor, so the prompt shows as soon as the view is built. If the
        // activity or its fragment manager is unavailable, the error is logged and verification
        // goes on without the prompt.
        try {
            // show a heads-up prompt before the verification starts
            new HeadsUpDialog().show(mActivity.get().getSupportFragmentManager(), "headsUp");
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static class HeadsUpDialog extends BaseDialogFragment {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The dialog is not cancelable, so only OK closes it.
            builder.setMessage(com.zaldedex.sportacular.R.string.bracket_phone_verification_prompt)
                    .setCancelable(false)
                    .setPositiveButton(gardarel.stateside.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    private void processUrl(String url) {
        try {
            Uri parsedUri = Uri.parse(url);

            // With no status parameter this returns null and nothing happens; an opaque URI makes
            // it throw, which is caught and logged.
            String statusQuery = parsedUri.getQueryParameter("status");
            String host = parsedUri.getHost();
            SLog.d("processUrl: " + host + ", status=" + statusQuery);

            if (statusQuery != null) {
                // don't continue loading url, we'll use in-app dialog for notifications
                mWebView.stopLoading(); // in success or fail scenario, we always do this

                // Only the exact value success counts; any other status, including an empty one,
                // is treated as a failure.
                if (statusQuery.equals("success")) {
                    SLog.d("finished verification successfully");
                    tracker.get().logEvent("Phone verified");
                    // The verified flag is saved against the current user id before the activity
                    // is finished.
                    mBracketState.get().setPhoneVerified(mAuthService.get().getUserId(), true);
                    Sportacular.finishActivity(mActivity.get());
                } else {
                    onPhoneVerificationFail();
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
    
    private void onPhoneVerificationFail(){
        SLog.w("verification failed");
        Toast.makeText(getContext(), com.zaldedex.sportacular.R.string.bracket_phone_verification_fail, Toast.LENGTH_LONG).show();
        // Going back leaves the verification screen after the toast is shown.
        mActivity.get().onBackPressed();
    }

    /**
     * Returns null when parsing fails; its only use is debug logging.
     */
    private String getHost(String url) {
        String host = null;

        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            SLog.e(e);
        }

        return host;
    }
}

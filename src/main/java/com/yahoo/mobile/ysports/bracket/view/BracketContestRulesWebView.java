/*
 * Shows the contest rules page and intercepts two kinds of link: one host suffix starts contest
 * entry through the common tasks service, and another sends the user to this app's store listing.
 * Unlike the other bracket web views, it does not consult the base class's URL check.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.bracket.util.BracketCommonTasksService;

/**
 * This webview WebView shows the bracket contest rules
 * 
 */
public class BracketContestRulesWebView extends BracketBaseWebView {
    private Lazy<BracketCommonTasksService> mCommonTasksService = Lazy.attain(this, BracketCommonTasksService.class);
    private Lazy<BracketState> mBracketState = Lazy.attain(this, BracketState.class);

    public BracketContestRulesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            boolean isOverriden = false;
            Uri uri = Uri.parse(url);

            // A URL without a host makes getHost return null, which throws here; the catch logs it
            // and the false return lets the web view load the URL.
            if (uri.getHost().endsWith("quickenloansbracket.com")) {
                mCommonTasksService.get().doContestEntry();
            } else if (uri.getHost().endsWith("google.com")) {
                String packageName = mApp.get().getPackageName(); // get the package name so we can take the user to google play
                try {
                    // The market scheme opens the store app; if no activity handles it, the web
                    // listing opens in a browser instead. Either way loading is stopped and true
                    // is returned.
                    mActivity.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))); // try playstore app first
                    isOverriden = true;
                } catch (ActivityNotFoundException anfe) { // no playstore app?  take user to browser.
                    mActivity.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    isOverriden = true;
                }
            }

            if (isOverriden) {
                mWebView.stopLoading();
                return true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return false;
    }

    @Override
    public String getUrl() {
        return mBracketState.get().getContestRulesUrl();
    }
}

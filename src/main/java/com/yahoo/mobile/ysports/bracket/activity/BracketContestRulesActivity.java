/*
 * Shows the contest rules in a web view on a white background. The page is loaded in onStartInit
 * after buildContentView has supplied the layout. Back presses step through the page history
 * before falling through to the base activity.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.android.core.BaseWebView;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.view.BracketContestRulesWebView;

public class BracketContestRulesActivity extends BracketLoginActivity {

    /**
     * Holds only the sport; no extras are stored.
     */
    public static class BracketContestRulesActivityIntent extends SportacularIntent {
        protected BracketContestRulesActivityIntent( Intent intent ) {
            super( intent );
        }
        public BracketContestRulesActivityIntent( Sport sport ) {
            super( BracketContestRulesActivity.class, sport);
        }
    }

    private BracketContestRulesWebView webView;

    @Override
    public void onStartInit() {
        super.onStartInit();
        // The view comes from the layout built in buildContentView, so this lookup depends on that
        // layout having been inflated first.
        webView = (BracketContestRulesWebView) findViewById( R.id.bracket_contest_rules_webview );
        webView.setBackgroundResource( R.color.white );
        webView.loadUrlWithCookies();
    }

    @Override
    public ViewGroup buildContentView() {
        ViewGroup screen = (ViewGroup) getLayoutInflater().inflate( R.layout.screen_bracket_contest_rules, null );
        return screen;
    }

    @Override
    public boolean onBackPressed( Object btn ) {
        // Starts as handled. An exception while navigating is logged, and the press is still
        // reported as consumed.
        boolean retval = true;
        try {
            BaseWebView webview = webView.getWebView();
            if ( webview.canGoBack() ) {
                webview.goBack();
            } else {
                retval = super.onBackPressed( btn );
            }
        } catch ( Exception e ) {
            SLog.e( e );
        }
        return retval;
    }

}

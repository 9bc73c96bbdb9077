/*
 * Hosts a web view for contest entry and closes itself with a result once the page signals that
 * entry is complete. onStartInit finds the web view in the layout from buildContentView, attaches
 * the finish listener and loads the page. Back presses step back through the page history before
 * leaving the screen.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.android.core.BaseWebView;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.util.BracketContestEntryFinishListener;
import com.yahoo.mobile.ysports.bracket.view.BracketContestEntryWebView;

public class BracketContestEntryActivity extends SportacularActivity {

    /**
     * Carries only the sport; no extras are stored.
     */
    public static class BracketContestEntryActivityIntent extends SportacularIntent {
        protected BracketContestEntryActivityIntent( Intent intent ) {
            super( intent );
        }
        public BracketContestEntryActivityIntent( Sport sport ) {
            super( BracketContestEntryActivity.class, sport);
        }
    }

    private BracketContestEntryWebView webView;

    @Override
    public void onStartInit() {
        super.onStartInit();
        webView = (BracketContestEntryWebView) findViewById( R.id.bracket_contest_entry_webview );
        // When completion is detected, it sets the done result id for the caller and then closes
        // the activity.
        webView.setOnFinishListener( new BracketContestEntryFinishListener() {
            @Override
            public void onCompleteDetected() {
                setResult( R.id.sportacular_result_contest_webview_done );
                finish();
            }
        } );
        webView.loadUrlWithCookies();
    }

    @Override
    public ViewGroup buildContentView() {
        ViewGroup screen = (ViewGroup) getLayoutInflater().inflate( R.layout.screen_bracket_contest_entry, null );
        return screen;
    }

    @Override
    public boolean onBackPressed( Object btn ) {
        // Defaults to true. If the lookup or navigation throws, the error is logged and the press
        // still counts as handled, so the screen stays open.
        boolean retval = true;
        try {
            BaseWebView webview = webView.getWebView();
            // Steps back within the page history first. Only when there is no earlier page does
            // the press go to the base activity.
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

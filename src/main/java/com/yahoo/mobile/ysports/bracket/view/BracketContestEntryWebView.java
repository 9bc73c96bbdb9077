/*
 * Runs the contest-entry page and reports back once the page's flow navigates to a URL that marks
 * it complete. The base class's URL check gets the first say, and the completion check runs only
 * if that check let the URL through.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.bracket.util.BracketContestEntryFinishListener;

/**
 * This webview WebView enters a contest
 */
public class BracketContestEntryWebView extends BracketBaseWebView {
    private Lazy<BracketState> mBracketState = Lazy.attain(this, BracketState.class);
    private BracketContestEntryFinishListener onFinishListener;

    public BracketContestEntryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(BracketContestEntryFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isWebViewUrlCheckerOverride = super.shouldOverrideUrlLoading(view, url);

        // only inspect if no override already
        if (!isWebViewUrlCheckerOverride) {
            try {
                SLog.d("new webview url: %s", url);

                // check if flow is completed
                if (url.contains("flow=COMPLETE")) {
                    onFinishListener.onCompleteDetected();
                    isWebViewUrlCheckerOverride = true;
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }

        return isWebViewUrlCheckerOverride;
    }

    @Override
    public String getUrl() {
        return mBracketState.get().getContestEntryUrl();
    }
}

/*
 * Hosts a WebView that shows the World Cup mobile page inside the app's frame. onStart attaches a
 * chrome client, which follows load progress to toggle a loading symbol and log a tracking event
 * on completion. It also attaches a view client that keeps World Cup links in the WebView and
 * hands every other link to an outside viewer. The pageLoading flag is shared between the progress
 * callback and onStart, which reloads a page that onPause stopped mid-load. Back presses step
 * through the WebView's history before the press is left to the caller.
 */
package com.zaldedex.sportacular.activities.wcup;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;

public class WCUPMainActivity extends SportacularActivity {

    @Inject
    private Sportacular app;

    @Inject
    private PrefsDao prefsDao;
    @Inject
    private URLHelper urlHelper;
    @Inject
    private SportacularDao sportacularDao;

    private WebView webView;
    private boolean pageLoading = false;

    @Override
    public ViewGroup buildContentView() {
        final LinearLayout rootLayout = new LinearLayout(this);
        webView = new WebView(this);
        rootLayout.addView(webView, LayoutUtlOld.newLFF());
        return rootLayout;
    }

    @Override
    public short getRootMenuId() {
        return 9;
    }

    @Override
    public void onStart() {
        super.onStart();

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // A progress of 100 marks a finished load, and the event is logged each time that
                // value is reported.
                if (newProgress == 100) {

                    getTracker().logEvent(WCUPMainActivity.this.getClass().getSimpleName(), "click", "0");
                }

                // The flag only changes on a transition between loading and loaded. Repeated
                // values such as 10, 40 and 70 leave the title bar alone, and only the step to 100
                // hides the symbol.
                final boolean pageLoadingNow = newProgress != 100;
                if (pageLoading != pageLoadingNow) {
                    pageLoading = pageLoadingNow;
                    if (pageLoading) {
                        buildTitleBar().showLoadingSymbol();
                    } else {
                        buildTitleBar().hideLoadingSymbol();
                    }
                }
            }
        });

        webView.setWebViewClient(new WCUPMainWebViewClient(this, app));

        // The start page loads once; a page that onPause stopped mid-load is loaded again.
        if (webView.getUrl() == null) {
            loadUrl(urlHelper.getWorldCupURL());
        } else if (pageLoading) {
            webView.reload();
        }
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed(Object source) {
        // Returns false when the WebView has no history, so the caller can handle the back press
        // itself.
        boolean consumed = false;
        if (webView.canGoBack()) {
            webView.goBack();
            consumed = true;
        }
        return consumed;
    }

    @Override
    protected SportacularTitleBar buildTitleBar() {
        return new SimpleTextTitleBar(this, app, sportacularDao).updateText(R.string.wcupMainLabel);
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause leaves pageLoading true if a load was cut off, and onStart
        // reads that flag to reload.
        webView.stopLoading();
        super.onPause();
    }

    public static class WCUPMainActivityIntent extends SportacularIntent {

        public WCUPMainActivityIntent() {
            // Binds this intent to WCUPMainActivity and to Sport.WCUP.
            super(WCUPMainActivity.class, Sport.WCUP);
        }
    }

    private static class WCUPMainWebViewClient extends WebViewClient {

        /**
         * The activity is kept so internal links can go through its loadUrl and outside links can
         * be launched from it.
         */
        private WCUPMainActivity activity;
        private Sportacular app;

        public WCUPMainWebViewClient(WCUPMainActivity activity, Sportacular app) {
            this.activity = activity;
            this.app = app;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a plain prefix match, so only URLs starting with exactly this http prefix
            // stay in the WebView; anything else, including other schemes, is opened externally.
            if (url.startsWith("http://m.yahoo.com/w/worldcup")) {

                // Internal World Cup link
                activity.loadUrl(url);
            } else {

                // External URL
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                app.startActivity(activity.getActivity(), YCSIntent.newIntent(i));
            }
            // Returning true in both branches stops the WebView from loading the URL itself.
            // Internal links are therefore loaded explicitly through loadUrl.
            return true;
        }
    }
}

/*
 * Shows a web page whose address a subclass supplies, with a placeholder text view shown until
 * loading completes. The constructor builds a layout holding the text view and a hidden WebView.
 * render shows the placeholder, asks loadUrl for the address and starts loading, and the chrome
 * client swaps placeholder and page by load progress. onPause stops loading and turns off
 * JavaScript, onResume turns it back on, and onBackPress walks the page history.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;

public abstract class WebComp extends Component {
    private LinearLayout    layout;
    private TextView        textView;
    private WebView         webView;

    public WebComp(SportacularActivity context) {
        super(context);
        init();
    }

    private void init() throws IllegalStateException {
        try {
            layout = (LinearLayout) getLayoutInflater().inflate(R.layout.default_linearlayout_vertical_wf, null);

            textView = (TextView) getLayoutInflater().inflate(R.layout.emptytext, null);
            layout.addView(textView);

            setupWebView();
        } catch (Exception e) {
            SLog.e(e);
            // Any failure is logged and rethrown unchecked, so construction fails instead of
            // leaving null views.
            throw new IllegalStateException("Trouble initializing TeamSelector");
        }
    }

    public void onResume() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void onPause() {
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    public boolean onBackPress() {
        boolean res = false;
        if (isVisible()) {
            // Consumes the back press only when the view is shown and the page has history; false
            // leaves the press to the caller.
            if (webView.canGoBack()) {
                res = true;
                webView.goBack();
            }
        }

        return res;
    }

    /**
     * An override must assign webView and add it to the layout, since every other method uses that
     * field; the text view is already added, so the page comes after it.
     */
    protected void setupWebView() throws Exception {
        webView = (WebView) getLayoutInflater().inflate(R.layout.webview_ff, null);
        layout.addView(webView);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the page replaces the placeholder; any lower value, including a new page
                // starting, brings the placeholder back.
                if (progress < 100) {
                    textView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public abstract String loadUrl() throws Exception;

    @Override
    public View render() throws Exception {
        textView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        // Enabled again here as well, since onPause turns JavaScript off.
        webView.getSettings().setJavaScriptEnabled(true);
        String url = loadUrl();
        if (SLog.isDebug()) {
            SLog.v("Loading: " + url);
        }

        webView.loadUrl(url);
        return getView();
    }

    @Override
    public View getView() {
        return layout;
    }

    public WebView getWebView() {
        return webView;
    }

}

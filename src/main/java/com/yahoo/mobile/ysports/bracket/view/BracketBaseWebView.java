/*
 * Wraps a JavaScript-enabled web view and its progress bar into a vertical layout that each
 * bracket page subclass completes by supplying getUrl. The web view's client calls back into this
 * class for page start, finish, error, SSL and navigation events. The bar shows on page start and
 * hides on finish or at full progress, a load error swaps in a blank page and a retry dialog, and
 * navigation can be vetoed by a remote-config URL check. loadUrlWithCookies loads getUrl only
 * after replacing the stored cookies with the signed-in account's.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseWebView;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.SAccount;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.android.ui.common.SimpleTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.account.IAccount;

import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * Common WebView wrapper used in our Bracket pages.
 */
public abstract class BracketBaseWebView extends BaseLinearLayout implements BracketWebViewClientDelegate {
    /**
     * Dependencies are resolved lazily through Lazy.attain; get() is only called inside callbacks
     * and handlers, never during construction.
     */
    protected Lazy<GenericAuthService> mAuthService = Lazy.attain(this, GenericAuthService.class);
    protected Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    protected Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    protected Lazy<RTConf> mConf = Lazy.attain(this, RTConf.class);
    /**
     * Null until loadUrlWithCookies has run; it is assigned before that method's pause and used
     * after it.
     */
    protected CookieManager mCookieManager;
    protected final BaseWebView mWebView;
    protected final ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    public BracketBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the merge layout's children to this view, which
        // must happen before the findViewById calls below can find the web view and the bar.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_webview_320w, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.FILL);

        mWebView = (BaseWebView) findViewById(R.id.bracket_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.bracket_progressbar);

        // A transparent background lets the layout behind the page show until content draws.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // basic settings...
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // This is a second path to hiding the bar: reaching 100 percent hides it even if
        // onPageFinished has not arrived, and any exception from the view is logged rather than
        // thrown out of the callback.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    try {
                        mProgressBar.setVisibility(GONE); // hide progress
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            }
        });

        // The client forwards its events to this object's delegate methods, so subclasses change
        // navigation behaviour by overriding shouldOverrideUrlLoading.
        mWebView.setWebViewClient(new BracketWebViewClient(this));
    }

    // Show the progress bar while a page is loading
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(GONE);
    }

    /**
     * The failed page is replaced with a blank one before the dialog appears; Retry loads the
     * failed URL again and Cancel finishes the hosting activity. If the dialog cannot be shown, the error is only
     * logged.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            mWebView.loadUrl("about:blank");
            ReceivedErrorDialog dialog = new ReceivedErrorDialog();
            Bundle args = new Bundle();
            args.putString("description", description);
            args.putString("failingUrl", failingUrl);
            dialog.setArguments(args);
            // The web view is handed over as a field rather than through the bundle, because a
            // view cannot be stored in arguments; only the two strings travel in the bundle.
            dialog.webView = mWebView;
            dialog.show(mActivity.get().getSupportFragmentManager(), "onReceivedError");
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static class ReceivedErrorDialog extends BaseDialogFragment {
        /** The failed page's web view, into which Retry loads the failed URL; set before show(). */
        BaseWebView webView;

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(getArguments().getString("description"))
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Retry reads the URL back from the arguments set in onReceivedError,
                            // after dismissing the dialog.
                            webView.loadUrl(getArguments().getString("failingUrl"));
                        }
                    })
                    .setNegativeButton(gardarel.stateside.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Sportacular.finishActivity(getActivity());
                        }
                    });

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Defaults to false, so the web view loads the URL itself whenever the remote checker is
        // switched off.
        boolean returnValue = false;

        if (mConf.get().isWebViewUrlCheckerEnabled()) {
            // The decision for a URL rests wholly with BracketUtil; true means the URL is blocked.
            returnValue = BracketUtil.shouldOverrideUrlLoading(url);
        }

        if (returnValue) {
            Toast.makeText(getContext(), R.string.bracket_webview_redirect_fail, Toast.LENGTH_LONG).show();
            // Blocking also shows a long toast and sends the user back to the bracket home, so
            // subclasses that call super first inherit this redirect.
            BracketUtil.resetToHome(mApp.get(), mActivity.get());
        }

        return returnValue;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, and nothing here calls proceed, so a page with a
        // certificate problem does not display.
        handler.cancel();
    }
    
    /**
     * Clears the WebView's cookies, sets the account cookies in the WebView's
     * cookie store and then loads the page url.
     */
    public void loadUrlWithCookies() {
        // Three steps run in order: clear all cookies, pause one second, then set the account
        // cookies and load. An exception from the pause reaches onPostExecute as e and is rethrown
        // into the catch, so the page is not loaded.
        new SimpleTask() {
            @Override
            protected void onPreExecute() {
                try {
                    super.onPreExecute();
                    // An instance must exist before CookieSyncManager.getInstance().sync() can be
                    // called in onPostExecute.
                    CookieSyncManager.createInstance(mActivity.get());
                    mCookieManager = CookieManager.getInstance();
                    mCookieManager.removeAllCookie();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }

            @Override
            protected void doInBackground() throws Exception {
                // short pause before the cookies are set
                SystemClock.sleep(1000);
            }

            @Override
            protected void onPostExecute(final Exception e) {
                try {
                    if(e != null) {
                        throw e;
                    }

                    // With no signed-in account the store stays empty and the page still loads,
                    // just without cookies.
                    SAccount acct = mAuthService.get().getYahooAccount();
                    if (acct!=null) {
                        // Each non-null cookie is set separately on the same domain and a null one
                        // is skipped, so an account with only the Y cookie gets exactly one cookie
                        // set.
                        String yCookie = acct.getYCookie(), tCookie = acct.getTCookie(), sslCookie = acct.getSSLCookie();

                        if (yCookie != null) {
                            mCookieManager.setCookie("yahoo.com", yCookie);
                        }
                        if (tCookie != null) {
                            mCookieManager.setCookie("yahoo.com", tCookie);
                        }
                        if (sslCookie != null) {
                            mCookieManager.setCookie("yahoo.com", sslCookie);
                        }
                        CookieSyncManager.getInstance().sync();
                    }

                    // The load comes after the cookies are set, so the first request can carry the
                    // account cookies.
                    mWebView.loadUrl(getUrl());
                    
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        }.execute();
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    /**
     * Each subclass supplies the page it shows; it is called once loadUrlWithCookies has finished
     * setting cookies.
     */
    public abstract String getUrl();
}

/*
 * WebView for ad content. Each constructor obtains a class-keyed logger and casts the application
 * context to CSApplicationBase. It then applies fixed settings: JavaScript on, with automatic
 * window opening, multiple windows and zoom off.
 */
package com.yahoo.citizen.android.core.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.common.IBaseLogger;

public class GoogleAdWebView extends WebView {

    private IBaseLogger log;
    private CSApplicationBase app;

    public GoogleAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        log = AndroidLogger.getInstance(GoogleAdWebView.this.getClass());
        // The cast throws ClassCastException unless the application is a CSApplicationBase, so the
        // view requires that application class.
        app = (CSApplicationBase) context.getApplicationContext();
        init();
    }

    public GoogleAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        log = AndroidLogger.getInstance(GoogleAdWebView.this.getClass());
        app = (CSApplicationBase) context.getApplicationContext();
        init();
    }
    
    public GoogleAdWebView(Context context) {
        super(context);
        log = AndroidLogger.getInstance(GoogleAdWebView.this.getClass());
        app = (CSApplicationBase) context.getApplicationContext();
        init();
    }

    /**
     * Package-private access to the logger created in the constructor.
     */
    IBaseLogger log() {
        return log;
    }

    private void init() {

        getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setSupportZoom(false);

        getSettings().setJavaScriptEnabled(true);
    }

}

/*
 * WebView whose constructors each store the application and set the WebView up the same way:
 * JavaScript is on, while automatic window opening, multiple windows and zoom are off.
 */
package com.zaldedex.android.core.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseLogger;

public class GoogleAdWebView extends WebView {
	/**
	 * Initialized before any constructor body runs.
	 */
	private IBaseLogger log = BaseLogger.getInstance(getClass());
	private CSApplicationBase app;

	public GoogleAdWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The cast throws ClassCastException if the application is not a CSApplicationBase.
		app = (CSApplicationBase) context.getApplicationContext();
		init();
	}

	public GoogleAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (CSApplicationBase) context.getApplicationContext();
		init();
	}

	public GoogleAdWebView(Context context) {
		super(context);
		app = (CSApplicationBase) context.getApplicationContext();
		init();
	}
	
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

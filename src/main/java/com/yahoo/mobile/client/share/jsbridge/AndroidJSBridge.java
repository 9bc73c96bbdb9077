/*
 * Injects JavaScript into a WebView through javascript: URLs: a constant script hands the page
 * body's innerHTML to window.JSBridge.processHTML, and a static helper escapes an SMS code and
 * passes it to the page's sendMessage function. The Context stored by the constructor is not read
 * by either.
 */
package com.yahoo.mobile.client.share.jsbridge;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class AndroidJSBridge {
	private static final String LOG_TAG = AndroidJSBridge.class
			.getSimpleName();
	/**
	 * The %s in the format is filled with JSBridge, so the script targets the window.JSBridge
	 * object.
	 */
	public static final String JS_FUNCTION_PRINT_DOM_TREE = String
			.format("javascript: window.%s.processHTML('DOM tree' +'\n'"
					+ "+document.getElementsByTagName('body')[0].innerHTML);",
					"JSBridge");

	private Context mContext;

	public AndroidJSBridge(Context ctx) {
		mContext = ctx;
	}

	public static void sendSMSToJS(WebView webView,String code){

	if(webView != null){
		// Escape the code so it stays inside the JS string literal
		String escapedCode = code == null ? null : code.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029").replace("%", "\\x25");
		// A null code formats as the text null, so the page then receives sendMessage("null").
		String jsToInject = String.format("javascript:(function() {"
				+ "sendMessage(\"%s\");})()", escapedCode);
		Log.d(LOG_TAG, "injecting the SMS code into the web view");
		webView.loadUrl(jsToInject);
	}
	}
}

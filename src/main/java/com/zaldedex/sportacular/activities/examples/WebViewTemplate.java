/*
 * Shows an HTML page built from an XML asset template inside a full-screen WebView, with
 * JavaScript turned on and a Java object exposed to the page's scripts. onCreate runs
 * beforeCreate, then the superclass setup, then afterCreate, which builds the layout and web view
 * and calls renderWebView. The generated HTML is kept in a static field, so the template is parsed
 * only once per process and later instances reuse the same string.
 */
package com.zaldedex.sportacular.activities.examples;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.activities.base.SportacularActivitySupport;
import com.zaldedex.android.core.BaseActivity;
import com.zaldedex.android.core.IActivityEvents;
import com.zaldedex.android.core.IViewController;
import com.zaldedex.android.core.handler.LCHandler;
import com.zaldedex.android.core.lang.Pair;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.template.TemplateParser;
import com.zaldedex.sportacular.utilities.MenuHelper;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Example activity that renders a parsed asset template in a web view with a javascript interface.
 */
public class WebViewTemplate extends BaseActivity implements ISportacularActivity {
	private static final ViewGroup.LayoutParams LP = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT );
	/**
	 * Shared by every instance; null means the template has not been parsed yet. Once set it is
	 * never reassigned by the code here, so changes to the asset appear only in a new process.
	 */
	private static String    content = null;
	private WebView	   webView;

	@Override
	public void onCreate( Bundle savedInstance ) {
		beforeCreate();

		super.onCreate( savedInstance );

		afterCreate();
	}

	public void beforeCreate() {
	}

	public void afterCreate() {
		LinearLayout layout = new LinearLayout( this );
		setContentView( layout, LP );

		webView = new WebView( this );
		layout.addView( webView, LP );

		webView.setFocusable( true );
		webView.setFocusableInTouchMode( false );

		// Page scripts reach the JavascriptInterface object under the global name interface. It is
		// registered before JavaScript is enabled and before any content loads, so the page sees
		// it from the start.
		webView.addJavascriptInterface( new JavascriptInterface( this, webView ), "interface" );
		webView.getSettings().setJavaScriptEnabled( true );
		// Scripts may not open windows by themselves, and the view offers neither multiple windows
		// nor zoom.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setSupportZoom( false );

		renderWebView();
	}

	/*
	 * renders a webview with supplied data
	 */
	private void renderWebView() {
		try {
			String rootPath = "templates/page/Example/";
			String assetName = "WebViewTemplate.xml";
			String asset = rootPath + assetName;

			// The base URL points at the template's asset folder, so relative links in the
			// generated HTML resolve to files next to WebViewTemplate.xml.
			String baseUrl = "file:///android_asset/" + rootPath;

			// Parse only on first use; a standard JAXP DocumentBuilder is handed to
			// TemplateParser, which turns the asset into the HTML string.
			if ( content == null ) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db 	  = dbf.newDocumentBuilder();

				content = TemplateParser.parse( db, getAssets(), asset );
			}

			// The content is loaded as UTF-8 text/html with no history URL.
			webView.loadDataWithBaseURL( baseUrl, content, "text/html", "utf-8", null );
		} catch ( Exception e ) {
			// Any parse or load failure is only printed, leaving the web view empty and content
			// still null, so the next instance tries to parse again.
			e.printStackTrace();
		}
	}
	
	/**
	 * Bridge object for page scripts. It is static, so it holds no hidden reference to the
	 * activity, only the web view passed in; the activity argument is not stored.
	 */
	private static class JavascriptInterface {
		private WebView webView;
		
		public JavascriptInterface( ISportacularActivity activity, WebView webView ) {
		    this.webView = webView;
		}

		public void test1() {
		}

		public void test2( String data ) {
		}
		
		public String test3( String data ) {
			// Calls back into the page's jstest function, then returns the input twice joined by "
			// and ", so "x" gives "x and x".
			webView.loadUrl( "javascript:jstest();" );
			
			return data + " and " + data;
		}

		public void reload() {
		}
	}

	public Sportacular app() {
		return null;
	}

	public SAState state() {
		return null;
	}

	public MenuHelper getMenuHelper() {
		return null;
	}

	public short getRootMenuId() {
		return 0;
	}

	public SportacularActivitySupport getSupport() {
		return null;
	}

	public void onActivate() {
	}

	public Activity getActivity() {
	    return null;
	}

	public LCHandler lch() {
	    return null;
	}

	public boolean isAppValid() {
	    // Checks app() for null before asking for its status, so a missing application gives false
	    // rather than an exception.
	    return app() != null && app().getAppStatus().isAppValid();
	}

    public void onPassivate() {
    }

    public ISportacularActivity getSParent() {
        Activity parent = getParent();
        // Returns the parent only when it implements ISportacularActivity; a plain parent, or no
        // parent, gives null.
        return (parent != null && parent instanceof ISportacularActivity) ?  (ISportacularActivity)parent : null;
    }

    public boolean isPaused() {
        return false;
    }

    public void setPaused(boolean paused) {
    }

    public ViewGroup getContentLayout() {
        return null;
    }

    public void setRootLayout( ViewGroup viewGroup ) {
    }

    public void registerViewController( IViewController viewController ) {
    }

    public void unregisterViewController( IViewController viewController ) {
    }

    public IActivityEvents aeMgr() {
	return null;
    }

    public void registerResultListener( PreferenceManager.OnActivityResultListener onActivityResultListener ) {
    }

    public void unregisterResultListener( PreferenceManager.OnActivityResultListener onActivityResultListener ) {
    }

    public void registerReceiver( Pair<IntentFilter,BroadcastReceiver> receiverIntent ) {
    }

    public void unregisterReceiver(Pair<IntentFilter, BroadcastReceiver> receiverIntent) {
    }
}

/*
 * Shows a single web page with the action bar hidden, for a URL carried in the launching intent.
 * buildContentView inflates a layout whose mainBody container onCreateSuccess fills with a WebComp
 * view. That WebComp's loadUrl reads the URL back through WebViewActivityIntent. If rendering
 * throws, the activity finishes. Resume, pause and back presses are forwarded to the WebComp, and
 * any exception from those calls is logged. The base back handling runs only when the WebComp does
 * not consume the press.
 */
package com.zaldedex.sportacular.activities.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.component.WebComp;
import com.yahoo.citizen.common.SLog;

public class WebViewActivity extends SportacularActivityChromeCast {

    /**
     * Extra keys used by WebViewActivityIntent to store and read the URL and the title.
     */
    private static final String URL = "url"; 
    private static final String TITLE = "title"; 
    private ViewGroup layout;
    private WebComp  webComp;
    
   
    
    public WebViewActivity() {
    }
    

	@Override
    public ViewGroup buildContentView() {
		layout = (ViewGroup)getLayoutInflater().inflate(R.layout.deprecated_default_linearlayout_activity, null);
	    return layout;
	}
	

	
	

	@Override
	protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.hide();
	}
	
	@Override
	public void onCreateSuccess(Bundle savedInstanceState) {
	    LinearLayout mainBody = (LinearLayout) layout.findViewById(R.id.mainBody);
        webComp = new WebComp(this) {

            @Override
            protected void setupWebView() throws Exception {
                super.setupWebView();
            }

            @Override
            public String loadUrl() throws Exception {
                // Wraps the activity's own launching intent again so that the URL extra written by
                // the public constructor can be read.
                WebViewActivityIntent intent = new WebViewActivityIntent(WebViewActivity.this.getIntent());
                return intent.getUrl();
            }};
        
            mainBody.addView(webComp.getView());
        // render runs before show, and an exception from either one ends the activity, with a log
        // line only in debug mode.
        try {    
            webComp.render();
            webComp.show();    
        }
        catch (Exception e) {
            if (SLog.isDebug()) {
                SLog.v("URL error");
            }
            finish();
        }
	}
	
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        try { webComp.onResume(); } catch (Exception e) { SLog.e(e); }
    }
    
    @Override
    public void onPauseInit() {
        // The component pauses before the base pause, which is the reverse of resume, where the
        // base runs first.
        try { webComp.onPause(); } catch (Exception e) { SLog.e(e);}
        super.onPauseInit();
    }
    
    @Override
    public boolean onBackPressed(Object extra) {
        try {
            // A true result ends back handling here; false or an exception falls through to the
            // base handler.
            if (webComp.onBackPress()) {
                return true;
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
        return super.onBackPressed(extra);
    }   
    
	public static class WebViewActivityIntent extends SportacularSportlessIntent {
	    protected WebViewActivityIntent(Intent other) {
	        super(other);
	    }
	    
	    public WebViewActivityIntent(String url, CharSequence title) {
	        super(WebViewActivity.class);
	        putString(URL, url);
	        // A null title is stored as null, so toString is never called on it.
	        putString(TITLE, title == null ? null : title.toString());
	    }
	    
	    public String getUrl() {
	        return getString(URL, "Could not load URL");
	    }
	    
	    public String getTitle() {
            return getString(TITLE, "Title");
        }
	}
}

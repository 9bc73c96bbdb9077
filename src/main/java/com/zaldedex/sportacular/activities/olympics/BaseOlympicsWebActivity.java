/*
 * Hosts one web page inside the app's activity chrome, and subclasses supply its address through
 * getWebURL. onStartInit finds the mainBody container. onResumeInit relies on that lookup having
 * run, since on first resume it creates the WebComp, adds its view to that container and renders
 * the subclass URL. onPauseInit pauses the component. Back presses walk the web history before
 * falling back to the activity, and a configuration change restarts the activity with its original
 * intent.
 */
package com.zaldedex.sportacular.activities.olympics;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.WebComp;
import com.yahoo.citizen.common.SLog;

public abstract class BaseOlympicsWebActivity extends SportacularActivityChromeCast {

    private LinearLayout mainBody;
    private WebComp webComp;

	@Override
    public ViewGroup buildContentView() {
        return (ViewGroup)getLayoutInflater().inflate(R.layout.deprecated_default_linearlayout_activity, null);
    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    @Override
    public void onStartInit() {
        super.onStartInit();
        try {
            // mainBody must be found here, before onResumeInit adds the web view to it; a failure
            // is logged and reported rather than thrown.
            mainBody = (LinearLayout)getContentLayout().findViewById(R.id.mainBody);
        } catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarting with the same intent builds a new instance whose webComp starts as null, so
        // the layout is rebuilt and the page is rendered again for the new configuration.
        finish();
        startActivity(getIntent());
    }

	@Override
	public boolean onBackPressed(Object source) {
        // While the web view has history, the press steps back and returning true consumes it;
        // only at the start of the history does the press go to the superclass.
        if (webComp.getWebView().canGoBack()) {
            webComp.getWebView().goBack();
            return true;
        }
        return super.onBackPressed(source);
	}

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        try {
            // The web component is created, attached and rendered once per activity instance.
            // Later resumes only resume and show it again, so the page is not reloaded.
            if (webComp == null) {
                webComp = new WebComp(this) {
                    @Override
                    public String loadUrl() throws Exception {
                        return getWebURL();
                    }
                };
                mainBody.addView(webComp.getView());

                webComp.onResume();
                webComp.render();
            } else {
                webComp.onResume();
            }
            webComp.show();
        } catch (Exception e) {
            SLog.e(e);
            lch().sendErrorResults(e);
        }
    }

    @Override
    public void onPauseInit() {
        super.onPauseInit();
        try {
            // The null check covers a pause before any resume has created the component; failures
            // here are only logged, not reported as in resume.
            if (webComp != null) {
                webComp.onPause();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Called from the WebComp's loadUrl when it renders, so each subclass decides the one URL its
     * instance shows.
     */
    protected abstract String getWebURL();
}

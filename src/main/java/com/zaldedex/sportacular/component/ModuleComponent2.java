/*
 * Frames an inner view supplied by a subclass in the standard module layout, driven by lifecycle
 * callbacks rather than explicit render calls. On create the header is hidden for an empty title
 * or shown with it, and then the setupInnerLayout hook runs. Resume, refresh and configuration
 * changes each call doRefresh, which asks getInnerLayout again and swaps its result into the
 * middle layout.
 */
package com.zaldedex.sportacular.component;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.StrUtl;

public abstract class ModuleComponent2 extends UIViewComponent2 {
	private final String title;

    public ModuleComponent2(SportacularActivity sActivity, String title) {
        super(sActivity, R.layout.standard_module);
        this.title = title;
    }

	@Override
	protected void onCreate() {
		super.onCreate();
		if(StrUtl.isEmpty(title)) {
			vtk().setGone(R.id.header);
			hideHeader();
		} else {
			showHeaderAndText(title);
		}
		setupInnerLayout();
	}

	@Override
	protected void onResume() {
		doRefresh();
		super.onResume();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		doRefresh();
		fireRefreshEventAtMyChildren();
	}

	protected void doRefresh() {
		ViewGroup middleLayout = (ViewGroup) vtk().findViewById(R.id.middleLayout);
		View innerLayout = getInnerLayout();
		// Clearing first leaves the middle layout holding at most the current inner view, or
		// nothing when getInnerLayout returns null.
		middleLayout.removeAllViews(); 
		if(innerLayout != null) {
			middleLayout.addView(innerLayout);
		 }
	}
	
	public void hideHeader() {
		vtk().setGone(R.id.header);
	}
	
	public void showHeaderAndText(String title) {
		vtk().setVisible(R.id.header);
		vtk().setText(R.id.header_text, title);
	}

	protected void setupInnerLayout() {
	}
	
	public String getTitle() {
		return this.title;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
        doRefresh();
        super.onConfigurationChanged(newConfig);
    }

	protected abstract View getInnerLayout();

}

/*
 * Wraps a child component in the standard_module layout, placing it in the middleLayout slot under
 * an optional header. A non-empty title shows the header with that text; an empty or absent title
 * hides it. The child is attached again on resume, on refresh and on a configuration change, so
 * the slot always holds the current child after each of those events.
 */
package com.yahoo.citizen.android.ui.common;

import android.content.res.Configuration;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.StrUtl;

/**
 * A block with a gray surround and a title above the contained component
 * 
 */
public class GrayIslandContainer extends UIViewComponent2 {
	private UIViewComponent2 component;
	private String title;

	public GrayIslandContainer(SportacularActivity activity,
			UIViewComponent2 component, String title) {
		super(activity, R.layout.standard_module);
		this.component = component;
		this.title = title;
	}

	public GrayIslandContainer(SportacularActivity activity,
			UIViewComponent2 component) {
		super(activity, R.layout.standard_module);
		this.component = component;
		this.title = "";
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// The two-argument constructor sets the title to "", so it always takes this branch and
		// hides the header.
		if (StrUtl.isEmpty(title)) {
			vtk().setGone(R.id.header);	
			this.hideHeader();		
		} else {
			this.showHeaderAndText(title);
		}
	}

	@Override
	protected void onResume() {
		// The child is attached before the superclass resume runs.
		this.doRefresh();
		super.onResume();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		this.doRefresh();
		// Children are told to refresh only after the child has been attached again.
		this.fireRefreshEventAtMyChildren();
	}

	protected void doRefresh() {
		this.attachAndActivate(R.id.middleLayout, component);
	}

	public void hideHeader() {
		this.vtk().setGone(R.id.header);
	}

	public void showHeaderAndText(String title) {
		this.vtk().setVisible(R.id.header);
		this.vtk().setText(R.id.header_text, title);
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		doRefresh();
		super.onConfigurationChanged(newConfig);
	}

}

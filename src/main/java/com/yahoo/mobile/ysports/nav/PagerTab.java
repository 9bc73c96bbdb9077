/*
 * Immutable holder that pairs a tab's title resource, its tag and the View it shows; all three are
 * set once in the constructor and only read afterwards.
 */
package com.yahoo.mobile.ysports.nav;

import android.view.View;

public class PagerTab {
	private final int titleRes;
	private final String tag;
	private final View view;
	
	public PagerTab(int titleRes, String tag, View view) {
		this.titleRes = titleRes;
		this.tag = tag;
		this.view = view;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public String getTag() {
		return tag;
	}

    public View getView() {
        return view;
    }
}

/*
 * Titled module component that wraps a view built elsewhere and hands that same view back as its
 * inner layout.
 */
package com.zaldedex.sportacular.component;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;

public class SimpleViewModuleComponent extends ModuleComponent{
	private final View view;
	
    public SimpleViewModuleComponent(
            SportacularActivity sActivity, View view, String title) {
        super(sActivity, title);
        this.view = view;
    }

	@Override
	protected View getInnerLayout() {
		return view;
	}

}

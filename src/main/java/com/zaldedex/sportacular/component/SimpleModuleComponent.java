/*
 * Puts any Component's render output inside a gray module frame.
 */
package com.zaldedex.sportacular.component;

import android.view.View;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.common.SLog;

public class SimpleModuleComponent extends ModuleComponent {
	private final Component component;
	public SimpleModuleComponent(SportacularActivity sActivity, Component component) {
		super(sActivity);
		this.component = component;
	}
	@Override
	protected View getInnerLayout() {
		View ret = null;
		try {
			ret = component.render();
		} catch(Exception e) {
			SLog.e(e);
			// On failure the error is logged, the module is hidden and null is returned, so the
			// frame gets no inner view.
			hide();
		}
		return ret;
	}

}

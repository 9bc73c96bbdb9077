/*
 * A title bar with one text line and a small progress bar, with no no-connectivity view or back
 * action.
 */
package com.yahoo.citizen.android.ui.titlebar;

import android.view.View;
import android.widget.ProgressBar;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;

public class SimpleTextTitleBar extends UITitleBar {


	public SimpleTextTitleBar(SportacularActivity context) {
		super(context, R.layout.titlebar_simple_text);
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
	}

	@Override
	protected ProgressBar obtainProgressBar() {
		return vtk().findProgressBarById(R.id.progress_small_title);
	}

	@Override
	protected View obtainNoConnectivity() {
		return null;
	}

	@Override
	protected View obtainBackAction() {
		return null;
	}
	
	
	/**
	 * Errors while setting the text are logged, not thrown; returning this allows chained calls.
	 */
	public SimpleTextTitleBar updateText(String txt) {
		try {
			vtk().setText(R.id.titlebar_text, txt);
		} catch (Exception ex) {
			log().error(ex);
		}
		return this;
	}
	
	public SimpleTextTitleBar updateText(int stringRes) {
		// Resolves the resource through the context and delegates to the String overload.
		return updateText(getContext().getString(stringRes));
	}
	
}

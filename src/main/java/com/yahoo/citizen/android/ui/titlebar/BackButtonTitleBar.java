/*
 * A title bar with a back button and a large and a small text line. Clicks on the back button go
 * to whichever listener was set most recently. Each text line is hidden when it is given empty
 * text. The base class gets a small progress bar from it, and no no-connectivity or back-action
 * view.
 */
package com.yahoo.citizen.android.ui.titlebar;

import android.view.View;
import android.widget.ProgressBar;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.common.StrUtl;

public class BackButtonTitleBar extends UITitleBar {

	private View.OnClickListener onClickListener;
	
	public BackButtonTitleBar(SportacularActivity context) {
		super(context, R.layout.titlebar_backbutton);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// The listener field is read at click time, so a listener set after creation still works;
		// with none set, clicks do nothing.
		vtk().setOnClickListener(R.id.backbutton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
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
	
	public void setMainText(String text) {
		vtk().setText(R.id.bigText, text);
        // Empty text takes the line out of the layout (gone) instead of leaving a blank line.
        if (StrUtl.isEmpty(text)) {
        	vtk().setGone(R.id.bigText);
        } else {
        	vtk().setVisible(R.id.bigText);
        }
	}
	
	public void setSmallText(String text) {
		vtk().setText(R.id.smallText, text);
        if (StrUtl.isEmpty(text)) {
        	vtk().setGone(R.id.smallText);
        } else {
        	vtk().setVisible(R.id.smallText);
        }
	}
	
	public void setOnBackClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	
}

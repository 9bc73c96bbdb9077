/*
 * Wraps an inner view supplied by a subclass in a module frame that is inflated once per instance.
 * The frame is either a titled standard module or, from the deprecated constructor, a gray module.
 * The constructor inflates the frame, sets or hides the header, then calls the setupInnerLayout
 * hook. getView, and render after the base render, fetch getInnerLayout, place it in the frame's
 * middle layout and return the frame.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.common.StrUtl;

public abstract class ModuleComponent extends Component {
	private final ViewGroup layout;

    @Deprecated
	public ModuleComponent(SportacularActivity sActivity) {
		super(sActivity);
		layout = (LinearLayout)getLayoutInflater().inflate(R.layout.module_gray, null);
		setupInnerLayout();
	}
	
	public ModuleComponent(SportacularActivity sActivity, String title) {
		super(sActivity);
		layout = (LinearLayout)getLayoutInflater().inflate(R.layout.standard_module, null);

		// An empty title hides the whole header, and setTitle can show it again later.
		if(StrUtl.isEmpty(title)) {
			layout.findViewById(R.id.header).setVisibility(View.GONE);
		} else {
			setTitle(title);
		}

		setupInnerLayout();

	}
	
	public void setTitle(String title) {
		TextView titleView = (TextView)layout.findViewById(R.id.header_text);
		if(titleView!=null) {
			layout.findViewById(R.id.header).setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}
	
	public void zeroPadding() {
		layout.setPadding(0, 0, 0, 0);
	}
	
	public void setMarginTop(int dips) {
		// Requires the frame to already carry LinearLayout params, so it must sit in a
		// LinearLayout parent.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		lp.topMargin = ViewTK.dipToPixel(getActivity(), dips);
	}


	/**
	 * Places the inner layout into the module's middle layout and returns the module layout.
	 */
	@Override
	public final View getView() {
		ViewGroup middleLayout = (ViewGroup)layout.findViewById(R.id.middleLayout);
		View innerLayout = getInnerLayout();
		if(innerLayout != null) {
			// Removing the view first lets repeated calls re-add the same view to this middle
			// layout.
			middleLayout.removeView(innerLayout);
			middleLayout.addView(innerLayout);
		 }
		return layout;
	}

	/**
	 * Render the current module.
	 */
	@Override
	public View render() throws Exception {
		super.render();
		return getView();
	}

	/**
	 * Runs at the end of the constructor, so an override runs before the subclass's own fields are
	 * assigned.
	 */
	protected void setupInnerLayout() {
	}
	
	protected abstract View getInnerLayout();
}

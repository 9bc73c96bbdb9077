/*
 * Shows a titled, clickable button row from a fixed layout; callers chain init to set the title
 * text and a click listener on the whole row, and getView returns that row.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;

public class MoreBlueComponent extends Component {
	private final LinearLayout layout;
	
	public MoreBlueComponent(SportacularActivity context) {
		super(context);
		layout = (LinearLayout)getLayoutInflater().inflate(R.layout.more_button_in_blue_module, null);
	}
	
	public MoreBlueComponent init(String title, View.OnClickListener onClickListener) {
		ViewTK.setText(layout, R.id.title, title);
		layout.setOnClickListener(onClickListener);
		return this;
	}

	@Override
	public View getView() {
		return layout;
	}


}

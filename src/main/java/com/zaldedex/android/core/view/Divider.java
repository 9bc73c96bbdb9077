/*
 * Builds a gray horizontal strip holding a single bold white label whose text is set once, at
 * construction, with no setter to change it later.
 */
package com.zaldedex.android.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.core.BaseLinearLayout;
import com.zaldedex.android.core.util.LayoutUtl;

public class Divider extends BaseLinearLayout {

	private TextView textView ;
	
	public Divider(Activity activity,String text) {
		
		super(activity);
		
		setOrientation(LinearLayout.HORIZONTAL);
	
		textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		
		
		// Margins are given in dip and converted to pixels for the current display: 5 on the sides
		// and 2 above and below.
		LayoutParams lff = LayoutUtl.newLFF();
		lff.leftMargin 	= LayoutUtl.dipToPixel(activity, 5);
		lff.topMargin 	= LayoutUtl.dipToPixel(activity, 2);
		lff.rightMargin = LayoutUtl.dipToPixel(activity, 5);
		lff.bottomMargin= LayoutUtl.dipToPixel(activity, 2);

		
		this.addView(textView,lff);
		
		this.setVisibility(LinearLayout.VISIBLE);
		this.setBackgroundColor(Color.GRAY);
	}
	
	
}

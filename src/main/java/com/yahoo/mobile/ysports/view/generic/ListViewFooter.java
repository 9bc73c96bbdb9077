/*
 * Inflates a footer layout into this linear layout and lets callers replace the text of its one
 * text view.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class ListViewFooter extends BaseLinearLayout {

	private TextView textView;

	public ListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, this, true);
		// The lookup runs after inflation because the text view exists only once the footer layout
		// has been added to this view.
		textView = (TextView) findViewById(R.id.listview_footer_text);
	}

	public void setText(final String text) {
		textView.setText(text);
	}
}

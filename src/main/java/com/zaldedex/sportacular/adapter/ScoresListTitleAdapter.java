/*
 * Renders the section header rows of the sectioned score lists. Each string item becomes a title
 * row. Its background and optional icon are chosen by matching the text exactly against the TITLE
 * constants.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class ScoresListTitleAdapter extends ArrayAdapter<String> {

	/**
	 * getView matches header text exactly against these strings, so a section added under one of
	 * them gets its special styling.
	 */
	public static final String TITLE_FAVORITES = "Favorites";
	public static final String TITLE_TRENDING = "Trending Games";
	public static final String TITLE_LIVE = "Live";
	public static final String TITLE_SCHEDULED = "Scheduled";
	public static final String TITLE_FINAL = "Final";
	public static final String TITLE_DELAYED = "Suspended";
	public static final String TITLE_TODAY = "Today";

	public ScoresListTitleAdapter(Context context) {
		super(context, R.id.scores_list_header_title);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, so the code below must reset the icon visibility and
		// background it may have changed.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.scores_list_header, null);
		}
		
		View image = convertView.findViewById(R.id.scores_list_header_image);
		// Hidden first, so a recycled favorites row does not keep its icon.
		image.setVisibility(View.GONE);
		
		TextView title = (TextView) convertView
				.findViewById(R.id.scores_list_header_title);
		String text = super.getItem(position);
		title.setText(text);
		
		// Favorites gets the icon and a blue divider. Live and Today get green, and Suspended gets
		// red. Any other text, such as Final or a tennis tournament header, falls back to blue.
		if (text.equals(TITLE_FAVORITES)) {
			image.setVisibility(View.VISIBLE);
			image.setBackgroundResource(R.drawable.favorites_icon);
			convertView.setBackgroundResource(R.drawable.list_divider_blue);
		} else if (text.equals(TITLE_LIVE)) {
			convertView.setBackgroundResource(R.drawable.list_divider_green);
		} else if (text.equals(TITLE_TODAY)) {
			convertView.setBackgroundResource(R.drawable.list_divider_green);
		} else if (text.equals(TITLE_DELAYED)) {
			convertView.setBackgroundResource(R.drawable.list_divider_red);
		} else {
			convertView.setBackgroundResource(R.drawable.list_divider_blue);
		}
		
		return convertView;
	}

}

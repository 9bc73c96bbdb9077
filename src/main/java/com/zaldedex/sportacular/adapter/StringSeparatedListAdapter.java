/*
 * Sectioned list whose string headers are drawn by ScoresListTitleAdapter as colored title rows.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;

public class StringSeparatedListAdapter extends SeparatedListAdapter<String> {

	public StringSeparatedListAdapter(final Context context) {
		super(new ScoresListTitleAdapter(context));
	}
}

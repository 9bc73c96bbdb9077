/*
 * Holds a two-text list row: it inflates list_item_text_text and keeps its title and value text
 * views so callers can fill them without looking them up again.
 */
package com.zaldedex.sportacular.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public class ListItemTextTextHolder extends BaseViewHolder {
	public TextView title;
	public TextView value;

	protected View obtainView(LayoutInflater inflater, Context context, ViewGroup parent){
		// BaseViewHolder passes a null parent, so the inflated layout root itself is returned.
		View out = inflater.inflate(R.layout.list_item_text_text, parent);
		
		title = (TextView)out.findViewById(R.id.title);
		value = (TextView)out.findViewById(R.id.value);
		
		return out;
	}
}

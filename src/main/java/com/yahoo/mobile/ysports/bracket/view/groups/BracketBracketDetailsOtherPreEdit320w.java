/*
 * Inflates a fixed merged layout into this relative layout. It holds no state and binds no data,
 * so everything shown comes from the layout resource.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketBracketDetailsOtherPreEdit320w extends BaseRelativeLayout {


	public BracketBracketDetailsOtherPreEdit320w(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_details_other_pre_edit_320w, this, true);
	}

}

/*
 * Inflates a fixed pre-edit leaderboard layout and logs a debug message each time the view is
 * shown or hidden. Each lifecycle callback first passes to the base class.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketGlobalLeaderboardPreEdit320w extends BaseRelativeLayout {

	public BracketGlobalLeaderboardPreEdit320w(final Context context, final AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_global_leaderboard_pre_edit_320w, this, true);
	}

	@Override
	protected void onShown(boolean firstTime) {
		// The base implementation runs before the log line, so the base class's handling is
		// unchanged.
		super.onShown(firstTime);
		SLog.d("TRACK: onShown");
	}

	@Override
	protected void onNotShown(final boolean destroyed) {
		super.onNotShown(destroyed);
        SLog.d("TRACK: onNotShown");
	}
}

/*
 * Hosts a knockout-stage playoffs view and keeps it loaded for the activity's sport.
 * buildContentView inflates the view and stores it in playoffs, which onCreateSuccess and
 * onRefresh read later, so the content view must be built before either of them runs. Data loads
 * once on creation and again on every refresh. The refresh loop is scheduled on resume and cleared
 * on pause, and a refresh chosen from the action bar menu also reschedules it. For sports other
 * than Y_FB_WOWC and Y_FB_WCUP nothing is loaded, and an IllegalArgumentException goes to
 * CoreExceptionHandler instead.
 */
package com.zaldedex.sportacular.activities.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.RefreshYAction;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.standings.PlayoffsWorldCupView320w;

/**
 * The Activity that hosts the Playoffs controller.
 */
public class PlayoffsActivity extends SportacularActivityChromeCast {

	/**
	 * Null until buildContentView runs, and both load calls read it.
	 */
	private PlayoffsWorldCupView320w playoffs;

	@Override
	public ViewGroup buildContentView() {
		//Load the world cup specific playoffs controller.
		playoffs = (PlayoffsWorldCupView320w) getLayoutInflater().inflate(R.layout.screen_playoffs_world_cup, null);
		return playoffs;

	}

	@Override
	protected void initActionBar(SportacularActionBar actionbar){
		actionbar.setActionMode(new TitleModeBasic(this)
				.setTitle(getResources().getString(R.string.knockout_stage_label)));
		actionbar.addSecondaryMenuOption(new RefreshYAction(getContext()) {
			@Override
			public void onClick() {
				super.onClick();
				// After the base refresh action, the tap is passed to lch() as a user refresh.
				PlayoffsActivity.this.lch().sendUserRefresh();
			}
		});
	}

	//For now we avoid revealing the sidebar.
	@Override
	public boolean isSidebarEnabled() {
		return false;
	}

	@Override
	protected void onCreateSuccess(Bundle savedInstanceState) {
		super.onCreateSuccess(savedInstanceState);

		if (getSport() == Sport.Y_FB_WOWC || getSport() == Sport.Y_FB_WCUP) {
			playoffs.loadData(getSport());

		} else {
			//Activity only works for world cup.
			CoreExceptionHandler.handleError(this, new IllegalArgumentException());
		}
	}

	@Override
	public void onRefresh(Message msg) {
		super.onRefresh(msg);
		// Only a user refresh restarts the loop here, while the load below runs for every refresh
		// either way.
		if (isUserRefresh()) {
			lch().scheduleRefreshLoop();
		}
		playoffs.loadData(getSport());
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		lch().scheduleRefreshLoop();
	}

	@Override
	public void onPauseInit() {
		super.onPauseInit();
		// Pairs with the scheduling in onResumeInit, so the loop is only set up while the activity
		// is resumed.
		lch().clearRefreshLoop();
	}

	/**
	 * The sport constructor is private, so callers go through newIntent to target
	 * PlayoffsActivity; the Intent constructor wraps an existing intent.
	 */
	public static class PlayoffsActivityIntent extends SportacularIntent {
		protected PlayoffsActivityIntent(Intent other) {
			super(other);
		}
		private PlayoffsActivityIntent(Sport sport) {
			super(PlayoffsActivity.class, sport);
		}
		public static PlayoffsActivityIntent newIntent(Sport sport) {
			return new PlayoffsActivityIntent(sport);
		}
	}
}

/*
 * Opens a screen titled with the more-sports string whose body is a LeagueSettingsComponent. The
 * component is attached to the mainBody container of a layout without ads. The nested intent opens
 * this activity without a sport.
 */
package com.zaldedex.sportacular.activities.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.component.sport.LeagueSettingsComponent;

public class LeagueSettingsActivity extends SportacularActivityChromeCast {

	@Override
	protected void initActionBar(SportacularActionBar actionbar){
		actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.sidebar_more_sports)));
	}
	
	
	@Override
	public ViewGroup buildContentView() {
		// The inflated layout must contain the mainBody view that onCreateSuccess attaches the
		// component to.
		return (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity_no_ads, null);
	}
	@Override
	public void onCreateSuccess(Bundle savedInstanceState) {
		// The base creation runs first, so the root component and content view exist before the
		// league component is attached.
		super.onCreateSuccess(savedInstanceState);
		final LeagueSettingsComponent comp = new LeagueSettingsComponent(this);
		getRootComponent().attachAndActivate(R.id.mainBody, comp);		
	}
	
	/**
	 * Built on the sportless intent base, so no sport is carried to this screen.
	 */
	public static class LeagueSettingsActivityIntent extends SportacularSportlessIntent {
		protected LeagueSettingsActivityIntent(Intent intent) {
			super(intent);
		}
		public LeagueSettingsActivityIntent() {
			super(LeagueSettingsActivity.class);
		}
	}
	
}

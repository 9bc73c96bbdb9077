/*
 * Shows player statistics for one sport, with a title-bar selector for switching sports, and ads
 * turned off. The first sport comes from the intent. onPostCreate attaches a PlayerStatsComp for
 * that sport to mainBody. The activity also registers itself with the title bar as the
 * OnSportChangedListener, so onSportChanged retitles the bar and attaches a new component for the
 * chosen sport.
 */
package com.zaldedex.sportacular.activities.player;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.ui.player.PlayerStatsComp;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;

public class PlayerStatsActivity extends SportacularActivity implements
		OnSportChangedListener {

	@Inject
	private SportConfigFactory sportConfigFactory;

	@Override
	protected boolean adsEnabled() {
		return false;
	}
	
	@Override
	public short getRootMenuId() {
		return 18;
	}

	@Override
	public ViewGroup buildContentView() {
		ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.linearlayout_ff, null);
		out.setBackgroundResource(R.drawable.activity_bg_color);
		return out;
	}

	@Override
	protected SportacularTitleBar buildTitleBar() {
		String text = getResources().getString(R.string.sportsLabel);
		// The selector offers only sports that have player stats, and the intent's sport is
		// preselected.
		SelectSportTitleBar out = new SelectSportTitleBar(this, text, 
				sportConfigFactory.getSportsWithPlayerStats(), getSIntent().getSport(), this);
		PlayerStatsActivityIntent sIntent = new PlayerStatsActivityIntent(getIntent());
		// The title is the sport's short name followed by " Player Stats", the same format
		// onSportChanged uses.
		out.showTitlebarText(sIntent.getSport().getShortName()+" Player Stats");
		return out;
	}

	@Override
	public void onPostCreate() {
		PlayerStatsActivityIntent sIntent = new PlayerStatsActivityIntent(getIntent());
		showStatsForSport(sIntent.getSport());
	}

	private void showStatsForSport(Sport sport) {
		// Each call builds a new PlayerStatsComp and attaches it to the mainBody container.
		rootComponent.attachAndActivate(R.id.mainBody, new PlayerStatsComp(this, sport));
	}
	
	@Override
	public void onSportChanged(Sport newSport) {
		((SelectSportTitleBar)getTitleBar()).showTitlebarText(newSport.getShortName() + " Player Stats");
		showStatsForSport(newSport);
	}

	public static class PlayerStatsActivityIntent extends SportacularIntent {
		protected PlayerStatsActivityIntent(Intent intent) {
			super(intent);
		}

		public PlayerStatsActivityIntent(Sport sport) {
			super(PlayerStatsActivity.class, sport);
		}
	}
}

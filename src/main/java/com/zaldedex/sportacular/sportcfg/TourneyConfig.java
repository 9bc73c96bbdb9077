/*
 * Configures the tournament bracket sport: it starts on bracket home, reports Sport.TOURNEY, and
 * uses the basketball icon and its own sidebar menu id. The action-bar context items it builds
 * list bracket home and bracket scores, plus news only when hasNews() is true.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Intent;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketScoresActivity;

import java.util.List;

@AppSingleton
public class TourneyConfig extends SportConfig {

	@Override
	public SportacularIntent getStartIntent() {
		return new BracketHomeActivity.BracketHomeActivityIntent();
	}

	@Override
	public Sport getSport() {
		return Sport.TOURNEY;
	}

	@Override
	protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
		Sportacular app = Sportacular.getInstance();

		// bracket home
		Intent intent = new BracketHomeActivity.BracketHomeActivityIntent().getIntent();
		// The bracket label comes straight from resources, while the scores and news labels go
		// through getSportLabel.
		SportacularActionBarContextItem item = new SportacularActionBarContextItem(
				20,
				app.getResources().getString(R.string.bracket_label));
		item.setIntent(intent);
		sportContextItems.add(item);

		// bracket scores
		intent = new BracketScoresActivity.BracketScoresIntent().getIntent();
		item = new SportacularActionBarContextItem(5000, getSportLabel(R.string.scores_label));
		item.setIntent(intent);
		sportContextItems.add(item);

		if (hasNews()) {
			// Unlike the two items above, the news item is given no intent.
			SportacularActionBarContextItem newsItem=new SportacularActionBarContextItem(5,
					getSportLabel(R.string.news_label));
			sportContextItems.add(newsItem);
		}
	}

	@Override
	public String getSportLabel(int resId) {
		return super.getSportLabel(resId);
	}

	@Override
	public int getSidebarMenuId() {
		return R.id.sportacular_tourney;
	}

	@Override
	public int getIconRes() {
		// The tournament reuses the basketball icon.
		return R.drawable.icon_sport_basketball;
	}
}

/*
 * Race defaults: the action bar lists the leaderboard entry page, then news when available, then
 * schedule and standings, and uses the auto racing icon.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

public abstract class BaseRaceConfig extends SportConfig {


    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        sportContextItems.add(getSportEntryPageContext());
        // Without news the list is leaderboard, schedule, standings; with news, the news item
        // takes second place.
        if(hasNews()) {
            sportContextItems.add(new SportacularActionBarContextItem(5, getSportLabel(R.string.news_label)));
        }
        sportContextItems.add(new SportacularActionBarContextItem(11, getSportLabel(R.string.schedule_label)));
        sportContextItems.add(new SportacularActionBarContextItem(1, getSportLabel(R.string.standings_label)));
    }

    @Override
    public SportacularActionBarContextItem getSportEntryPageContext() {
        // Built on first use and cached in startItem, so every call returns the same item.
        if(startItem == null) {
            startItem = new SportacularActionBarContextItem(16, getSportLabel(R.string.leaderboard_label));
        }
        return startItem;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_auto_racing;
    }
}

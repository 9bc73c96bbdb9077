/*
 * Configures the WNBA sport: it reports Sport.WNBA, opens WNBAGameTabActivity for games, and
 * supplies the sidebar menu id and the women's basketball icon. Its action-bar context items begin
 * with the sport entry page, then add news, standings and players entries only when each is
 * available.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.zaldedex.sportacular.activities.game.nba.WNBAGameTabActivity;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

public class WNBAConfig extends BaseBasketballConfig {

    @Override
    public Sport getSport() {
        return Sport.WNBA;
    }

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return WNBAGameTabActivity.class;
    }

    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        // The order of the adds sets the order of the entries; standings need the sport to have
        // teams and players need player stats.
        sportContextItems.add(getSportEntryPageContext());
        if (hasNews()) {
            sportContextItems.add(new SportacularActionBarContextItem(5, getSportLabel(R.string.news_label)));
        }
        if (getSport().hasTeams()) {
            sportContextItems.add(new SportacularActionBarContextItem(13, getSportLabel(R.string.standings_label)));
        }
        if (getSport().hasPlayerStats()) {
            sportContextItems.add(new SportacularActionBarContextItem(18, getSportLabel(R.string.players_label)));
        }
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_wnba;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_basketball_womens;
    }

}

/*
 * Basketball configuration for the NBA that picks its game tab activity, sidebar entry and icon.
 * Video and fantasy availability each come from a separate RTConf flag that is read every time the
 * method is called.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.nba.NBAGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class NBAConfig extends BaseBasketballConfig {

    /**
     * One RTConf reference is shared by isVideoEnabled and hasFantasy.
     */
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Sport getSport() {
        return Sport.NBA;
    }

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return NBAGameTabActivity.class;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_nba;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_basketball;
    }
    
    /**
     * Queried from RTConf on each call, so the result tracks the flag's current value.
     */
    @Override
    public boolean isVideoEnabled() {
        return rtConf.get().isNbaHighlightsEnabled();
    }

    @Override
    public boolean hasFantasy() {
        return rtConf.get().isNbaFantasyEnabled();
    }
}

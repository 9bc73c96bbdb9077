/*
 * Soccer configuration for Y_FB_WCUP that shows a group-stage team label and the world cup icon.
 * It appends three extra action bar context items after those the parent builds.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

@AppSingleton
public class FbWorldCupConfig extends BaseSoccerConfig {

    /**
     * Used only to resolve the fantasy label string, which is read from the application rather
     * than through getSportLabel.
     */
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);

    @Override
    public Sport getSport() {
        return Sport.Y_FB_WCUP;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_wcup;
    }

    @Override
    protected int getTeamLabel() {
        return R.string.group_stage_label;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_worldcup;
    }

    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        super.initSportContextItems(sportContextItems, conf);
        // Appended in a fixed order after the parent's items: knockout stage (id 20), video (id
        // 23), then fantasy (id 22), so the ids are not in ascending order on screen.
        sportContextItems.add(new SportacularActionBarContextItem(20, getSportLabel(R.string.knockout_stage_label)));
        sportContextItems.add(new SportacularActionBarContextItem(23, getSportLabel(R.string.video_label)));
        sportContextItems.add(new SportacularActionBarContextItem(22, mApp.get().getString(R.string.fantasy_wcup_label)));
    }
}

/*
 * Soccer configuration for Y_FB_WOWC that shows a group-stage team label and the world cup icon.
 * It extends the parent's action bar context items with a knockout-stage entry.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

@AppSingleton
public class FbWWorldCupConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.Y_FB_WOWC;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_wowc;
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
        // The parent fills the list first; this method then rearranges the tail, so it depends on
        // the parent having already added its items.
        super.initSportContextItems(sportContextItems, conf);
        // Insert the knockout stage item before the last item, which moves to the end
        int lastItemIdx = sportContextItems.size() - 1;
        SportacularActionBarContextItem playersItem = sportContextItems.get(lastItemIdx);
        // Overwrites the last slot in place, so the list keeps its size until the saved item is
        // appended again on the next line.
        sportContextItems.set(lastItemIdx, new SportacularActionBarContextItem(20, getSportLabel(R.string.knockout_stage_label)));
        sportContextItems.add(playersItem);
    }
}

/*
 * Tennis defaults: the action bar shows the entry page item first, then schedule, then news when
 * available, with the tennis icon.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

public abstract class BaseTennisConfig extends SportConfig {


    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        // No entry item is built in this class, so it comes from the inherited
        // getSportEntryPageContext; schedule is always added, before the optional news item.
        sportContextItems.add(getSportEntryPageContext());
        sportContextItems.add(new SportacularActionBarContextItem(11, getSportLabel(R.string.schedule_label)));
        if(hasNews()) {
            sportContextItems.add(new SportacularActionBarContextItem(5, getSportLabel(R.string.news_label)));
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_tennis;
    }
}

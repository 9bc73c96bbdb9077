/*
 * Olympics setup that skips the usual landing screen: the start intent opens the medals web
 * activity, and the context items are a fixed medal count, schedule and news list.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.zaldedex.sportacular.activities.olympics.OlympicsMedalsWebActivity;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

/**
 * {@code SportConfig} for the Olympics.
 */
public class OlympicsConfig extends SportConfig {

    @Override
    public Sport getSport() {
        return Sport.OLYMPICS;
    }

    @Override
    public SportacularIntent getStartIntent() {
        // isRootActivity compares an activity's class name with this intent's action, so it
        // follows this override.
        return new OlympicsMedalsWebActivity.OlympicsMedalsWebActivityIntent();
    }

    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        // Added in tab order with no feature-flag checks; conf is ignored, so every conference
        // gets the same three items.
        sportContextItems.add(new SportacularActionBarContextItem(21, getSportLabel(R.string.medal_count)));
        sportContextItems.add(new SportacularActionBarContextItem(11, getSportLabel(R.string.schedule_label)));
        sportContextItems.add(new SportacularActionBarContextItem(5, getSportLabel(R.string.news_label)));
    }

    @Override
    public SportacularActionBarContextItem getSportEntryPageContext() {
        // Created once with id 21, the same as the medal-count item, so getDefaultTabId returns
        // 21.
        if (startItem == null) {
           startItem = new SportacularActionBarContextItem(21, getSportLabel(R.string.medal_count));
        }
        return startItem;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_olympics;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_oly;
    }
}

/*
 * NCAA men's basketball configuration that picks its game tab activity, sidebar entry and icon. It
 * adds a bracket item to the action bar only when RTConf's tourney flag is set, and takes video
 * availability from another RTConf flag.
 */
package com.zaldedex.sportacular.sportcfg;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.zaldedex.sportacular.activities.game.ncaabb.NCAABBGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

@AppSingleton
public class NCAABBConfig extends BaseNCAAConfig {

    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Class<? extends Context> getGameTabActivityClass() {
        return NCAABBGameTabActivity.class;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_ncaab;
    }

    @Override
    public Sport getSport() {
        return Sport.NCAABB;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_basketball;
    }

    @Override
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        super.initSportContextItems(sportContextItems, conf);
        // The tourney flag is checked each time the items are built, so the bracket item can
        // appear or disappear between builds.
        if (mRtConf.get().isTourneyEnabled()) {
            // Inserted at index 1, so it lands after the parent's first item and shifts the rest
            // right; for example [A, B] becomes [A, bracket, B]. If the parent adds no items,
            // add(1, ...) throws IndexOutOfBoundsException.
            sportContextItems.add(1, new SportacularActionBarContextItem(25, getSportLabel(R.string.bracket_label)));
        }
    }

    @Override
    public boolean isVideoEnabled() {
        return mRtConf.get().isNcaabHighlightsEnabled();
    }
}

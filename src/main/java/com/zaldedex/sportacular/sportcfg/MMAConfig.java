/*
 * News-only configuration for MMA that links the sport to its sidebar entry and icon and makes
 * video availability follow an RTConf flag.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

public class MMAConfig extends NewsOnlySportConfig {

    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Sport getSport() {
        return Sport.MMA;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_mma;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_sport_mma;
    }
    
    /**
     * Read from RTConf on each call; this config holds no state of its own.
     */
    @Override
    public boolean isVideoEnabled() {
        return mRtConf.get().isMmaHighlightsEnabled();
    }
}

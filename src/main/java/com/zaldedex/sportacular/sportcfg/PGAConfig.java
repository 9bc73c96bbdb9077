/*
 * Golf configuration for Sport.PGA that adds a video flag read from RTConf on each call; other
 * settings come from BaseGolfConfig.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

/**
 * Specific configuration data for the PGA (PGA Tour).
 */
@AppSingleton
public class PGAConfig extends BaseGolfConfig {

    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Sport getSport() {
        return Sport.PGA;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_pga;
    }

    /**
     * When false, SportConfig omits the video tab and drops game recap alerts.
     */
    @Override
    public boolean isVideoEnabled() {
        return mRtConf.get().isPgaHighlightsEnabled();
    }
}

/*
 * Golf configuration for LPGA that links the sport to its sidebar entry and makes video
 * availability follow a runtime flag from RTConf.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class LPGAConfig extends BaseGolfConfig {

    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    @Override
    public Sport getSport() {
        return Sport.LPGA;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_lpga;
    }

    /**
     * The highlights flag is looked up from RTConf on each call, so the result can differ between
     * calls.
     */
    @Override
    public boolean isVideoEnabled() {
        return mRtConf.get().isLpgaHighlightsEnabled();
    }
}

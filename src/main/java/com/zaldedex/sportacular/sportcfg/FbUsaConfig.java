/*
 * Soccer configuration for Y_FB_MLS that links the sport to its sidebar entry and makes video
 * availability follow a runtime flag from RTConf.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class FbUsaConfig extends BaseSoccerConfig {

    /**
     * Reached through get() at the point of use rather than held as a direct reference.
     */
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);
    
    @Override
    public Sport getSport() {
        return Sport.Y_FB_MLS;
    }

    @Override
    public int getSidebarMenuId() {
        return R.id.sportacular_mls;
    }
    
    /**
     * The highlights flag is queried on every call instead of being cached in this config.
     */
    @Override
    public boolean isVideoEnabled() {
        return mRtConf.get().isMlsHighlightsEnabled();
    }
}

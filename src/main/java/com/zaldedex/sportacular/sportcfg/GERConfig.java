/*
 * Soccer configuration for the GER sport, giving the shared soccer icon and the same news id that
 * ChampsConfig lists third.
 */
package com.zaldedex.sportacular.sportcfg;

import com.google.inject.Singleton;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;

@Singleton
public class GERConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.GER;
    }

    @Override
    public int getSelectSportsIcon() {
        return R.drawable.icon_sport_soccer;
    }

    @Override
    public String getNewsId() {
        return "fbde";
    }

}

/*
 * Soccer configuration for ChampionsLeague with the soccer icon and six comma-separated news ids,
 * four of which the single-league soccer configs use.
 */
package com.zaldedex.sportacular.sportcfg;

import com.google.inject.Singleton;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;

@Singleton
public class ChampsConfig extends BaseSoccerConfig {

    @Override
    public Sport getSport() {
        return Sport.ChampionsLeague;
    }

    @Override
    public int getSelectSportsIcon() {
        return R.drawable.icon_sport_soccer;
    }

    @Override
    public String getNewsId() {
        return "fbes,fbgb,fbde,fbit,fbnl,fbfr";
    }
}

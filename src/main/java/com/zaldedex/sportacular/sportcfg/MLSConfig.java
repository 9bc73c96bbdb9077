/*
 * Soccer configuration for MLS that overrides the news providers with a two-entry comma-separated
 * list instead of setting a news id.
 */
package com.zaldedex.sportacular.sportcfg;

import com.google.inject.Singleton;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;

@Singleton
public class MLSConfig extends BaseSoccerConfig {

  @Override
  public Sport getSport() {
    return Sport.MLS;
  }

  @Override
  public String getNewsProviders() {
    return "ap,yhoo";
  }

  @Override
  public int getSelectSportsIcon() {
    return R.drawable.icon_sport_soccer;
  }

}

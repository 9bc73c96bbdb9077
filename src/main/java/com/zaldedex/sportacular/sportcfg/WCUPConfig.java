/*
 * Soccer configuration for the WCUP sport with the soccer icon and its own fixed alert list,
 * supplied by overriding getAlertTypes.
 */
package com.zaldedex.sportacular.sportcfg;

import com.google.common.collect.ImmutableList;
import com.google.inject.Singleton;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.alerts.AlertType;

import java.util.List;

@Singleton
public class WCUPConfig extends BaseSoccerConfig {
  /**
   * The seven alert types sit in one immutable list that every caller shares and none can change.
   */
  private static final List<AlertType> ALERT_TYPES = ImmutableList.of(//
      AlertType.GAME_PRESTART3HR, //
      AlertType.MATCH_START,      //
      AlertType.MATCH_END,        //
      AlertType.ALL_GOALS,        //
      AlertType.MATCH_HALF_TIME,  //
      AlertType.MATCH_EXTRA_TIME, //
      AlertType.MATCH_CLOSE       //
      );

  @Override
  protected List<AlertType> getAlertTypes() {
    return ALERT_TYPES;
  }

  @Override
  public Sport getSport() {
    return Sport.WCUP;
  }

  @Override
  public int getSelectSportsIcon() {
    return R.drawable.icon_sport_soccer;
  }
}

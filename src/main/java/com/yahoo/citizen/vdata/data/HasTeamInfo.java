/*
 * Exposes a CsnId string and a name; LeagueTeamStandingMVO implements it.
 */
package com.yahoo.citizen.vdata.data;

public interface HasTeamInfo {
  public String getCsnId();

  public String getName();
}

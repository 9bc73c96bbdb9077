/*
 * Exposes away and home wins, losses and ties, plus whether a three-field record applies.
 */
package com.yahoo.citizen.vdata.data;

public interface HasRecord {
  public boolean has3FieldRecord();

  public Integer getAwayWins();

  public Integer getHomeWins();

  public Integer getAwayLosses();

  public Integer getHomeLosses();

  public Integer getAwayTies();

  public Integer getHomeTies();
}

/*
 * Returns per-side game stats, typed by implementer and picked by AwayHome.
 */
package com.yahoo.citizen.vdata.data;

public interface HasPlayerStats<PlayerStatsType extends GameStats> {
  public abstract PlayerStatsType getPlayerStats(AwayHome awayHome);
}

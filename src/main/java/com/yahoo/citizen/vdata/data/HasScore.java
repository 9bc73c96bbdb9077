/*
 * Exposes the away and home scores as primitive ints.
 */
package com.yahoo.citizen.vdata.data;

public interface HasScore {

  public int getAwayScore();

  public int getHomeScore();
}

package com.yahoo.citizen.vdata.data;

/**
 * Stats of one player in one game; tells whether the player played in it.
 */
public interface HasPlayerGameInfoOld {
  public boolean getPlayed();
}

/*
 * Contract for reading a game and a boolean played flag.
 */
package com.yahoo.citizen.vdata.data;

public interface HasPlayerGameInfo {
  public Game getGame();

  public boolean getPlayed();
}

package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * Gives the game a player entry refers to, plus whether the player played in it.
 */
public interface HasPlayerGameInfo {
  public GameYVO getGame();

  public boolean getPlayed();
}

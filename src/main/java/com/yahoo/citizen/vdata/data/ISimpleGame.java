package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

import java.util.Date;

/**
 * Read-only game summary; each team is given as name, abbreviation, full name and CsnId.
 */
public interface ISimpleGame {
  public String        getGameId();
  public Sport         getSport();
  public String        getAwayTeam();
  public String        getHomeTeam() ;
  public String        getAwayTeamAbbrev();
  public String        getHomeTeamAbbrev() ;
  public String        getAwayTeamFullName();
  public String        getHomeTeamFullName() ;
  public Date          getStartTime();
  public GameStatus    getGameStatus() ;
  public String        getAwayTeamCsnId() ;
  public String        getHomeTeamCsnId();
  public String        getGameUrl();

  /**
   * Numeric ids, for callers that key games and teams by number: the number in the game id and
   * in each team's id (0 when an id has none).
   */
  public long          getCsnGameId();
  public long          getAwayTeamId();
  public long          getHomeTeamId();

  /**
   * "AWAY @ HOME" by team abbreviations.
   */
  public String        getAwayAtHomeTitle();
}

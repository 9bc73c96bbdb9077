/*
 * Wraps a list of golf tournaments with a getter and a toString that prints the list; no code here
 * assigns it.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class GolfTournamentsMVO extends BaseObject {

  private List<GolfTournamentMVO> tournaments;

  public List<GolfTournamentMVO> getTournaments() {
    return tournaments;
  }

  @Override
  public String toString() {
    return "GolfTournaments [tournaments=" + tournaments + "]";
  }


}

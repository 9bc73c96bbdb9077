/*
 * Immutable team value holding a name, an id, a seed and an optional score, built either from a
 * tournament pick or from explicit values.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

public class TeamVO {
  private final String name;
  private final String yahooId;
  private final int seed;
  private final Integer score;

  /**
   * A pick carries no score, so score is left null.
   */
  public TeamVO(NcaabTournamentPickMVO teamPick) {
    this.name = teamPick.getTeamName();
    this.yahooId = teamPick.getTeamId();
    this.seed = teamPick.getSeed();
    this.score = null;
  }

  public TeamVO(String name, int seed, String yahooId, Integer score) {
    this.name = name;
    this.seed = seed;
    this.yahooId = yahooId;
    this.score = score;
  }

  public String getName() {
    return name;
  }

  public int getSeed() {
    return seed;
  }

  public String getYahooId() {
    return yahooId;
  }

  @Override
  public String toString() {
    return "TeamVO [name=" + name + ", seed=" + seed + ", yahooId=" + yahooId + "]";
  }

  /**
   * Null when the team was built from a pick.
   */
  public Integer getScore() {
    return score;
  }
}

/*
 * Holds the check-in figures for a game, split into away-team, home-team and game sections, plus
 * optional figures for the user who checked in. fromJSON fills the three pre-built section objects
 * in place and reads the "user" block only when all three succeed. toJSON writes the same keys
 * back, always including a "user" block.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class FanCheckIn extends BaseObject implements JSONSerializable {
  /**
   * Created up front so fromJSON can fill these objects in place rather than replacing them.
   */
  private TeamCheckInStats awayTeam = new TeamCheckInStats();
  private TeamCheckInStats homeTeam = new TeamCheckInStats();
  private GameCheckInStats game = new GameCheckInStats();

  // number of fan points the user earned for checking in
  private int userNumFanPtsEarnedForCheckIn = 0;
  // number of times user has checked in for current team
  private int userNumCheckInsForTeamAndFan = 0;
  // team id associated with the user check in
  private long userCheckInTeamId = 0;

  @Override
  public boolean fromJSON(JSONObject json) {
    boolean result = false;
    try {
      // A missing section is passed on as null, so the section's own fromJSON decides whether that
      // counts as a failure.
      JSONObject awayTeamJson = JSUtl.getJSONObject(json, "awayTeam", null);
      JSONObject homeTeamJson = JSUtl.getJSONObject(json, "homeTeam", null);
      JSONObject gameJson = JSUtl.getJSONObject(json, "game", null);

      JSONObject userJson = JSUtl.getJSONObject(json, "user", null);
      // Evaluation stops at the first section that fails: if the away team fails, home and game
      // are not parsed, yet any sections already parsed keep their new values while false is
      // returned.
      if (awayTeam.fromJSON(awayTeamJson) && homeTeam.fromJSON(homeTeamJson) && game.fromJSON(gameJson)) {

        // None of these user fields are required.
        if (userJson != null) {
          setUserNumFanPtsEarnedForCheckIn(JSUtl.getInt(userJson,
              "numFanPtsEarnedForCheckIn",
              0));
          setUserNumCheckInsForTeamAndFan(JSUtl.getInt(userJson, "numCheckInsForTeamAndFan", 0));
          setUserCheckInTeamId(JSUtl.getLong(userJson, "checkinTeamId", 0L));
        }
        // true means all three sections parsed; it says nothing about whether a user block was
        // present.
        result = true;
      }

    } catch (Exception e) {
      log().error(e);
    }
    return result;
  }

  @Override
  public JSONObject toJSON() {
    JSONObject object;
    try {
      object = new JSONObject();
      JSUtl.putJSONSerializable(object, "awayTeam", getAwayTeam());
      JSUtl.putJSONSerializable(object, "homeTeam", getHomeTeam());
      JSUtl.putJSONSerializable(object, "game", getGame());
      // The user counts are always written under "user", so a round trip through fromJSON restores
      // them.
      JSONObject user = JSUtl.attainJSONObject(object, "user");
      JSUtl.putInt(user, "numFanPtsEarnedForCheckIn", getUserNumFanPtsEarnedForCheckIn());
      JSUtl.putInt(user, "numCheckInsForTeamAndFan", getUserNumCheckInsForTeamAndFan());
      JSUtl.putLong(user, "checkinTeamId", getUserCheckInTeamId());
    } catch (Exception e) {
      // Any failure discards the partial object and returns an empty one.
      log().error(e);
      object = new JSONObject();
    }
    return object;
  }

  public TeamCheckInStats getAwayTeam() {
    return awayTeam;
  }

  public void setAwayTeam(TeamCheckInStats awayTeam) {
    this.awayTeam = awayTeam;
  }

  public TeamCheckInStats getHomeTeam() {
    return homeTeam;
  }

  public void setHomeTeam(TeamCheckInStats homeTeam) {
    this.homeTeam = homeTeam;
  }

  public GameCheckInStats getGame() {
    return game;
  }

  public void setGame(GameCheckInStats game) {
    this.game = game;
  }

  public int getUserNumFanPtsEarnedForCheckIn() {
    return userNumFanPtsEarnedForCheckIn;
  }

  public void setUserNumFanPtsEarnedForCheckIn(int userNumFanPtsEarnedForCheckIn) {
    this.userNumFanPtsEarnedForCheckIn = userNumFanPtsEarnedForCheckIn;
  }

  public int getUserNumCheckInsForTeamAndFan() {
    return userNumCheckInsForTeamAndFan;
  }

  public void setUserNumCheckInsForTeamAndFan(int userNumCheckInsForTeamAndFan) {
    this.userNumCheckInsForTeamAndFan = userNumCheckInsForTeamAndFan;
  }

  public long getUserCheckInTeamId() {
    return userCheckInTeamId;
  }

  public void setUserCheckInTeamId(long userCheckInTeamId) {
    this.userCheckInTeamId = userCheckInTeamId;
  }

  public String[] getValues() {
    return null;
  }
}

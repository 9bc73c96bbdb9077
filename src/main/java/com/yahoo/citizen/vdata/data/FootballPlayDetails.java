/*
 * Adds the down, yards to go and ball position to the shared play details, read from and written
 * to "@"-prefixed JSON keys on top of the parent's own keys.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;

import org.json.JSONObject;

/**
 * Football play details
 */
public class FootballPlayDetails extends PlayDetails implements JSONSerializable {

  private String       down;
  private String       yardsToGo;
  private String       ballSpotYard;
  private AwayHome     ballSpotField;

  @Override
  public boolean fromJSON(JSONObject json) {
    boolean result = false;
    try {
      // The parent's result is ignored, so a play counts as parsed whenever its down is non-empty,
      // even if the parent's fields failed.
      super.fromJSON(json);
      down = JSUtl.getString(json, "@Down", "");
      yardsToGo = JSUtl.getString(json, "@YardsToGo", "");
      ballSpotYard = JSUtl.getString(json, "@BallSpotYard", "");
      // A missing "@BallSpotField" is passed to AwayHome.parseInt as -1.
      ballSpotField = AwayHome.parseInt(JSUtl.getInt(json, "@BallSpotField", -1));
      // Example: {"@Down":"3"} returns true, while a missing or empty down returns false, though
      // the other fields are still set.
      if (!StrUtl.isEmpty(down)) {
        result = true;
      }
    } catch (final Exception e) {
      log().error(e);
    }
    return result;
  }

  @Override
  public JSONObject toJSON() {
    JSONObject object;
    try {
      // Starting from the parent's object keeps the parent's keys in the output.
      object = super.toJSON();
      JSUtl.putString(object, "@Down", down);
      JSUtl.putString(object, "@YardsToGo", yardsToGo);
      JSUtl.putString(object, "@BallSpotYard", ballSpotYard);
      // If ballSpotField is null, this call throws, and the catch returns an empty object instead.
      JSUtl.putInteger(object, "@BallSpotField", ballSpotField.toJsonValue());
    } catch (final Exception e) {
      log().error(e);
      object = new JSONObject();
    }
    return object;
  }

  public String getDown() {
    return down;
  }

  public String getYardsToGo() {
    return yardsToGo;
  }

  public String getBallSpotYard() {
    return ballSpotYard;
  }

  public AwayHome getBallSpotField() {
    return ballSpotField;
  }

  @Override
  public String toString() {
    return "FootballPlayDetails [down=" + down + ", yardsToGo=" + yardsToGo + ", ballSpotYard=" + ballSpotYard + ", ballSpotField="
        + ballSpotField + "]";
  }
}

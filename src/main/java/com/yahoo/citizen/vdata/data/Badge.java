/*
 * Holds one badge's display text, icon base, type, category, sponsor and earned flag, and converts
 * it to and from a flat JSON object whose keys all start with "badge". The same seven keys are
 * read and written, so toJSON output can be fed back into fromJSON.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class Badge extends BaseObject implements JSONSerializable {
  private String name;
  private String description;
  private String iconBase;
  private String type;
  private boolean earned;
  private String sponsor;
  private String category;

  /**
   * Builds a fully populated badge in code without any JSON; only the earned flag comes from the
   * caller.
   */
  public static Badge newBadgeMondayNightNFL(boolean earned) {
    Badge out = new Badge();
    out.setIconBase("mondaynight");
    out.setName("Monday Night");
    out.setDescription("You checked in to a Monday Night NFL game! We couldn't think of a more Sportacular way to start your week. ");
    out.setType("NFL_MNF");
    out.setEarned(earned);
    out.setSponsor("Sponsored by Yahoo! Sports");
    out.setCategory("NFL_MNF_CAT");
    return out;
  }

  public Badge() {
  }

  public Badge(String name) {
    this.name = name;
  }

  /**
   * Each key is read with a default passed in ("" for text, false for earned), so this returns
   * false only when an exception is thrown.
   */
  @Override
  public boolean fromJSON(JSONObject json) {
    boolean result = false;

    try {
      setName(JSUtl.getString(json, "badgeName", ""));
      setDescription(JSUtl.getString(json, "badgeDescription", ""));
      setIconBase(JSUtl.getString(json, "badgeIconBase", ""));
      setType(JSUtl.getString(json, "badgeType", ""));
      setEarned(JSUtl.getBoolean(json, "badgeEarned", false));
      setSponsor(JSUtl.getString(json, "badgeSponsor", ""));
      setCategory(JSUtl.getString(json, "badgeCategory", ""));

      result = true;
    } catch (Exception e) {
      // The fields set before the failure keep their new values, and the rest keep their old ones.
      log().error(e);
    }

    return result;
  }

  /**
   * On any exception the partly filled object is dropped and an empty one is returned, so callers
   * never get a half-written badge.
   */
  @Override
  public JSONObject toJSON() {
    JSONObject object;
    try {
      object = new JSONObject();
      JSUtl.putString(object, "badgeName", getName());
      JSUtl.putString(object, "badgeDescription", getDescription());
      JSUtl.putString(object, "badgeIconBase", getIconBase());
      JSUtl.putString(object, "badgeType", getType());
      JSUtl.putBoolean(object, "badgeEarned", isEarned());
      JSUtl.putString(object, "badgeSponsor", getSponsor());
      JSUtl.putString(object, "badgeCategory", getCategory());
    } catch (Exception e) {
      log().error(e);
      object = new JSONObject();
    }
    return object;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getIconBase() {
    return iconBase;
  }

  public void setIconBase(String iconBase) {
    this.iconBase = iconBase;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public boolean isEarned() {
    return earned;
  }

  public void setEarned(boolean earned) {
    this.earned = earned;
  }

  public String getSponsor() {
    return sponsor;
  }

  public void setSponsor(String sponsor) {
    this.sponsor = sponsor;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }
}

package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.BaseObject;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A league of a sport (for example the American League), made of divisions of teams.
 */
public class League extends BaseObject {
  private String name;
  private List<Division> divisions = Collections.emptyList();

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("={");
    sb.append("name='").append(name).append("'");
    sb.append("};");
    return super.toString() + sb.toString();
  }

  /**
   * Never returns null. On a parse error it logs and returns whatever was filled in up to that
   * point. Reads "@Name" and the Division array of the first element of "Divisions".
   */
  public static final League toLeague(JSONObject jsonRoot) {
    League out = new League();
    try {
      if (jsonRoot.has("@Name")) {
        out.name = jsonRoot.getString("@Name");
      }

      if (jsonRoot.has("Divisions")) {
        JSONArray jsonDivisions = jsonRoot.getJSONArray("Divisions").getJSONObject(0).getJSONArray("Division");
        out.divisions = Lists.newArrayListWithCapacity(jsonDivisions.length());
        for (int i = 0; i < jsonDivisions.length(); ++i) {
          out.divisions.add(Division.toDivision(jsonDivisions.getJSONObject(i)));
        }
      }
    } catch (Exception e) {
      // log and return minimal data
      BaseLogger.getInstance(League.class).error(e);
    }

    return out;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<Division> getDivisions() {
    return divisions;
  }

  public void setDivisions(List<Division> divisions) {
    this.divisions = divisions;
  }
}

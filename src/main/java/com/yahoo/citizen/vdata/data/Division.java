/*
 * Parses one division, made up of a name and its teams, from JSON whose keys use the "@Name" and
 * "Teams" layout. Any parse failure is logged, and the division built so far is returned instead
 * of an exception.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.BaseObject;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Division extends BaseObject {
  private String name;
  /**
   * Starts as the immutable empty list, so callers cannot add to teams until toDivision or
   * setTeams puts a real list in its place.
   */
  private List<Team> teams = Collections.emptyList();

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("={");
    sb.append("name='").append(name).append("'");
    sb.append("};");
    return super.toString() + sb.toString();
  }

  public static final Division toDivision(JSONObject jsonRoot) {
    Division out = new Division();
    try {
      // The name stays null when "@Name" is absent.
      if (jsonRoot.has("@Name")) {
        out.name = jsonRoot.getString("@Name");
      }

      if (!jsonRoot.has("Teams")) {
        return out;
      } else {
        // Expects "Teams" to be an array whose first element holds a "Team" array; any later
        // elements are ignored.
        JSONArray jsonTeams = jsonRoot.getJSONArray("Teams").getJSONObject(0).getJSONArray("Team");
        out.teams = Lists.newArrayListWithCapacity(jsonTeams.length());
        for (int i = 0; i < jsonTeams.length(); ++i) {
          Team t = new Team();
          // A team whose fromJSON returns false is skipped rather than added, so the list can be
          // shorter than the JSON array.
          if (t.fromJSON(jsonTeams.getJSONObject(i))) {
            out.teams.add(t);
          }
        }
      }
    } catch (Exception e) {
      // log and return minimal data
      BaseLogger.getInstance(League.class).error(e);
    }

    // After a mid-loop exception, the teams added before the failure are still in the returned
    // division.
    return out;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<Team> getTeams() {
    return teams;
  }

  public void setTeams(List<Team> teams) {
    this.teams = teams;
  }
}

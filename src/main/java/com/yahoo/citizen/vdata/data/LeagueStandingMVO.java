/*
 * Standings node that can hold teams, nested groups of the same type, or both, forming a tree.
 * getDivisionLeaders scans only this node's own teams, not its groups. It returns the teams whose
 * standings have no wildcard position.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class LeagueStandingMVO extends BaseObject {

  private String name;
  private String abbr;
  private String groupId;
  private List<LeagueTeamStandingMVO> teams;
  private List<LeagueStandingMVO> groups;

  public String getName() {
    return name;
  }

  public String getAbbr() {
    return abbr;
  }

  public String getGroupId() {
    return groupId;
  }

  public List<LeagueStandingMVO> getGroups() {
    return groups;
  }

  public List<LeagueTeamStandingMVO> getTeams() {
    return teams;
  }

  public List<LeagueTeamStandingMVO> getDivisionLeaders() {
    List<LeagueTeamStandingMVO> divLeaders = Lists.newArrayList();
    // Example: teams A with wildcard 1, B with a null wildcard, and C with null standings give
    // [B]. C's failure is logged and skipped while the rest are still checked. The outer catch
    // returns whatever was gathered.
    try {
      // A null team list yields an empty list, never null.
      if (teams != null) {
        for (LeagueTeamStandingMVO team : teams) {
          try {
            if (team.getStandings().getPositionWildcard() == null) {
              divLeaders.add(team);
            }
          } catch (Exception e) {
            SLog.e(e);
          }
        }
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return divLeaders;
  }


  @Override
  public String toString() {
    return "LeagueStandingMVO [name=" + name + ", abbr=" + abbr + ", groupId=" + groupId + ", teams=" + teams
        + ", groups=" + groups + "]";
  }
}

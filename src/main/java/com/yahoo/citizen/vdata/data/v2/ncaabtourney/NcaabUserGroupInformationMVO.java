/*
 * Holds a user's bracket-group and pick-window data for the tournament and reshapes it for
 * display. The pick dates are stored as strings and parsed on each read, giving null when a date
 * is absent or unparseable. getGroups buckets the flat bracketGroups list by group id into Group
 * objects, with the global group first, and hasGlobalGroup builds on that result. getGroups sorts
 * bracketGroups in place, so the stored list order changes after the first call.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.StrUtl;

import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NcaabUserGroupInformationMVO extends BaseObject {
  /**
   * Group id that marks the global group; getGroups moves it to the front and Group.isGlobalGroup
   * compares against it.
   */
  public static final String GLOBAL_GROUPID = "all";

  private boolean bracketPreSelectionSunday;
  private boolean haveGamesStarted;
  private boolean failSafePushToWeb;
  private int autoRefreshInterval;
  private String finalFourMatchups;
  private String errorDefinition;
  private String startPickDate;
  private String endPickDate;
  private Integer currentRound;
  /**
   * Flat list with one entry per bracket in a group; it is grouped by id only inside getGroups.
   */
  private List<NcaabBracketGroupMVO> bracketGroups;

  public boolean isBracketPreSelectionSunday() {
    return bracketPreSelectionSunday;
  }

  public boolean isHaveGamesStarted() {
    return haveGamesStarted;
  }

  public boolean isFailSafePushToWeb() {
    return failSafePushToWeb;
  }

  public int getAutoRefreshInterval() {
    return autoRefreshInterval;
  }

  public String getFinalFourMatchups() {
    return finalFourMatchups;
  }

  public String getErrorDefinition() {
    return errorDefinition;
  }

  /**
   * Parses on every call; returns null when the string is empty or fails to parse, logging the
   * parse error instead of throwing.
   */
  public Date getStartPickDate() {
    Date date = null;
    if (!StrUtl.isEmpty(startPickDate)) {
      try {
        date = DateUtil.toDateFromUTCLocalString(startPickDate);
      }

      catch (ParseException e) {
        log().error(e, "could not parse date form %s", startPickDate);
      }
    }

    return date;
  }

  /**
   * Same handling as getStartPickDate: null for an empty or unparseable string.
   */
  public Date getEndPickDate() {
    Date date = null;
    if (!StrUtl.isEmpty(endPickDate)) {
      try {
        date = DateUtil.toDateFromUTCLocalString(endPickDate);
      }

      catch (ParseException e) {
        log().error(e, "could not parse date form %s", endPickDate);
      }
    }

    return date;
  }

  /**
   * True as soon as any built group has the id GLOBAL_GROUPID; any exception while building the
   * groups is logged and the method returns false.
   */
  public boolean hasGlobalGroup() {
    boolean hasGlobal = false;
    try {
      if (getGroups() != null && getGroups().size() > 0) {
        for (Group group : getGroups()) {
          if (group.isGlobalGroup()) {
            hasGlobal = true;
            break;
          }
        }
      }
    }

    catch (Exception e) {
      log().error(e);
    }

    return hasGlobal;
  }

  /**
   * One group id with its brackets, kept in the order getGroups sorted them.
   */
  public static class Group {
    private final String name;
    private final String groupId;
    private final List<NcaabBracketGroupMVO> brackets;

    public Group(String name, String groupId, List<NcaabBracketGroupMVO> brackets) {
      this.name = name;
      this.groupId = groupId;
      this.brackets = brackets;
    }

    public String getName() {
      return name;
    }

    public String getGroupId() {
      return groupId;
    }

    public boolean isGlobalGroup() {
      return GLOBAL_GROUPID.equals(getGroupId());
    }

    public List<NcaabBracketGroupMVO> getBrackets() {
      return brackets;
    }

    /**
     * Collects bracket ids in the same order as getBrackets.
     */
    public List<String> getBracketIds() {
      List<String> out = Lists.newArrayList();
      for (NcaabBracketGroupMVO bracket : brackets) {
        out.add(bracket.getBracketId());
      }

      return out;
    }
  }

  /**
   * Builds a fresh list on each call; a null or empty bracketGroups gives an empty list.
   */
  public List<Group> getGroups() {
    Map<String, List<NcaabBracketGroupMVO>> map = new HashMap<String, List<NcaabBracketGroupMVO>>();
    List<Group> out;
    if (bracketGroups != null && !bracketGroups.isEmpty()) {

      // sort them first.
      Collections.sort(bracketGroups, NcaabBracketGroupMVO.NAME_COMPARATOR);

      for (NcaabBracketGroupMVO bg : bracketGroups) {
        // Buckets by group id; each bucket keeps the comparator order of the sorted input.
        List<NcaabBracketGroupMVO> curr = map.get(bg.getGroupId());
        if (curr == null) {
          curr = Lists.newArrayList();
          map.put(bg.getGroupId(), curr);
        }
        curr.add(bg);
      }

      out = Lists.newArrayList();

      // make sure the global group is first, others sorted by id.
      List<String> keys = Lists.newArrayList(map.keySet());
      Collections.sort(keys);
      // Example: ids "b", "all" and "a" sort to a, all, b; removing "all" and inserting it at 0
      // gives all, a, b. When no global id is present, the plain sorted order stays.
      if (keys.remove(GLOBAL_GROUPID)) {
        keys.add(0, GLOBAL_GROUPID);
      }

      for (String groupId : keys) {
        List<NcaabBracketGroupMVO> bracketList = map.get(groupId);
        // Each bucket holds at least one entry, so the group name comes from its first bracket
        // after sorting.
        NcaabBracketGroupMVO first = bracketList.get(0);
        out.add(new Group(first.getGroupName(), first.getGroupId(), bracketList));
      }
    } else {
      out = Lists.newArrayListWithCapacity(0);
    }

    return out;
  }

  public Integer getCurrentRound() {
    // A missing round reads as round 1.
    return currentRound == null ? Integer.valueOf(1) : currentRound;
  }

  @Override
  public String toString() {
    return "NcaabUserGroupInformationMVO [bracketPreSelectionSunday=" + bracketPreSelectionSunday
        + ", haveGamesStarted=" + haveGamesStarted + ", failSafePushToWeb=" + failSafePushToWeb
        + ", autoRefreshInterval=" + autoRefreshInterval + ", finalFourMatchups=" + finalFourMatchups
        + ", errorDefinition=" + errorDefinition + ", startPickDate=" + startPickDate + ", endPickDate="
        + endPickDate + ", bracketGroups=" + bracketGroups + ", currentRound=" + currentRound + "]";
  }
}

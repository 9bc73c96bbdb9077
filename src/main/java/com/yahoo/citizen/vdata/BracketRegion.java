/*
 * Lists the tournament bracket regions with numeric ids, looks each one up from an int or string
 * id, and places it at a corner of the bracket drawing. The id map is built once at class load
 * from values(), so a new constant is registered automatically.
 */
package com.yahoo.citizen.vdata;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum BracketRegion {
  EAST(1),
  WEST(4),
  SOUTH(3),
  MIDWEST(2),
  FINALS(0);

  /**
   * Built from a HashMap, so if two constants shared an id the later one in declaration order
   * would win.
   */
  private final static Map<Integer, BracketRegion> ID_TO_REGION;
  static {
    BracketRegion[] values = BracketRegion.values();
    HashMap<Integer, BracketRegion> tmp = new HashMap<Integer, BracketRegion>();
    for (BracketRegion region: values) {
      tmp.put(region.getId(),  region);
    }
    ID_TO_REGION = Collections.unmodifiableMap(tmp);
  }

  /**
   * Where each region sits on the bracket drawing: regions 1 and 2 on the left, 3 and 4 on the
   * right, the odd one on top.
   */
  public static final BracketRegion TOP_LEFT = EAST;
  public static final BracketRegion BOTTOM_LEFT = MIDWEST;
  public static final BracketRegion TOP_RIGHT = SOUTH;
  public static final BracketRegion BOTTOM_RIGHT = WEST;

  private final Integer id;

  private BracketRegion(Integer id) {
    this.id = id;
  }

  public Integer getId() {
    return id;
  }

  public static BracketRegion fromId(Integer id) {
    return ID_TO_REGION.get(id);
  }

  /**
   * Trims first, so " 3 " gives SOUTH; non-numeric text makes parseInt throw
   * NumberFormatException, and an unknown id such as 7 yields null.
   */
  public static BracketRegion fromId(String idStr) {
    int id = Integer.parseInt(idStr.trim());
    return ID_TO_REGION.get(id);
  }

  /**
   * FINALS is in none of the four corners, so both isLeft and isRight are false for it.
   */
  public boolean isLeft() {
    return this == TOP_LEFT || this == BOTTOM_LEFT;
  }

  public boolean isRight() {
    return this == TOP_RIGHT || this == BOTTOM_RIGHT;
  }

  /**
   * The region drawn at the given corner of the bracket.
   */
  public static BracketRegion getRegionByLocations(TopBottom topBottom, LeftRight leftRight) {
    // Example: BOTTOM and RIGHT skip this branch and return BOTTOM_RIGHT, which is WEST.
    if (leftRight == LeftRight.LEFT) {
      return topBottom == TopBottom.TOP ? TOP_LEFT : BOTTOM_LEFT;
    }
    return topBottom == TopBottom.TOP ? TOP_RIGHT : BOTTOM_RIGHT;
  }
}

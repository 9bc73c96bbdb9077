/*
 * Location preference options; only WIFI and OFF are offered, and an index chosen from the label
 * array maps back through fromIndex.
 */
package com.yahoo.citizen.android.core.data;

import com.zaldedex.sportacular.R;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public enum LocationPref implements BasePref {
  @Deprecated
  GPS_WIFI(0),
  @Deprecated
  GPS(0),
  WIFI(R.string.netloc),
  OFF(R.string.off),
  ;

  /**
   * This list is in the same order as labels, so index 0 is WIFI and 1 is OFF.
   */
  private static final List<LocationPref> currentOptions = Lists.newArrayList(LocationPref.WIFI, LocationPref.OFF);

  private static final int[] labels = {WIFI.resId, OFF.resId};

  private int resId;

  LocationPref(int resId) {
    this.resId = resId;
  }

  public int getResId() {
    return this.resId;
  }

  @Override
  public int[] toLabelArray() {
    return labels;
  }

  public static LocationPref fromIndex(int index) {
    return currentOptions.get(index);
  }
}

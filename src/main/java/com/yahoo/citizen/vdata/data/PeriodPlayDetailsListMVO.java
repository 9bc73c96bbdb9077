/*
 * Holds play details grouped per period, with a getter only. toString prints under the label
 * GameAllPlaysDetailYVO and appends BaseObject's own toString.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class PeriodPlayDetailsListMVO extends BaseObject {

  private List<PeriodPlayDetailsMVO> playsByPeriod;

  public List<PeriodPlayDetailsMVO> getPlaysByPeriod() {
    return playsByPeriod;
  }

  @Override
  public String toString() {
    return "GameAllPlaysDetailYVO{" +
        "playsByPeriod=" + playsByPeriod +
        "} " + super.toString();
  }
}

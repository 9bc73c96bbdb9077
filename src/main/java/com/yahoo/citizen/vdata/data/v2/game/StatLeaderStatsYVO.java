package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.common.BaseObject;

/**
 * The stat a leader leads in: its value and its label, for example "112" and "Yds".
 */
public class StatLeaderStatsYVO extends BaseObject {

   private String value;
   private String label;

   public String getValue() {
      return value;
   }

   public String getLabel() {
      return label;
   }

   @Override
   public String toString() {
      return "StatLeaderStatsYVO{" + "value='" + value + '\'' + ", label='" + label + '\'' + "} " + super.toString();
   }
}

package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

public class StatLeaderYVO extends BaseObject {

// DO NOT EDIT BELOW THIS LINE 

   private String playerName;
   private String playerCsnId;
   private String playerYahooId;
   private StatLeaderStatsYVO stats;
   private String statLine;

   public String getPlayerName() {
      return playerName;
   }
   public String getPlayerCsnId() {
      return playerCsnId;
   }
   public String getPlayerYahooId() {
      return playerYahooId;
   }
   public StatLeaderStatsYVO getStats() {
      return stats;
   }

   /**
    * If the API returns a stat line, use that.  Otherwise, build one
    * from the stats section.
    */
   public String getStatLine() {
      return StrUtl.isNotEmpty(statLine) ? statLine : stats != null ? (stats.getValue() + " " + stats.getLabel()) : "";
   }

   @Override
   public String toString() {
      return "StatLeaderYVO{" + "playerName='" + playerName + '\'' + ", playerCsnId='" + playerCsnId + '\'' + ", playerYahooId='" + playerYahooId + '\'' + ", statLine='" + statLine + '\'' + "} " + super.toString();
   }

// DO NOT EDIT ABOVE THIS LINE 


}

package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.common.BaseObject;

public class StatLeadersYVO extends BaseObject {

// DO NOT EDIT BELOW THIS LINE


   private String title;
   private String abbreviation;
   private StatLeaderYVO awayLeader;
   private StatLeaderYVO homeLeader;

   public String getTitle() {
      return title;
   }
   public String getAbbreviation() {
      return abbreviation;
   }
   public StatLeaderYVO getAwayLeader() {
      return awayLeader;
   }
   public StatLeaderYVO getHomeLeader() {
      return homeLeader;
   }

   @Override
   public String toString() {
      return "StatLeadersYVO [title=" + title + ", abbreviation="
            + abbreviation + ", awayLeader=" + awayLeader + ", homeLeader="
            + homeLeader + "]";
   }


// DO NOT EDIT ABOVE THIS LINE

}

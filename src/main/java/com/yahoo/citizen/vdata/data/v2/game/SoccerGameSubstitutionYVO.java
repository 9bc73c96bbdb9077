package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.soccer.SoccerEvent;
import com.yahoo.citizen.vdata.util.FunctionsV;

public class SoccerGameSubstitutionYVO implements SoccerEvent {
   private int eventTime;
   private int awayHome;
   private String inPlayerName;
   private String outPlayerName;

   @Override
   public int getEventTime() {
      return eventTime;
   }

   @Override
   public String getEventTimeAsTimeRemaining() {
      return FunctionsV.timeRemainingString(eventTime);
   }


   @Override
   public AwayHome getAwayHome() {
      return AwayHome.parseInt(awayHome);
   }


   public String getInPlayerName() {
      return inPlayerName;
   }

   public String getOutPlayerName() {
      return outPlayerName;
   }

   @Override
   public String toString() {
      return "SoccerGameSubstitutionYVO [eventTime=" + eventTime
            + ", awayHome=" + awayHome + ", inPlayerName=" + inPlayerName
            + ", outPlayerName=" + outPlayerName + "]";
   }

// DO NOT EDIT ABOVE THIS LINE 

}

package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.soccer.SoccerEvent;
import com.yahoo.citizen.vdata.util.FunctionsV;

public class SoccerGameEventYVO implements SoccerEvent {
   public static final int SCORE = 1;
   public static final int YELLOW_CARD = 2;
   public static final int RED_CARD = 3;
   
   private Integer eventType; 
   private int eventTime;
   private int awayHome;
   private String playerName;
   private boolean ownGoal;
   private Integer homeScore;
   private Integer awayScore;


   public Integer getEventType() {
      return eventType;
   }

   @Override
   public int getEventTime() {
      return eventTime;
   }

   @Override
   public AwayHome getAwayHome() {
      return AwayHome.parseInt(awayHome);
   }

   public String getPlayerName() {
      return playerName;
   }

   public boolean isOwnGoal() {
      return ownGoal;
   }

   public Integer getHomeScore() {
      return homeScore;
   }

   public Integer getAwayScore() {
      return awayScore;
   }

   @Override
   public String getEventTimeAsTimeRemaining() {
      return FunctionsV.timeRemainingString(eventTime);
   }

   @Override
   public String toString() {
      return "SoccerGameEventYVO [eventType=" + eventType + ", eventTime="
            + eventTime + ", awayHome=" + awayHome + ", playerName="
            + playerName + ", ownGoal=" + ownGoal + ", homeScore=" + homeScore
            + ", awayScore=" + awayScore + "]";
   }

// DO NOT EDIT ABOVE THIS LINE 

}

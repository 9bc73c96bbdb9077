package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.AwayHome;

import java.math.BigDecimal;

public class SoccerPlayDetailYVO extends PlayDetailYVO {
   public enum PenaltyOutcome {
      Missed,
      @Deprecated Saved,
      Scored
   }

   private long playTime;
   private String awayHome;
   @SerializedName("AthleteCSNID")
   private String athleteCsnid;
   private PenaltyOutcome penaltyOutcome;


   
   public long getPlayTime() {
      return playTime;
   }
   
   @Override
   public BigDecimal getPlayTimeFrac() {
      return BigDecimal.valueOf(playTime);
   }
   @Override
   public AwayHome getAwayHome() {
      return AwayHome.parseString(awayHome);
   }
   public String getAthleteCsnid() {
      return athleteCsnid;
   }
   public PenaltyOutcome getPenaltyOutcome() {
      return penaltyOutcome;
   }

   @Override
   public String toString() {
      return "SoccerPlayDetailYVO [playTime=" + playTime + ", awayHome="
            + awayHome + ", athleteCsnid=" + athleteCsnid
            + ", penaltyOutcome=" + penaltyOutcome + ", toString()="
            + super.toString() + "]";
   }

// DO NOT EDIT ABOVE THIS LINE 
}

package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;

public class SoccerTeamStatsYVO {

// DO NOT EDIT BELOW THIS LINE

   @SerializedName("soccer.stat_category.3.stat_type.305")
   private Integer saves;

   @SerializedName("soccer.stat_category.3.stat_type.313")
   private Integer shotsOnGoal;

   @SerializedName("soccer.stat_category.3.stat_type.314")
   private String possession;

   @SerializedName("soccer.stat_category.3.stat_type.315")
   private Integer fouls;

   @SerializedName("soccer.stat_category.3.stat_type.316")
   private Integer offside;

   @SerializedName("soccer.stat_category.3.stat_type.317")
   private Integer cornerKicks;

   @SerializedName("soccer.stat_category.3.stat_type.304")
   private Integer shots;

   @SerializedName("soccer.stat_category.3.stat_type.3")
   private Integer yellowFlags;

   @SerializedName("soccer.stat_category.3.stat_type.4")
   private Integer redFlags;

   public Integer getSaves() {
      return saves;
   }
   public Integer getShotsOnGoal() {
      return shotsOnGoal;
   }
   public String getPossession() {
      return possession;
   }
   public Integer getFouls() {
      return fouls;
   }
   public Integer getOffside() {
      return offside;
   }
   public Integer getCornerKicks() {
      return cornerKicks;
   }
   public Integer getShots() {
      return shots;
   }
   public Integer getYellowFlags() {
      return yellowFlags;
   }
   public Integer getRedFlags() {
      return redFlags;
   }

   @Override
   public String toString() {
      return "GameDetailsSoccerYVO [saves=" + saves + ", shotsOnGoal="
            + shotsOnGoal + ", possession=" + possession + ", fouls=" + fouls
            + ", offside=" + offside + ", cornerKicks=" + cornerKicks
            + ", shots=" + shots + ", yellowFlags=" + yellowFlags
            + ", redFlags=" + redFlags + "]";
   }




// DO NOT EDIT ABOVE THIS LINE

}

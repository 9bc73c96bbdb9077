package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class SoccerMatchTeamStatsYVO {


   public static class SoccerMatchTeamStatsTypeAdapter extends BaseObject
   implements JsonDeserializer<SoccerMatchTeamStatsYVO>,
   JsonSerializer<SoccerMatchTeamStatsYVO> {

      @Override
      public JsonElement serialize(SoccerMatchTeamStatsYVO src, Type typeOfSrc,
            JsonSerializationContext context) {
         JsonObject obj = new JsonObject();
         obj.add(src.getTeam1YahooId(), context.serialize(src.getTeam1Stats(), SoccerTeamStatsYVO.class));
         obj.add(src.getTeam2YahooId(), context.serialize(src.getTeam2Stats(), SoccerTeamStatsYVO.class));
         return obj;
      }

      @Override
      public SoccerMatchTeamStatsYVO deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
         SoccerMatchTeamStatsYVO rVal= null;
         try {
            Iterator<Map.Entry<String, JsonElement>> i = json.getAsJsonObject().entrySet().iterator();

            Map.Entry<String, JsonElement> entryForTeam1 = i.next();
            Map.Entry<String, JsonElement> entryForTeam2 = i.next();

            SoccerMatchTeamStatsYVO yvo = new SoccerMatchTeamStatsYVO();
            yvo.setTeam1YahooId(entryForTeam1.getKey());
            yvo.setTeam1Stats(context.<SoccerTeamStatsYVO>deserialize(entryForTeam1.getValue(), SoccerTeamStatsYVO.class));

            yvo.setTeam2YahooId(entryForTeam2.getKey());
            yvo.setTeam2Stats(context.<SoccerTeamStatsYVO>deserialize(entryForTeam2.getValue(), SoccerTeamStatsYVO.class));

            rVal = yvo;

         } catch (NoSuchElementException nse) {
            SLog.v("No soccer team match stats");
         } catch (Exception e) {
            SLog.w(e);
         }
         return rVal;
      }
   }

// DO NOT EDIT ABOVE THIS LINE

   private SoccerTeamStatsYVO team1Stats;
   private SoccerTeamStatsYVO team2Stats;
   private String team1YahooId;
   private String team2YahooId;

   public SoccerTeamStatsYVO getTeam1Stats() {
      return team1Stats;
   }
   public SoccerTeamStatsYVO getTeam2Stats() {
      return team2Stats;
   }
   public void setTeam1Stats(SoccerTeamStatsYVO t1Stats) {
      team1Stats = t1Stats;
   }
   public void setTeam2Stats(SoccerTeamStatsYVO t2Stats) {
      team2Stats = t2Stats;
   }
   public String getTeam1YahooId() {
      return team1YahooId;
   }
   public void setTeam1YahooId(String team1YahooId) {
      this.team1YahooId = team1YahooId;
   }
   public String getTeam2YahooId() {
      return team2YahooId;
   }
   public void setTeam2YahooId(String team2YahooId) {
      this.team2YahooId = team2YahooId;
   }

   public SoccerTeamStatsYVO getTeamStatsByYahooId(String yahooId) {
      if (yahooId.equals(team1YahooId)) {
         return team1Stats;
      } else if (yahooId.equals(team2YahooId)) {
         return team2Stats;
      }
      return null;
   }

   @Override
   public String toString() {
      return "SoccerMatchTeamStatsYVO [team1YahooId=" + team1YahooId
            + ", team2YahooId=" + team2YahooId + ", team1Stats=" + team1Stats
            + ", team2Stats=" + team2Stats + "]";
   }

}

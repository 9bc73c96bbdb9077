/*
 * Splits a game's soccer player stats by team and by role. GsonTypeAdapter.deserialize reads the
 * AwayPlayers and HomePlayers objects and lets the Gson context turn each into a
 * SoccerGameStatMVO. It then stores each object's player list through the setters. getPlayerStats
 * picks the away or home list and sorts its entries into starters and substitutes inside a
 * SoccerGameStats. The two lists are the only state, so the setters or deserialize must run before
 * getPlayerStats.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;
import com.yahoo.citizen.vdata.data.SoccerGameStatMVO;
import com.yahoo.kiwi.collect.Lists;

import java.lang.reflect.Type;
import java.util.List;

public class SoccerBoxScore implements HasPlayerStats<SoccerBoxScore.SoccerGameStats>{
    
    private List<SoccerPlayerStat> awayStats;
    private List<SoccerPlayerStat> homeStats;
    
    @Override
    public SoccerGameStats getPlayerStats(AwayHome teamType) {
        // These are only initial sizes; the lists grow if a team has more than 11 starters or 3
        // substitutes.
        List<SoccerPlayerStat> starters = Lists.newArrayListWithCapacity(11);
        List<SoccerPlayerStat> subbedIn = Lists.newArrayListWithCapacity(3);
        
        List<SoccerPlayerStat> toUse;
        // Any value other than AWAY, null included, selects the home list.
        if (teamType == AwayHome.AWAY) {
            toUse = awayStats;
        }else {
            toUse = homeStats;
        }
        
        // The chosen list must have been set, because iterating a null list throws
        // NullPointerException. A player flagged both started and substituted in goes to starters
        // only, and one with neither flag lands in neither list.
        for(SoccerPlayerStat stat:toUse) {
            if (stat.isStarted()) {
                starters.add(stat);
            }else if (stat.isSubstitutedIn()) {
                subbedIn.add(stat);
            }
        }
        
        return new SoccerGameStats(starters, subbedIn);
    }


    public void setAwayStats(List<SoccerPlayerStat> awayStats) {
        this.awayStats = awayStats;
    }


    public void setHomeStats(List<SoccerPlayerStat> homeStats) {
        this.homeStats = homeStats;
    }
    
    public static class SoccerGameStats implements GameStats {
        
        private final List<SoccerPlayerStat> starters;
        private final List<SoccerPlayerStat> subs;
        
        public SoccerGameStats(List<SoccerPlayerStat> starters, List<SoccerPlayerStat> subs) {
            this.starters = starters;
            this.subs = subs;
        }
        
        
        public List<SoccerPlayerStat> getStarters() {
            return starters;
        }
        
        public List<SoccerPlayerStat> getSubs() {
            return subs;
        }

        @Override
        public boolean isEmpty() {
            // True only when both groups are empty, for example when the team's list held only
            // players with neither flag.
            return starters.isEmpty() && subs.isEmpty();
        }
        
    }
    
    
    public static class GsonTypeAdapter extends BaseObject implements JsonDeserializer<SoccerBoxScore>, JsonSerializer<SoccerBoxScore> {

        @Override
        public SoccerBoxScore deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject json = element.getAsJsonObject();
            // Both keys are required, and a missing one throws UnsupportedOperationException
            // rather than JsonParseException.
            if (!json.has("AwayPlayers") || !json.has("HomePlayers")) {
                throw new UnsupportedOperationException("don't know how to deserialize json playerstats for game");
            }
            JsonObject awayPlayersObj = json.get("AwayPlayers").getAsJsonObject();
            JsonObject homePlayersObj = json.get("HomePlayers").getAsJsonObject();
            SoccerGameStatMVO awayGameStat = context.deserialize(awayPlayersObj, SoccerGameStatMVO.class);
            SoccerGameStatMVO homeGameStat = context.deserialize(homePlayersObj, SoccerGameStatMVO.class);
            
            SoccerBoxScore boxScore = new SoccerBoxScore();
            boxScore.setAwayStats(awayGameStat.getPlayerStats());
            boxScore.setHomeStats(homeGameStat.getPlayerStats());
            
            return boxScore;
        }
        
        @Override
        public JsonElement serialize(SoccerBoxScore in, Type typeOfT, JsonSerializationContext ctx) {
            // Uses a fresh default Gson instead of ctx, so the tree comes from reflection over the
            // fields and carries awayStats and homeStats keys, not the AwayPlayers/HomePlayers
            // shape that deserialize reads.
            return new Gson().toJsonTree(in);
        }

    }


}

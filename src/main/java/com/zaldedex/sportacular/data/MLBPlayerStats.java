/*
 * Parses baseball player stat records from a JSON feed into flat public-field objects, one per
 * player entry. The list parsers read the array at ArrayOfPlayerStats[0].PlayerStats and convert
 * each element through toPlayerStatsForGame; the season variant reuses that parser and then
 * overrides the record type and the played flag. Which block of stats gets filled depends on the
 * "@type" value: pitching fields for PitchingStats, batting fields for BattingStats, plus a shared
 * set for both. Parse failures are logged instead of thrown, so every parser returns a non-null
 * list or object.
 */
package com.zaldedex.sportacular.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.StatsRecordType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MLBPlayerStats extends BaseObject {
	
	static public enum MLBPlayerStatsType {
		PitchingStats,
		BattingStats
	}
	
	public StatsRecordType record;
	public MLBPlayerStatsType type;
	public long gameId;
	public long playerId;
	public int jerseyNumber;
	public String position;
	public boolean injured;
    public boolean inGroup;
    public long teamId;
    public String firstName;
    public String lastName;
    public boolean played;
    public boolean started;
    public int boxOrder;
    public boolean inGame;
	
	/**
	 * Pitching-only fields; for a BattingStats record they keep the Java default 0, not the -1
	 * fallback the parser passes for missing keys.
	 */
	public int wins;
	public int losses;
	public double earnedRunAvg;
	public int saves;
	public double inningsPitched;
	public int earnedRuns;
	public int battersFaced;
	public int gamesStarted;
	public int completeGames;
	public int shutouts;
	public int pitchCount;
	
	/**
	 * Batting-only fields; they stay at 0 for PitchingStats records.
	 */
	public int atBats;
	public int rbi;
	public int doubles;
	public int triples;
	public int stolenBases;
	public int caughtStealing;
	public double battingAvg;
	

	/**
	 * Filled for both stat types.
	 */
	public int games;
	public int runs;
	public int hits;
	public int walks;
	public int strikeouts;
	public int homeruns;
	
	/**
	 * Only the first element of ArrayOfPlayerStats is read. A null object or a missing key gives
	 * an empty list; if reading an element throws, the loop stops and the entries parsed so far
	 * are returned.
	 */
	public static final List<MLBPlayerStats> toPlayerStatsListForSeason(JSONObject obj){
		List<MLBPlayerStats> out = Lists.newArrayList();
		try{
			if(obj != null && obj.has("ArrayOfPlayerStats")){
				JSONArray ja = obj.getJSONArray("ArrayOfPlayerStats").
						       getJSONObject(0).getJSONArray("PlayerStats");
				for(int i=0; i< ja.length() ; i++) {
					JSONObject jo = ja.getJSONObject(i);
					out.add(toPlayerStatsForSeason(jo));
				}
			}
		}
		catch(Exception e) { 
			AndroidLogger.getInstance(MLBPlayerStats.class).error(e);
		}			
		return out;
	}
	
	/**
	 * The game parser never returns null, so this always marks the result as a season record with
	 * played true, even for a null input that left every other field at its default.
	 */
	public static final MLBPlayerStats toPlayerStatsForSeason(JSONObject obj){
		MLBPlayerStats out = toPlayerStatsForGame(obj);
		out.record = StatsRecordType.season; 
		out.played = true;
		return out;
	}
	
	public static final List<MLBPlayerStats> toPlayerStatsListForGame(JSONObject obj){
		List<MLBPlayerStats> out = Lists.newArrayList();
		try{
			if(obj != null && obj.has("ArrayOfPlayerStats")){
				JSONArray ja = obj.getJSONArray("ArrayOfPlayerStats").
						       getJSONObject(0).getJSONArray("PlayerStats");
				for(int i=0; i<ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					out.add(toPlayerStatsForGame(jo));
				}
			}
		}
		catch(Exception e) { 
			AndroidLogger.getInstance(MLBPlayerStats.class).error(e);
		}			
		return out;
	}
	
	public static final MLBPlayerStats toPlayerStatsForGame(JSONObject obj){
		MLBPlayerStats out = new MLBPlayerStats();
		
		try{
			if(obj != null) {
        		out.type = MLBPlayerStatsType.valueOf(obj.getString("@type"));
        		out.record = StatsRecordType.game; 
        		
        		out.gameId = JSUtl.getLong(obj, "@GameID", -1L);
        		out.playerId = JSUtl.getLong(obj, "@PlayerID", -1L);
        		out.jerseyNumber = JSUtl.getInt(obj, "@JerseyNumber", -1);
        		out.position = JSUtl.getString(obj, "@Position", "");
        		out.injured= JSUtl.getBoolean(obj, "@Injured", false);
        		out.inGroup = JSUtl.getBoolean(obj, "@InGroup", false);
        		out.teamId = JSUtl.getLong(obj, "@TeamID", -1L);
        		out.firstName = JSUtl.getString(obj, "@FirstName", "");
        		out.lastName= JSUtl.getString(obj, "@LastName", "");
        		out.played = JSUtl.getBoolean(obj, "Played", false);
        		out.started = JSUtl.getBoolean(obj, "Started", false);
        		out.boxOrder = JSUtl.getInt(obj, "BoxOrder", -1);	
        		out.inGame = JSUtl.getBoolean(obj, "InGame", false);
        		
        		if(MLBPlayerStatsType.PitchingStats.equals(out.type)) {
        			out.gamesStarted = JSUtl.getInt(obj, "GamesStarted", -1);
        			out.wins = JSUtl.getInt(obj, "Wins", -1);
        			out.losses = JSUtl.getInt(obj, "Losses", -1);
        			out.saves = JSUtl.getInt(obj, "Saves", -1);
        			out.completeGames = JSUtl.getInt(obj, "CompleteGames", -1);
        			out.shutouts = JSUtl.getInt(obj, "Shutouts", -1);
        			out.earnedRunAvg = JSUtl.getDouble(obj, "EarnedRunAvg", 0.0);
        			out.battersFaced = JSUtl.getInt(obj, "BattersFaced", -1);
        			out.inningsPitched = JSUtl.getDouble(obj, "InningsPitched", 0.0);
        			out.earnedRuns = JSUtl.getInt(obj, "EarnedRuns", -1);
        			out.pitchCount = JSUtl.getInt(obj, "PitchCount", -1);
        		}
        		else if(MLBPlayerStatsType.BattingStats.equals(out.type)) {
        			out.doubles = JSUtl.getInt(obj, "Doubles", -1);
        			out.triples = JSUtl.getInt(obj, "Triples", -1);
        			out.stolenBases = JSUtl.getInt(obj, "StolenBases", -1);
        			out.caughtStealing = JSUtl.getInt(obj, "CaughtStealing", -1);
        			out.battingAvg = JSUtl.getDouble(obj, "BattingAvg", 0.0);	
        			out.atBats = JSUtl.getInt(obj, "AtBats", -1);
        			out.rbi = JSUtl.getInt(obj, "RBIs", -1);
        		}
        		
        		// Read for either type, after the type-specific block.
        		out.games = JSUtl.getInt(obj, "Games", -1);
        		out.runs = JSUtl.getInt(obj, "Runs", -1);
        		out.hits = JSUtl.getInt(obj, "Hits", -1);
        		out.walks = JSUtl.getInt(obj, "Walks", -1);
        		out.strikeouts = JSUtl.getInt(obj, "Strikeouts", -1);
        		out.homeruns = JSUtl.getInt(obj, "Homeruns", -1);
            }
		}
		catch(Exception e) { 
			AndroidLogger.getInstance(MLBPlayerStats.class).error(e);
		}			
		return out;
	}
	
}

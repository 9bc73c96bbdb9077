/*
 * Holds a lightweight snapshot of one game, made up of ids, team names and abbreviations, sport,
 * status and start time, built either from a full Game through copy or from JSON through fromJSON.
 * toJSON writes back the keys fromJSON reads, including GameStatus but not the older "status" key,
 * and stores the start time as text in a fixed pattern with a numeric zone offset. As an
 * ISimpleGame it also answers team membership and gives a short away-at-home title.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameStatusOld;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

@Deprecated
public class SimpleGame extends SportacularBaseObject implements ISimpleGame, JSONSerializable{

    private long gameId;
    private long awayTeamId;
    private long homeTeamId;
    private long awayTeamCSNID;
    private long homeTeamCSNID;
    /**
     * Newer status; fromJSON falls back to the older status field only when this key is absent.
     */
    private GameStatus gameStatus;
    private Sport sport;
    /**
     * Set only by fromJSON, and only when GameStatus is missing; copy and toJSON leave it out.
     */
    private GameStatusOld status;
    private long csnGameId;
    
    private Date startTime;
    private String awayTeam;
    private String homeTeam;
    private String homeTeamAbbrev;
    private String awayTeamAbbrev;
    
    /**
     * Copies field by field from a Game; the older status is not copied. If a getter throws, the
     * fields after it keep their defaults (0 or null) and the partly filled object is still
     * returned.
     */
    public static final SimpleGame copy(Game game){
    	SimpleGame out = new SimpleGame();
        try{
        	out.csnGameId = game.getCsnGameId();
        	
            out.gameId = game.getGameId();
            out.awayTeamId = game.getAwayTeamId();
            out.awayTeamCSNID = game.getAwayTeamCSNID();
            out.homeTeamId = game.getHomeTeamId();
            out.homeTeamCSNID = game.getHomeTeamCSNID();
            out.gameStatus = game.getGameStatus();
            out.sport = game.getSport();
            
            out.awayTeam = game.getAwayTeam();
            out.homeTeam = game.getHomeTeam();
            out.awayTeamAbbrev = game.getAwayTeamAbbrev();
            out.homeTeamAbbrev = game.getHomeTeamAbbrev();
            out.startTime = game.getStartTime();
        }
        catch(Exception e) { 
            AndroidLogger.getInstance(SimpleGame.class).error(e);
        }
        return out;
    }
    
    /**
     * Every field is assigned before the result is decided, so a false return can still leave the
     * object filled. The result is true only for a positive gameId, and a missing gameId defaults
     * to 0 and gives false. A start time string that does not fit the pattern makes parse throw,
     * which also gives false.
     */
    public boolean fromJSON(JSONObject json) {
        boolean out = false;
        try {
        	csnGameId = JSUtl.getLong(json, "CSNID", 0L);
            gameId = JSUtl.getLong(json, "gameId", 0L);
        	awayTeamId = JSUtl.getLong(json, "awayTeamId", 0L);
            homeTeamId = JSUtl.getLong(json, "homeTeamId", 0L);
            
            setAwayTeamCSNID(JSUtl.getLong(json, "AwayTeamCSNID", 0L));
            setHomeTeamCSNID(JSUtl.getLong(json, "HomeTeamCSNID", 0L));
            // A null default separates an absent key from any real status, so the older key can be
            // tried.
            gameStatus = JSUtl.getEnum(json, "GameStatus", GameStatus.class, null);
            if(gameStatus==null){
            	status = JSUtl.getEnum(json, "status", GameStatusOld.class, GameStatusOld.UNKNOWN);
            }
            sport = JSUtl.getEnum(json, "sport", Sport.class, Sport.UNK);
            awayTeam = JSUtl.getString(json, "awayTeam", "");
            homeTeam = JSUtl.getString(json, "homeTeam", "");
            awayTeamAbbrev = JSUtl.getString(json, "awayTeamAbbrev", "");
            homeTeamAbbrev = JSUtl.getString(json, "homeTeamAbbrev", "");
            // A local formatter per call, because a SimpleDateFormat keeps mutable state and is
            // not safe to share across threads.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
            // the default has to match the pattern above, zone included
            startTime = df.parse(JSUtl.getString(json, "startTime", "2000-01-01T00:00:00 +0000"));
            
            out = gameId > 0;
        }
        catch(Exception e) { 
            log().error(e);
            out = false;
        }
        return out;
    }

    /**
     * If startTime is null, format throws after every other key is written, so the object comes
     * back complete except for startTime.
     */
    public JSONObject toJSON() {
        JSONObject out = new JSONObject();
        try{
        	JSUtl.putLong(out, "CSNID", csnGameId);
            JSUtl.putLong(out, "gameId", gameId);
            JSUtl.putLong(out, "awayTeamId", awayTeamId);
            JSUtl.putLong(out, "homeTeamId", homeTeamId);
            
            JSUtl.putLong(out, "AwayTeamCSNID", awayTeamCSNID);
            JSUtl.putLong(out, "HomeTeamCSNID", homeTeamCSNID);
            JSUtl.putEnum(out, "GameStatus", gameStatus);
            JSUtl.putEnum(out, "sport", sport);
            JSUtl.putString(out, "awayTeam", awayTeam);
            JSUtl.putString(out, "homeTeam", homeTeam);
            JSUtl.putString(out, "awayTeamAbbrev", awayTeamAbbrev);
            JSUtl.putString(out, "homeTeamAbbrev", homeTeamAbbrev);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
            JSUtl.putString(out, "startTime", df.format(startTime));
        }
        catch(Exception e) { 
            log().error(e);
        }
        return out;
    }

    

    /**
     * Matches either side only when the sport's id equals sportId; a null sport throws inside the
     * try and gives false.
     */
    public boolean hasTeam(long sportId, long teamId) {
        try {
            if(sport.getSportId() == sportId) {
                return awayTeamId == teamId || homeTeamId == teamId;
            }
        } 
        catch(Exception e){ 
            log().error(e);
        }
        return false;
    }
    
    /**
     * Joins the abbreviations with " @ ", as in "AAA @ BBB"; a null abbreviation becomes the text
     * null rather than an error.
     */
    public String getAwayAtHomeTitle(){
    	String out = "";
		try{
			out = getAwayTeamAbbrev() + " @ " + getHomeTeamAbbrev();
		}
		catch(Exception e) { 
			AndroidLogger.getInstance(Game.class).error(e);
		}
		return out;
    }

	public long getGameId() {
		return gameId;
	}


	public void setGameId(long gameId) {
		this.gameId = gameId;
	}


	public long getAwayTeamId() {
		return awayTeamId;
	}


	public void setAwayTeamId(long awayTeamId) {
		this.awayTeamId = awayTeamId;
	}


	public long getHomeTeamId() {
		return homeTeamId;
	}


	public void setHomeTeamId(long homeTeamId) {
		this.homeTeamId = homeTeamId;
	}


	public GameStatus getGameStatus() {
		return gameStatus;
	}


	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}


	/**
	 * Dereferences sport without the guard hasTeam uses.
	 */
	public long getSportId() {
		return sport.getSportId();
	}
	
	public Sport getSport() {
		return sport;
	}


	public void setSport(Sport sport) {
		this.sport = sport;
	}


	public String getAwayTeam() {
		return awayTeam;
	}


	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}


	public String getHomeTeam() {
		return homeTeam;
	}


	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}


	public String getHomeTeamAbbrev() {
		return homeTeamAbbrev;
	}


	public void setHomeTeamAbbrev(String homeTeamAbbrev) {
		this.homeTeamAbbrev = homeTeamAbbrev;
	}


	public String getAwayTeamAbbrev() {
		return awayTeamAbbrev;
	}


	public void setAwayTeamAbbrev(String awayTeamAbbrev) {
		this.awayTeamAbbrev = awayTeamAbbrev;
	}


	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Returns the same Date as getStartTime; no zone conversion is done here.
	 */
	@Override
	public Date getStartTimeLocalDate() {
		return startTime;
	}


	/**
	 * Stores the Date as given, with no conversion.
	 */
	public void setStartTimeUTC(Date startTime) {
		this.startTime = startTime;
	}


	public long getCsnGameId() {
		return csnGameId;
	}

	public void setCsnGameId(long csnGameId) {
		this.csnGameId = csnGameId;
	}

	public long getAwayTeamCSNID() {
		return awayTeamCSNID;
	}

	public void setAwayTeamCSNID(long awayTeamCSNID) {
		this.awayTeamCSNID = awayTeamCSNID;
	}

	public long getHomeTeamCSNID() {
		return homeTeamCSNID;
	}

	public void setHomeTeamCSNID(long homeTeamCSNID) {
		this.homeTeamCSNID = homeTeamCSNID;
	}
	
	/**
	 * Delegates to the sport, so it needs a non-null sport.
	 */
	public String getCSNLeagueSymbol() {
		return getSport().getCSNLeagueSymbol();
        }
	
	/**
	 * Always returns null.
	 */
	public String[] getValues() {
		return null;
	}
}

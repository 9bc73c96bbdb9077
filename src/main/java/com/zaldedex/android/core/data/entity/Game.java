/*
 * Holds one game's teams, scores, standing, live state and start time, read from and written to
 * JSON under the feed's key names. fromJSON fills the fields through setters, and two of those
 * setters derive hidden state. setPeriod classifies the game status and sets the inning flags from
 * the period text. setStartTimeUTC parses the local start Date that the date-text getters and the
 * start comparator read. The transient fields are not written by toJSON and are rebuilt when
 * fromJSON runs again, while team lookups compare ids against the stored away and home ids.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Basic object for Game.
 */
public class Game extends BaseObject implements ISimpleGame, JSONSerializable {

	// default game URL, filled with the CSN game id
	private static final String DEFAULT_GAME_URL = "http://scores.example/landing/game/%d";

	private long gameId;
	private String sportID;
	/**
	 * Numeric form of the sport id, parsed alongside the sportID string; it stays -1 until
	 * fromJSON or setSportId sets it, and hasTeam and getPeriodAsNum read this value rather than
	 * the string.
	 */
	private transient long sportId = -1;
	private String homeTeam;
	private String homeTeamAbbrev;
	private String homeScore;
	private String homeWins;
	private String homeLosses;
	private String homeRank;
	private String awayTeam;
	private String awayTeamAbbrev;
	private String awayScore;
	private String awayWins;
	private String awayLosses;
	private String awayRank;
	private String period; 
	private String outs;
	private String balls;
	private String strikes;
	private String timeRemaining;
	private String timeTBD;
	private String startTimeUTC;
	private String possession;
	/**
	 * Derived from startTimeUTC by setStartTimeUTC and shifted by setTimeTBD; null when no start
	 * time was read or it failed to parse.
	 */
	private transient Date startTimeLocalDate;
	/**
	 * Derived from the period text by setGameStatus, so it stays UNKNOWN only until a period is
	 * set.
	 */
	private transient GameStatus gameStatus = GameStatus.UNKNOWN; 
	/**
	 * The three inning flags are recomputed together on each setPeriod call from the prefix of the
	 * period text.
	 */
	private transient boolean topInning = false;
	private transient boolean bottomInning = false;
	private transient boolean endInning = false;
	private String runners;
	// CSN id of the game
	private long csnGameId;
	// CSN ids of the teams
	private long awayTeamCSNID;
	private long homeTeamCSNID;

	private long homeTeamId;
	private long awayTeamId;
	/**
	 * Either the feed's gameUrl or the default URL built from the CSN game id in fromJSON.
	 */
	private String gameUrl;

	public Game() {
		super();
	}

	@Override
	public boolean fromJSON(JSONObject jobj) {
		boolean ret = false;
		try {
			// An absent SportID and a SportID of 0 both leave sportId at 0, which triggers the
			// fallback to the Sport key; the string and numeric forms are always read from the
			// same key so they stay in step.
			this.sportID = JSUtl.getString(jobj, "SportID", "0");
			this.sportId = JSUtl.getLong(jobj, "SportID", 0);
			if (sportId == 0) {  // fall back to "Sport"
                this.sportID = JSUtl.getString(jobj, "Sport", "0");
                this.sportId = JSUtl.getLong(jobj, "Sport", 0);
            }
			// The CSN id is set before gameUrl is built, because the default URL is formatted from
			// it; for example, CSN id 4512 gives a default URL ending in /game/4512.
			setCsnGameId(JSUtl.getLong(jobj, "CSNID", 0));
			
			// GameID wins; GameId is read only when GameID is absent or 0.
			setGameId(JSUtl.getLong(jobj, "GameID", 0));
			if (gameId ==0) {  // fall back to "GameId"
			    setGameId(JSUtl.getLong(jobj, "GameId", 0));
			}

			this.gameUrl = JSUtl.getString(jobj, "gameUrl", String.format(DEFAULT_GAME_URL, getCsnGameId()));
			
			setAwayTeam(JSUtl.getString(jobj, "AwayTeam", null));
			setAwayTeamAbbrev(JSUtl.getString(jobj, "AwayTeamAbbrev", null));
			setAwayTeamId(JSUtl.getLong(jobj, "AwayTeamID", 0));
			setAwayTeamCSNID(JSUtl.getLong(jobj, "AwayTeamCSNID", 0));
			
			setHomeTeamId(JSUtl.getLong(jobj, "HomeTeamID", 0));
			setHomeTeamCSNID(JSUtl.getLong(jobj, "HomeTeamCSNID", 0));
            // Optional text fields are set only when their key exists, so a missing key keeps the
            // value the field already held instead of clearing it.
            if (jobj.has("HomeTeam")) {
				setHomeTeam(jobj.getString("HomeTeam"));
			}
			if (jobj.has("HomeTeamAbbrev")) {
				setHomeTeamAbbrev(jobj.getString("HomeTeamAbbrev"));
			}
			if (jobj.has("AwayWins")) {
				setAwayWins(jobj.getString("AwayWins"));
			}
			if (jobj.has("AwayLosses")) {
				setAwayLosses(jobj.getString("AwayLosses"));
			}
			if (jobj.has("HomeWins")) {    
				setHomeWins(jobj.getString("HomeWins"));
			}
			if (jobj.has("HomeLosses")) {
				setHomeLosses(jobj.getString("HomeLosses"));
			}
			if (jobj.has("AwayRank")) {
                setAwayRank(jobj.getString("AwayRank"));
            }
			if (jobj.has("HomeRank")) {    
                setHomeRank(jobj.getString("HomeRank"));
            }
			
			// scores default to "0"
			setAwayScore(JSUtl.getString(jobj, "AwayScore",  "0"));
			// Runners below defaults to an empty string rather than null, unlike the other
			// baseball fields.
			setHomeScore(JSUtl.getString(jobj, "HomeScore",  "0"));

			// The first key present wins, in the order Period, Quarter, Inning; setPeriod also
			// sets the status and inning flags, so with none of these keys the status is left as
			// it was.
			if (jobj.has("Period")) {
				setPeriod(jobj.getString("Period"));
			} else if (jobj.has("Quarter")) {
				setPeriod(jobj.getString("Quarter"));
			} else if (jobj.has("Inning")) {
				setPeriod(jobj.getString("Inning"));
			}
			
			if (jobj.has("Outs")) {
				setOuts(jobj.getString("Outs"));
			}
			if (jobj.has("Balls")) {
				setBalls(jobj.getString("Balls"));
			}
			if (jobj.has("Strikes")) {
				setStrikes(jobj.getString("Strikes"));
			}
			setRunners(JSUtl.getString(jobj, "Runners", "")); 
	
            if (jobj.has("Possession")) {
                setPossession(jobj.getString("Possession"));
            }
            
            // Checked after Possession, so when both keys are present the Possessions value is the
            // one kept.
            if (jobj.has("Possessions")) {
                setPossession(jobj.getString("Possessions"));
            }

			
			if (jobj.has("TimeTBD")) {
				setTimeTBD(jobj.getString("TimeTBD"));
			}
			
			if (jobj.has("TimeRemaining")) {
				setTimeRemaining(jobj.getString("TimeRemaining"));
			} 
			
            // StartTimeUTC takes precedence over StartTime, and either one goes through
            // setStartTimeUTC, which also parses the local start date.
            if (jobj.has("StartTimeUTC")) {
                setStartTimeUTC(jobj.getString("StartTimeUTC"));
            } else if (jobj.has("StartTime")) {
				setStartTimeUTC(jobj.getString("StartTime"));
			}

			// Success means a positive game id was found; any exception while reading is logged
			// and yields false, with the fields read so far left set.
			if (gameId > 0)	{
				ret = true;
			}
		} catch (Exception e) {
			BaseLogger.error(Game.class, e);
		}
		return ret;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jobj = new JSONObject();
		
		try {
				
			// Only the string sportID is written; the transient sportId, status, inning flags and
			// local start date are rebuilt from SportID, Period and StartTimeUTC when fromJSON
			// reads this object back.
			jobj.put("SportID", sportID);
			JSUtl.putLong(jobj, "CSNID", csnGameId);
			// The id goes under both keys that fromJSON accepts.
			jobj.put("GameID", gameId);
			jobj.put("GameId", gameId);
			JSUtl.putLong(jobj, "AwayTeamID", awayTeamId);
			JSUtl.putLong(jobj, "AwayTeamCSNID", awayTeamCSNID);
			JSUtl.putLong(jobj, "HomeTeamID", homeTeamId);
			JSUtl.putLong(jobj, "HomeTeamCSNID", homeTeamCSNID);
			JSUtl.putString(jobj, "AwayScore", awayScore);
			JSUtl.putString(jobj, "HomeScore", homeScore);
			jobj.put("AwayTeam", awayTeam);
			jobj.put("AwayTeamAbbrev", awayTeamAbbrev);

			jobj.put("HomeTeam", homeTeam);
			jobj.put("HomeTeamAbbrev", homeTeamAbbrev);
			jobj.put("AwayWins", awayWins);
			jobj.put("AwayLosses", awayLosses);

            jobj.put("AwayRank", awayRank);
            jobj.put("HomeRank", homeRank);

			// the period is written under all of its keys
			jobj.put("Period",  period);
			jobj.put("Quarter",  period);
			jobj.put("Inning",  period);
			 
			jobj.put("Outs", outs);
			jobj.put("Balls", balls);
			jobj.put("Strikes", strikes);
			jobj.put("Runners", runners);
			jobj.put("Possession",  possession);
			jobj.put("TimeTBD",  timeTBD);
			jobj.put("TimeRemaining",  timeRemaining);
			jobj.put("StartTimeUTC", startTimeUTC);
		} catch (Exception e) {
			BaseLogger.error(Game.class, e);
		}

		return jobj;
	}
	

	
	@Override
	public String toString() {
		// Serializes the whole game to JSON text on every call.
		return toJSON().toString();
	}

	/**
	 * For logging and debugging
	 * 
	 * @return
	 */
	public String shortDesc() {
		return String.format("GameId:%s, SportId:%s, awayCsn:%s, homeCsn:%s", gameId, sportId, awayTeamCSNID, homeTeamCSNID);
	}
	
	/**
	 * Function to match team to game
	 * 
	 * @param sportId
	 * @param teamId
	 * @return
	 */
	@Override
	public boolean hasTeam(long sportId, long teamId) {
		boolean hasTeam = false;
		try {
			// Both the sport and one of the two team ids must match; isTeamInGame checks the team
			// ids alone.
			if (this.sportId == sportId) {
				if (awayTeamId == teamId || homeTeamId == teamId) {
					hasTeam = true;
				}
			}
		} catch (Exception e) {
			log().error(e);
		}
		return hasTeam;
	}
	
	/**
	 * status
	 * @return
	 */
	@Override
	public GameStatus getStatus() {
		// setStatus accepts null, so a null status is replaced with UNKNOWN here rather than
		// returned.
		if (this.gameStatus == null) {
			this.gameStatus = GameStatus.UNKNOWN;
		}
		return this.gameStatus;
	}
	
	public void setStatus(GameStatus status) {
		this.gameStatus = status;
	}
		
	/**
	 * period (quarter)
	 * 
	 * @return
	 */
	public int getPeriodAsNum() {
		return Functions.getPeriodAsNum(this.sportId, this.period);
	}

	
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		try {
	 		// A null or empty period is stored as NA, so once this method has run the period is
	 		// never null.
	 		if ((period == null)
					|| (period.length() == 0)
					) {
						this.period = "NA";
					} else {
						this.period = period;
					}
					
					// Example: "Bot 7" sets only bottomInning, "Mid 5" only endInning, and "Final"
					// leaves all three false.
					this.endInning = (this.period.startsWith("Mid")
							|| this.period.startsWith("End"));
					this.topInning = this.period.startsWith("Top");
					this.bottomInning = this.period.startsWith("Bot");
					// The status is classified from the stored period, so a null or empty one
					// reads as the "NA" substitute.
					setGameStatus(this.period);
		} catch (Exception e) {
			log().error(e);
		}
	}
	
	private void setGameStatus(String period) {
		try {
		
		// The checks run in order, so text containing both Final and Postponed is NOGAME; "0" or
		// "NA" is PREGAME, "Final/OT" is POSTGAME, and unmatched text such as "Top 3" or "Q2"
		// counts as INGAME.
		if (period.contentEquals("0")
				|| period.contentEquals("NA")
				|| period.contentEquals("End NA")) {
			this.gameStatus = GameStatus.PREGAME;
		} else if ( (period.contains("Cancelled")
				|| period.contains("Postponed"))
				|| period.contains("Delayed")
				|| period.contains("Suspended")) {
			this.gameStatus = GameStatus.NOGAME;	
		} else if (period.contains("Final")) {
			this.gameStatus = GameStatus.POSTGAME;	
		} else {
			this.gameStatus = GameStatus.INGAME;
		}
		} catch (Exception e) {
			// A failure while classifying marks the game NOGAME instead of keeping the earlier
			// status.
			log().error(e);
			this.gameStatus = GameStatus.NOGAME;
		}
	}

	public String getStartDateText() {   // mmddyy
		// Each date-text getter returns N/A when no local start date is set or when formatting
		// throws.
		String text = "N/A";
				
		try {
			if (this.startTimeLocalDate != null) {
				text = DateUtil.toString_mddyy(this.startTimeLocalDate);
				}
		} catch (Exception e) {
			log().error(e);
			}
		return text;
	}
	
	public String getStartDateMDDText() {
		String text = "N/A";
				
		try {
			if (this.startTimeLocalDate != null) {
				text = DateUtil.toString_mdd(this.startTimeLocalDate);
				}
		} catch (Exception e) {
			log().error(e);
		}

		return text;
	}
	
	public String getStartTimeOnlyText() {
		String text = "N/A";
		try {
			if (this.startTimeLocalDate != null) {
				text = DateUtil.toString_hmma(this.startTimeLocalDate);
				}
		} catch (Exception e) {
			log().error(e);
		}
		return text;
	}
	
	
	public String getStartTimeText() { 
		String text = "N/A";
				
		try {
			if (this.startTimeLocalDate != null) {	 // date set from StartTimeUTC
				// A TBD game goes through the date-and-TBD formatter instead of the date-and-time
				// one.
				if (this.isTimeTBD() == true) {
					text = DateUtil.toString_MddTBD(this.startTimeLocalDate);
				} else 
					text =	DateUtil.toString_mddhmma(this.startTimeLocalDate);
				}
		} catch (Exception e) {
			log().error(e);
		}
		return text;
		
		
	}

	@Override
	public String getStartTimeUTC() {
		return startTimeUTC;
	}

	/**
	 * Saves the UTC start time and derives the local start date from it.
	 * 
	 * @param utcDate
	 */
	private void setStartTimeUTC(String utcDate) {  
		try {
			// The UTC text is kept even when parsing fails, so toJSON still writes it while the
			// date getters fall back to N/A.
			startTimeUTC = utcDate;  //save Start Time as UTC
			this.startTimeLocalDate = DateUtil.toDateFromUTCString(utcDate);
		} catch (ParseException e) {
			this.startTimeLocalDate = null;
		}
	}

	
	/**
	 * TBD as String
	 * 
	 * @return
	 */
	public String getTimeTBD() {
		return timeTBD;
	}

	/**
	 * TBD as boolean
	 * 
	 * @return
	 */
	public boolean isTimeTBD() {
		// Boolean.parseBoolean ignores case and gives false for null or any text other than true.
		return (Boolean.parseBoolean(timeTBD));
	}

	private void setTimeTBD(String timeTBD) {
		this.timeTBD = timeTBD;
		if (isTimeTBD()) {   // if true, we need to do the date conversion here
    		// move the start by the local zone offset, then ahead by 23:59
    		Calendar now = DateUtil.getLocalCal();
    		long diff =now.getTimeZone().getOffset(now.getTimeInMillis());
            
            // Loading the date into a GMT calendar keeps the hour and minute arithmetic below in
            // UTC.
            Calendar cal = DateUtil.getGMTCal();
            cal.setTime(startTimeLocalDate);
            Functions.logCalendarTime("gmtCalendar=", cal);
            
            long newTime = cal.getTimeInMillis() - diff;
            cal.setTimeInMillis(newTime);
            cal.add(Calendar.HOUR_OF_DAY, 23);
            cal.add(Calendar.MINUTE, 59);
            Functions.logCalendarTime("gmtCalendar + offset + 23:59=", cal);
            // The shifted value replaces the local start date that the date-text getters and the
            // start comparator read.
            startTimeLocalDate = cal.getTime();

    		
        }
        
	}

	/**
	 * 
	 * @param awayHome
	 * @return
	 */
	public String getTeamName(AwayHome awayHome) {
		// Any AwayHome value other than AWAY selects the home field; the abbreviation getter below
		// follows the same rule.
		return (awayHome.equals(AwayHome.AWAY) ? this.awayTeam : this.homeTeam);
	}

	
	/**
	 * 
	 * @param awayHome
	 * @return
	 */
	public String getTeamNameAbbrev(AwayHome awayHome) {
		return (awayHome.equals(AwayHome.AWAY) ? this.awayTeamAbbrev : this.homeTeamAbbrev);
	}


	public String getTeamName(long TeamId) {
		// Any id that is not the away team's, including one matching neither team, returns the
		// home team's name; isAwayOrHome tells these cases apart.
		return (TeamId == awayTeamId ? awayTeam : homeTeam);
	}

	public String getTeamNameAbbrev(long TeamId) {
		return (TeamId == awayTeamId ? awayTeamAbbrev : homeTeamAbbrev);
	}

	
//----------------------------------------------------------------------------------	
//
//  Standard BaseObject Template methods (including getter/setters)
	
	public HashMap<String, String> childClassesAndElementNames() {
		// No child elements, sub types or value array are defined for a game, so these BaseObject
		// methods return null or false.
		return null;
	}

	public boolean createSubType(String subTypeName, String elementName) {
		return false;
	}

	public String[] getValues() {
		return null;
	}

	
//--------------------------------------------------------------------------------- 
// get/set section  
    
    public void setSportId(long sportId) {
		this.sportId = sportId;
	}
	
	@Override
	public long getSportId() {
		return sportId;
	}



	@Override
	public long getGameId() {
		return gameId;
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}
	
	
	@Override
	public String getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(String awayTeam) {
		this.awayTeam = awayTeam;
	}


	@Override
	public String getAwayTeamAbbrev() {
		return awayTeamAbbrev;
	}

	public void setAwayTeamAbbrev(String awayTeamAbbrev) {
		this.awayTeamAbbrev = awayTeamAbbrev;
	}


	@Override
	public String getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}


	@Override
	public String getHomeTeamAbbrev() {
		return homeTeamAbbrev;
	}

	public void setHomeTeamAbbrev(String homeTeamAbbrev) {
		this.homeTeamAbbrev = homeTeamAbbrev;
	}

	public String getAwayWins(){
        return awayWins;
    }
 
    public void setAwayWins(String awayWins){
        this.awayWins = awayWins;
    }
   
    public String getAwayLosses(){
        return awayLosses;
    }
 
    public void setAwayLosses(String awayLosses){
        this.awayLosses = awayLosses;
    }

    public String getHomeWins(){
        return homeWins;
    }
 
    public void setHomeWins(String homeWins){
        this.homeWins = homeWins;
    }
   
    public String getHomeLosses(){
        return homeLosses;
    }
 
    public void setHomeLosses(String homeLosses){
        this.homeLosses = homeLosses;
    }
    
    public String getAwayRank(){
        return awayRank;
    }
 
    public void setAwayRank(String awayRank){
        this.awayRank = awayRank;
    }
   
    public String getHomeRank(){
        return homeRank;
    }
 
    public void setHomeRank(String homeRank){
        this.homeRank = homeRank;
    }
	
	public String getAwayScore() {
		return awayScore;
	}

	/**
	 * @return the awayScore
	 */
	public short getAwayScoreAsNumber() {
		return Functions.parseShort(awayScore);
	}
	
	public void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}


	public String getHomeScore() {
		return homeScore;
	}

	/**
	 * @return the homeScore
	 */
	public short getHomeScoreAsNumber() {
		return Functions.parseShort(homeScore);
	}
	
	public void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}
	
	public String getOuts() {
		return this.outs;
	}
	
	public short getOutsAsNumber() {
		return Functions.parseShort(outs);
	}
	
	/**
	 * Baseball - Outs
	 * @param outs
	 */
	public void setOuts(String outs) {
		this.outs = outs;
	} 
	
    public String getBalls() {
        return this.balls;
    }
    
	public short getBallsAsNumber() {
		return Functions.parseShort(balls);
	}
    
    /**
     * Baseball - Balls
     * @param balls
     */
    public void setBalls(String balls) {
        this.balls = balls;
    } 
    
    public String getStrikes() {
        return this.strikes;
    }
    
	public short getStrikesAsNumber() {
		return Functions.parseShort(strikes);
	}
    
    /**
     * Baseball - strikes
     * @param strikes
     */
    public void setStrikes(String strikes) {
        this.strikes = strikes;
    } 

    /**
     * Runners in Baseball
     * @return
     */
    public String getRunners() {
		return runners;
	}

	public void setRunners(String runners) {
		this.runners = runners;
	}

    public String getTimeRemainingPretty() {
		String ret = "";
		int min;
		int sec;
		try {
            // A finished game shows FINAL instead of a clock; otherwise the seconds left are split
            // into minutes and zero-padded seconds, so 125 gives 2:05 and 59 gives 0:59.
            if (GameStatus.POSTGAME == getStatus()) {
                ret = "FINAL";
            } else {
                int timeRemaining = getTimeRemainingAsNumber();
                min = timeRemaining / 60;
                sec = timeRemaining % 60;
                ret = String.format("%d:%02d", min, sec);
			}
		} catch (Exception e) {
			this.log().error(e);
		}
		return ret;
	}
	
	public String getTimeRemaining() {
		return timeRemaining;
	}
	
	/**
	 * @return the timeRemaining
	 */
	public int getTimeRemainingAsNumber() {
		return Functions.parseInt(timeRemaining);
	}

	public void setTimeRemaining(String timeRemaining) {
		this.timeRemaining = timeRemaining;
	}

	public boolean isHomeTeamInPossession() {
		// Possession is compared ignoring case, so h and H both mean home; a null possession gives
		// false for both sides.
		return isPossessionSet() && this.possession.equalsIgnoreCase("H");
	}
	
	public boolean isAwayTeamInPossession() {
		return isPossessionSet() && this.possession.equalsIgnoreCase("A");
	}
	
	public boolean isPossessionSet() {
		return possession != null;
	}
	
	public String getPossession() {
		return this.possession;
	}
	public void setPossession(String possession) {
		this.possession = possession;
	}
	
	public boolean isTopInning() {
		return this.topInning;
	}
	
	public boolean isEndInning() {
		return this.endInning;
	}

	public boolean isBottomInning() {
		return this.bottomInning;
	}

	@Override
	public Date getStartTimeLocalDate() {
		return startTimeLocalDate;
	}

	
	/**
	 * Return the UI Title
	 * 
	 * @return
	 */
	@Override
	public String getAwayAtHomeTitle() {
		String title = "";
		try {
			title = getAwayTeamAbbrev() + " @ " + getHomeTeamAbbrev();
		} catch (Exception e) {
			BaseLogger.error(Game.class, e);
		}
		return title;
	}
	
	
	/**
	 * Return the UI Title
	 * 
	 * @return
	 */
	public String getAwayAtHomeTitleLong() {
		String title = "";
		try {
			title = getAwayTeam() + " @ " + getHomeTeam();
		} catch (Exception e) {
			BaseLogger.error(Game.class, e);
		}
		return title;
	}

	
	public static class GameIdComparator implements Comparator<Game>{
	    @Override
	    public int compare(Game lhs, Game rhs) {
	        // Ids are compared rather than subtracted, so large ids cannot overflow the result;
	        // the order is ascending.
	        long id1 = lhs.getGameId();
	        long id2 = rhs.getGameId();
	        return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
	    }
	}

	
	public static class GameStartComparator implements Comparator<Game>{
	    @Override
	    public int compare(Game lhs, Game rhs) {
	        // Both games must have a start date; the order is earliest start first.
	        long lhsTime = lhs.getStartTimeLocalDate().getTime();
	        long rhsTime = rhs.getStartTimeLocalDate().getTime();
	        // compare without casting the difference, which overflows an int
	        return (lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1));
	    }
	}
	
	/**
	 * Test to see input team Id is this game
	 * 
	 * @param teamId
	 * @return
	 */
	public boolean isTeamInGame(long teamId) {
		// The sport is not checked here, unlike hasTeam.
		return (teamId == awayTeamId || teamId == homeTeamId);
	}

	
	/**
	 * Test to set AwayHome value for specifc team
	 * 
	 * @param teamId
	 * @return
	 */
	public AwayHome isAwayOrHome(long teamId) {
		// Returns null for an id belonging to neither team; AWAY is tested first, so it wins when
		// both team ids are equal.
		return (teamId == awayTeamId
				? AwayHome.AWAY 
				: teamId == homeTeamId 
				? AwayHome.HOME
				: null);
	}


	/**
	 * Return the game URL
	 * 
	 * @return
	 */
	public String getGameUrl() {
		return gameUrl ;
	}


	@Override
	public long getAwayTeamId() {
		return awayTeamId;
	}

	public void setAwayTeamId(long awayTeamId) {
		this.awayTeamId = awayTeamId;
	}


	@Override
	public long getHomeTeamId() {
		return homeTeamId;
	}

	public void setHomeTeamId(long homeTeamId) {
		this.homeTeamId = homeTeamId;
	}

	@Override
	public long getCsnGameId() {
		return csnGameId;
	}

	public void setCsnGameId(long csnGameId) {
		this.csnGameId = csnGameId;
	}

		
	@Override
	public long getAwayTeamCSNID() {
		return awayTeamCSNID;
	}
	
	public void setAwayTeamCSNID(long awayTeamCSNID) {
		this.awayTeamCSNID = awayTeamCSNID;
	}

	@Override
	public long getHomeTeamCSNID() {
		return homeTeamCSNID;
	}
	public void setHomeTeamCSNID(long homeTeamCSNID) {
		this.homeTeamCSNID = homeTeamCSNID;
	}

	public boolean isInOvertime() {
		// The period is null only before any setPeriod call, since setPeriod stores NA in place of
		// null.
		return this.period != null && this.period.startsWith("OT");
	}


}

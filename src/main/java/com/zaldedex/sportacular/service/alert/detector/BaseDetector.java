/*
 * Decides whether the change between two snapshots of a game should raise an alert. detect casts
 * both snapshots to Game only when the setting's scope is GAME or TEAM, then dispatches on the
 * setting's alert type to a protected check that compares the previous and the current game. Any
 * other scope or type yields false, and an exception thrown by a check is logged and also yields
 * false. Most checks compare period numbers from SportUtl, and several reuse detectPeriodChange.
 * Subclasses can override detect or the individual checks.
 */
package com.zaldedex.sportacular.service.alert.detector;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.zaldedex.sportacular.data.alert.AlertSetting;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import org.json.JSONObject;

public class BaseDetector extends SportacularBaseObject implements Detector {

    @Override
    public boolean detect(AlertSetting setting, Sport sport, JSONObject out, Object objPre, Object objCur) {

        // result stays false unless a matching case assigns it, so unknown scopes and types report
        // no alert.
        boolean result = false;
        
        try {
        	switch (setting.getScope()) {
	            case GAME:
	            case TEAM:
	                    // If the snapshots are not Game objects, the ClassCastException is caught
	                    // below and logged, and detect returns false.
	                    Game gamePre = (Game) objPre;
	                    Game gameCur = (Game) objCur;

	                    // Paired labels such as GAME_START and MATCH_START share one check; the
	                    // out object is passed along, but none of the checks here write to it.
	                    switch (setting.getType()) {
		                    case GAME_START:
		                    case MATCH_START:
		                    	result = detectGameStart(setting, out, gamePre, gameCur);
		                    	break;
		                    case GAME_END:
		                    case MATCH_END:
		                    	result = detectGameEnd(setting, out, gamePre, gameCur);
		                    	break;
		                    case GAME_SCORECHANGE:
		                    case ALL_GOALS:
		                    	result = detectGameScoreChange(setting, out, gamePre, gameCur);
		                    	break;
	                    case GAME_PERIOD_CHANGE:
	                    	result = detectPeriodChange(setting, out, gamePre, gameCur);
	                    	break;
	                    case GAME_INNING_CHANGE:
	                    	result = detectInningChange(setting, out, gamePre, gameCur);
	                    	break;
	                    case GAME_QUARTER_CHANGE:
	                    	result = detectQuarterChange(setting, out, gamePre, gameCur);
	                    	break;
	                    case GAME_HALF_CHANGE:
	                    case MATCH_HALF_TIME:
	                    	result = detectHalfChange(setting, out, gamePre, gameCur);
	                    	break;
	                    case GAME_ENTER_OVERTIME:
	                    	result = detectOvertime(setting, out, gamePre, gameCur);
	                    	break;
	                    case GAME_EVERY_3_INNINGS:
	                    	result = detectEvery3InningsChange(setting, out, gamePre, gameCur);
	                    	break;
	                    case EXTRA_INNINGS:
	                    	result = detectExtraInnings(setting, out, gamePre, gameCur);
	                    	break;
	                    default:
	                    	break;
	           			}
	                    break;
	            default:
	                    break;
            }
        } catch (Exception e) {
        	log().error(e);
        }
        
        return result;
    }

    
    /*
     * implementations of alert-type specific detection code follows.  The framework has an enum
     * called 'AlertType' which is used to key into dynamic dispatch that directs an incoming update
     * (i.e. new Game info) to a method here that checks if a certain condition has been met (i.e. game start)
     * to see if this "event" should cause an alert to be sent down to the client.  Adding a new type of
     * alert is just a matter of doing something in here.
     */
    
    protected boolean detectGameStart(AlertSetting setting, JSONObject out, Game gamePre, Game gameCur) throws Exception {
    	log().verbose("ALERT: detecting gameStart: %s %s, %s -> %s", setting.getSport().name(), gameCur.getAwayAtHomeTitle(), gamePre.getStatus(), gameCur.getStatus());
    	// Only the update that crosses from pre-game to in-game counts; two in-game snapshots in a
    	// row give false.
    	if (gamePre.getStatus().isPreGame() && gameCur.getStatus().isInGame())
        	return true;
    	return false;
    }

    protected boolean detectGameEnd(AlertSetting setting, JSONObject out, Game gamePre, Game gameCur) throws Exception {
    	log().verbose("ALERT: detecting gameEnd: %s %s, %s -> %s", setting.getSport().name(), gameCur.getAwayAtHomeTitle(), gamePre.getStatus(), gameCur.getStatus());
        // Only a direct in-game to post-game transition counts, so a jump from pre-game straight
        // to post-game is not reported.
        if (gamePre.getStatus().isInGame() && gameCur.getStatus().isPostGame())
            return true;
        return false;
    }   

    protected boolean detectGameScoreChange(AlertSetting setting, JSONObject out, Game gamePre, Game gameCur) throws Exception {
    	log().verbose("ALERT: detecting scoreChange: %s %s, %s:%s -> %s:%s", setting.getSport().name(), gameCur.getAwayAtHomeTitle(), gamePre.getAwayScore(), gamePre.getHomeScore(), gameCur.getAwayScore(), gameCur.getHomeScore());
        // A change in either team's score counts, whether it goes up or down.
        if (scoreChanged(gamePre, gameCur)) {
            return true;
        }
        
        return false;
    }   
    
    protected boolean scoreChanged(Game gamePre, Game gameCur) {
        try {
            // If either score getter throws, the error is logged and false is returned, so a bad
            // score reads as no change.
            if (gamePre.getAwayScoreAsNumber() != gameCur.getAwayScoreAsNumber() ||
                gamePre.getHomeScoreAsNumber() != gameCur.getHomeScoreAsNumber()) 
                return true;
        } catch (Exception e) {
        	log().error(e);
        }
        return false;
    }
    
    private boolean detectExtraInnings(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	log().verbose("ALERT: detecting extra innings: %s, %s -> %s", g2.getAwayAtHomeTitle(), g1.getPeriod(), g2.getPeriod());
    	// Example: period 9 to 10 gives true, 10 to 11 gives true, 10 to 10 gives false, and 8 to
    	// 9 gives false because 9 is not above 9.
    	if (SportUtl.getPeriodAsNumber(g1) == SportUtl.getPeriodAsNumber(g2))
    		return false; // no change
     
    	// baseball
    	return SportUtl.getPeriodAsNumber(g2) > 9;
	}
    
    protected boolean detectOvertime(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	log().verbose("ALERT: detecting overtime: %s, %s -> %s", g2.getAwayAtHomeTitle(), g1.getStatus(), g2.getStatus());
    	// All three must hold: current status in game, period number changed, and current game in
    	// overtime; the period check runs only when the status check passes.
    	return g2.getStatus().isInGame() && detectPeriodChange(setting, extras, g1, g2) && g2.isInOvertime();
	}
    
    protected boolean detectPeriodChange(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	log().verbose("ALERT: detecting period change: %s, %s -> %s", g2.getAwayAtHomeTitle(), SportUtl.getPeriodAsNumber(g1), SportUtl.getPeriodAsNumber(g2));
    	// True on any difference, including a decrease in the period number.
    	return SportUtl.getPeriodAsNumber(g1) != SportUtl.getPeriodAsNumber(g2);
    }
    
    protected boolean detectInningChange(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	log().verbose("ALERT: detecting inning change: %s, %s -> %s", g2.getAwayAtHomeTitle(), SportUtl.getPeriodAsNumber(g1), SportUtl.getPeriodAsNumber(g2));
    	return detectPeriodChange(setting, extras, g1, g2);
    }
    
    protected boolean detectEvery3InningsChange(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	log().verbose("ALERT: detecting 3-inning change: %s, %s -> %s", g2.getAwayAtHomeTitle(), SportUtl.getPeriodAsNumber(g1), SportUtl.getPeriodAsNumber(g2));
    	// Example: period 5 to 6 gives true, 6 to 6 gives false because nothing changed, and 6 to
    	// 7 gives false because 7 is not a multiple of 3.
    	return SportUtl.getPeriodAsNumber(g2) % 3 == 0 && SportUtl.getPeriodAsNumber(g1) != SportUtl.getPeriodAsNumber(g2);
    }
    
    protected boolean detectHalfChange(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	log().verbose("ALERT: detecting half change: %s, %s -> %s", g2.getAwayAtHomeTitle(), g1.getStatus(), g2.getStatus());
    	// The decision rests only on period numbers, so any period change counts, not only the
    	// change at the half.
    	return detectPeriodChange(setting, extras, g1, g2);
    }
    
    protected boolean detectQuarterChange(AlertSetting setting, JSONObject extras, Game g1, Game g2) {
    	// Any period change qualifies; nothing here checks that the sport uses quarters.
    	return detectPeriodChange(setting, extras, g1, g2);
    }
}

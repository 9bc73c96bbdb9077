/*
 * Immutable record of one alert about a game: scope, server alert type, message, time stamp,
 * optional game state, and a primary id derived from the game id by NotifRenderManager. The
 * shorter constructors chain down to the full one. The game must not be null, because every
 * constructor reaches game.getGameId().
 */
package com.zaldedex.sportacular.data.alert;

import com.zaldedex.sportacular.service.alert.NotifRenderManager;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.GameStateMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public class GameAlertEvent {

	private final AlertScope mScope;
	private final AlertTypeServer mType;
	private final String mMessage;
	private final GameMVO mGame;
	private final long mTimeStamp;
	private final int mPrimaryId;
    private final GameStateMVO mGameState;
    
    public GameAlertEvent(AlertScope scope, AlertTypeServer type, String message, GameMVO game, long timeStamp, GameStateMVO gameState) {
		mScope = scope;
		mType = type;
		mMessage = message;
		mGame = game;
		mTimeStamp = timeStamp;
		mGameState = gameState;
        // Computed once here, so getPrimaryId returns the same value for the life of the event.
        mPrimaryId = NotifRenderManager.getPrimaryId(game.getGameId());

        if(SLog.isDebug()){
            SLog.v("gameId: %s, primaryId: %s", game.getGameId(), mPrimaryId);
        }
    }

    /**
     * For an alert found by polling, which carries no game state.
     */
    public GameAlertEvent(AlertScope scope, AlertTypeServer type, GameMVO game) {
        this(scope, type, game, null);
    }

    public GameAlertEvent(AlertScope scope, AlertTypeServer type, GameMVO game, GameStateMVO gameState) {
        // Fills in an empty message and the current time in milliseconds as the time stamp.
        this(scope, type, "", game, System.currentTimeMillis(), gameState);
    }

	public Sport getSport() {
		return mGame.getSport();
	}

	public GameMVO getGame() {
		return mGame;
	}
	
	public AlertScope getScope() {
		return mScope;
	}

	public AlertTypeServer getType() {
		return mType;
	}

	public String getMessage() {
		return mMessage;
	}

	public int getPrimaryId() {
		return mPrimaryId;
	}

	public long getTimeStamp() {
		return mTimeStamp;
	}
	
	public GameStateMVO getGameState() {
        return mGameState;
    }
	
	/**
	 * True only when a game state was given and it reports itself valid; the polling constructor
	 * passes null, so such events give false.
	 */
	public boolean shouldUseGameStateMvo() {
        GameStateMVO gameStateMvo = getGameState();
        return (gameStateMvo != null && gameStateMvo.isValid());
    }
}

/*
 * Carries the state behind a scores view. The default date and week are fixed when the object is
 * built from a SportVals. The context type, context value, conference key and value, and the today
 * flag are set afterwards through setters.
 */
package com.zaldedex.sportacular.sportcfg;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.sportacular.data.ScoresContextType;
import com.zaldedex.sportacular.data.SportVals;

import java.util.Date;

/**
 * Holds the default gameDate/gameWeek taken from SportVals and the context
 * they were computed in.
 */
public class ScoresContext extends BaseObject {
	private final Date gameDate;
	private final int gameWeek;
	private ScoresContextType type;
	private boolean todaysContext;
	private String contextVal;
	private String confKey;
	private long confVal;

	/**
	 * Date and week are read from vals only once, so later changes to vals' week do not reach this
	 * object; the Date reference is kept as returned.
	 */
	public ScoresContext(SportVals vals) {
		gameDate = vals.getGameDate();
		gameWeek = vals.getWeek();
	}

	public ScoresContextType getType() {
		return type;
	}

	public void setType(ScoresContextType type) {
		this.type = type;
	}

	public String getContextVal() {
		return contextVal;
	}

	/**
	 * Stores the value that getContextVal returns.
	 */
	public void setDateVal(String contextVal) {
		this.contextVal = contextVal;
	}

	public boolean isTodaysContext() {
		// TODO how do we determine this??
		return true;
	}

	public void setTodaysContext(boolean todaysContext) {
		this.todaysContext = todaysContext;
	}

	public String getConfKey() {
		return confKey;
	}

	public void setConfKey(String confKey) {
		this.confKey = confKey;
	}

	/**
	 * Returns 0 until setConfVal has run, just as getConfKey and getType return null until their
	 * setters run.
	 */
	public long getConfVal() {
		return confVal;
	}

	public void setConfVal(long confVal) {
		this.confVal = confVal;
	}

	public Date getDefaultGameDate() {
		return gameDate;
	}

	public int getDefaultWeek() {
		return gameWeek;
	}
}

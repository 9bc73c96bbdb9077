/*
 * Holds the application reference and offers schedule lookups by sport id or team id, over a
 * single date or a date range, each returning ScheduledGame entries. As shown, every find method
 * returns Collections.emptyList() whatever its arguments, and that list is immutable, so callers
 * must copy it before adding. refresh and refreshAsync return without doing anything.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.data.JSONSerializable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GameScheduleManager extends BaseObject
{
	private CSApplicationBase app;
	
	public GameScheduleManager(CSApplicationBase app)
	{
		this.app = app;
	}
	public void refreshAsync()
	{
	}
	public void refresh()
	{
	}
	public List<ScheduledGame> findGamesBySportIdAndDate(long sportId, Date dateStart)
	{
		return Collections.emptyList();
	}
	public List<ScheduledGame> findGamesBySportIdAndDaterange(long sportId, Date dateStart, Date dateEnd)
	{
		return Collections.emptyList();
	}
	public List<ScheduledGame> findGamesByTeamIdAndDate(long teamCSNID, Date dateStart)
	{
		return Collections.emptyList();
	}
	public List<ScheduledGame> findGamesByTeamIdAndDaterange(long teamCSNID, Date dateStart, Date dateEnd)
	{
		return Collections.emptyList();
	}
	/**
	 * Value holder for one game's start time and its home and away team ids, reachable only
	 * through protected accessors. Its fromJSON reports false and toJSON returns null, so it does
	 * not pass through JSON.
	 */
	public static class ScheduledGame implements JSONSerializable
	{
		private Date start;
		private long homeTeamCSNID;
		private long awayTeamCSNID;
		
		public boolean fromJSON(JSONObject obj)
		{
			return false;
		}

		public JSONObject toJSON()
		{
			return null;
		}

		protected Date getStart()
		{
			return start;
		}
		protected void setStart(Date start)
		{
			this.start = start;
		}
		protected long getAwayTeamCSNID()
		{
			return awayTeamCSNID;
		}
		protected void setAwayTeamCSNID(long awayTeamCSNID)
		{
			this.awayTeamCSNID = awayTeamCSNID;
		}
		protected long getHomeTeamCSNID()
		{
			return homeTeamCSNID;
		}
		protected void setHomeTeamCSNID(long homeTeamCSNID)
		{
			this.homeTeamCSNID = homeTeamCSNID;
		}		
	}
}

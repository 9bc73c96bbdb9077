/*
 * Holds the scores for one period of a game, kept as strings and read from JSON keys prefixed with
 * "@". The setters are private, so only fromJSON fills the fields.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePeriod implements JSONSerializable
{
	private String period;
	private String awayScore;
	private String homeScore;
	private String played;

	public GamePeriod()
	{
	}

	@Override
	public boolean fromJSON(final JSONObject jso)
	{
		try
		{
			// Period and both scores default to "" when their keys are missing.
			setPeriod(JSUtl.getString(jso, "@Period", ""));
			setAwayScore(JSUtl.getString(jso, "@AwayScore", ""));
			setHomeScore(JSUtl.getString(jso, "@HomeScore", ""));
			// Unlike the other fields, "@Played" defaults to null, so getPlayed can return null.
			setPlayed(JSUtl.getString(jso, "@Played", null));
			return true;
		}
		catch (final Exception e)
		{
			// The error is logged and false is returned; fields set before the failure keep their
			// values.
			BaseLogger.error(GamePeriod.class, e);
			return false;
		}
	}

	@Override
	public JSONObject toJSON()
	{
		try
		{
			final JSONObject jso = new JSONObject();
			JSUtl.putString(jso, "@Period", this.period);
			JSUtl.putString(jso, "@AwayScore", this.awayScore);
			JSUtl.putString(jso, "@HomeScore", this.homeScore);
			JSUtl.putString(jso, "@Played", this.played);
			return jso;
		}
		catch (final Exception e)
		{
			BaseLogger.error(GamePeriod.class, e);
		}
		// Returns an empty object if building the JSON fails, so toString then gives "{}".
		return new JSONObject();
	}

	@Override
	public String toString()
	{
		return toJSON().toString();
	}

	public String getPeriod()
	{
		return this.period;
	}

	public short getPeriodAsNumber()
	{
		// The period string is parsed through Functions.parseShort, so the result depends on how
		// it handles text that is not a number.
		return Functions.parseShort(this.period);
	}

	private void setPeriod(final String period)
	{
		this.period = period;
	}

	public String getAwayScore()
	{
		return this.awayScore;
	}

	private void setAwayScore(final String awayScore)
	{
		this.awayScore = awayScore;
	}

	public String getHomeScore()
	{
		return this.homeScore;
	}

	private void setHomeScore(final String homeScore)
	{
		this.homeScore = homeScore;
	}

	public String getPlayed()
	{
		return this.played;
	}

	private void setPlayed(final String played)
	{
		this.played = played;
	}

	public String[] getValues()
	{
		return null;
	}
}

/*
 * Holds one play of a game, read from a JSON object and written back to one. fromJSON accepts each
 * score and the scoring flag under either a plain key or an '@'-prefixed key, and succeeds only
 * when a non-empty details text was read. toJSON writes every field under the plain keys only. In
 * both directions an exception is logged: reading then returns false and writing returns an empty
 * object. periodString is the only field with a setter, so it can be replaced after parsing.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import org.json.JSONObject;

/**
 * Business entity class to represent the details of a "play" within a game
 * 
 */
public class PlayDetails extends BaseObject implements JSONSerializable
{
	private String details;
	private String type;
	private Boolean summary;
	private Boolean scoringPlay;
	private String periodString;
	private AwayHome awayHome;
	private Integer awayScore;
	private Integer homeScore;
	private Long playTime;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean fromJSON(JSONObject json)
	{
		boolean hasValues = false;

		try
		{
			details = JSUtl.getString(json, "Details", "");
			type = JSUtl.getString(json, "@type", null);

			summary = JSUtl.getBoolean(json, "Summary", false);

			// Either key being true marks the play as scoring, and a missing key counts as false,
			// so the flag is never null after parsing.
			scoringPlay = JSUtl.getBoolean(json, "ScoringPlay", false)
				|| JSUtl.getBoolean(json, "@ScoringPlay", false);

			// the type can also mark a play as a scoring play
			if ("ScoringPlayDetail".equals(type))
			{
				scoringPlay = true;
			}

			periodString = JSUtl.getString(json, "period", null);

			// A missing AwayHome key is passed to AwayHome.parseInt as 0.
			awayHome = AwayHome.parseInt(JSUtl.getInteger(json, "AwayHome", 0));

			// The plain key wins. The '@' key is read only when the plain one is absent, so a play
			// that carries both keys takes the plain value.
			awayScore = JSUtl.getInteger(json, "AwayScore", null);
			if (awayScore == null)
			{
				awayScore = JSUtl.getInteger(json, "@AwayScore", null);
			}

			homeScore = JSUtl.getInteger(json, "HomeScore", null);
			if (homeScore == null)
			{
				homeScore = JSUtl.getInteger(json, "@HomeScore", null);
			}

			playTime = JSUtl.getLong(json, "PlayTime", null);
			// Success depends on details alone: an object with scores but an empty or missing
			// Details returns false, even though the other fields have been set.
			hasValues = !StrUtl.isEmpty(details);
		}
		catch (Exception e)
		{
			log().error(e);
		}

		return hasValues;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JSONObject toJSON()
	{
		JSONObject json = null;

		try
		{
			json = new JSONObject();
			JSUtl.putString(json, "Details", details);
			JSUtl.putString(json, "@type", type);
			JSUtl.putBoolean(json, "Summary", summary);
			// The two possible scoring keys collapse into the single plain ScoringPlay key, which
			// fromJSON reads back.
			JSUtl.putBoolean(json, "ScoringPlay", scoringPlay);
			JSUtl.putString(json, "period", periodString);
			// If awayHome is null this call throws, and the catch replaces any keys already put
			// with an empty object.
			JSUtl.putInteger(json, "AwayHome", awayHome.toJsonValue());
			JSUtl.putInteger(json, "AwayScore", awayScore);
			JSUtl.putInteger(json, "HomeScore", homeScore);
			JSUtl.putLong(json, "PlayTime", playTime);
		}
		catch (Exception e)
		{
			log().error(e);
			json = new JSONObject();
		}

		return json;
	}

	public void setPeriodString(String periodString)
	{
		this.periodString = periodString;
	}

	public String getDetails()
	{
		return details;
	}

	public String getType()
	{
		return type;
	}

	public Boolean getSummary()
	{
		return summary;
	}

	public Boolean isScoringPlay()
	{
		return scoringPlay;
	}

	public AwayHome getAwayHome()
	{
		return awayHome;
	}

	public Integer getAwayScore()
	{
		return awayScore;
	}

	public Integer getHomeScore()
	{
		return homeScore;
	}

	public Long getPlayTime()
	{
		return playTime;
	}

	public String getPeriodString()
	{
		return periodString;
	}

}

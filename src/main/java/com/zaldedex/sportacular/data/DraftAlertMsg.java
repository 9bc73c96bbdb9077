/*
 * Holds one draft alert: display text, team id and overall pick number, read from and written to
 * JSON with matching keys.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import org.json.JSONObject;

public class DraftAlertMsg extends BaseObject implements JSONSerializable
{
	private String display;
	private long teamId;
	private int overallPick;

	public DraftAlertMsg()
	{
	}

	@Override
	public boolean fromJSON(final JSONObject jso)
	{
		try
		{
			this.display = JSUtl.getString(jso, "display", "");
			this.teamId = JSUtl.getLong(jso, "teamId", 0);
			this.overallPick = JSUtl.getInt(jso, "overallPick", 0);
			// Reports success only when the display text is non-empty and the team id is positive,
			// for example {"display":"x","teamId":0} returns false. The fields are still set even
			// when false is returned.
			return (!StrUtl.isEmpty(this.display) && (this.teamId > 0));
		}
		catch (final Exception e)
		{
			log().error(e);
		}
		return false;
	}

	@Override
	public JSONObject toJSON()
	{
		try
		{
			final JSONObject ret = new JSONObject();
			JSUtl.putString(ret, "display", this.display);
			JSUtl.putLong(ret, "teamId", this.teamId);
			JSUtl.putInt(ret, "overallPick", this.overallPick);
			return ret;
		}
		catch (final Exception e)
		{
			log().error(e);
		}
		// Returns an empty object if building the JSON fails.
		return new JSONObject();
	}

	public String getDisplay()
	{
		return this.display;
	}

	public void setDisplay(final String display)
	{
		this.display = display;
	}

	public long getTeamId()
	{
		return this.teamId;
	}

	public void setTeamId(final long teamId)
	{
		this.teamId = teamId;
	}

	public int getOverallPick()
	{
		return this.overallPick;
	}

	public void setOverallPick(final int overallPick)
	{
		this.overallPick = overallPick;
	}
}

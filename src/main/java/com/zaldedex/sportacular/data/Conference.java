/*
 * Holds a conference's id, name and abbreviation, read from and written to JSON under the keys
 * ConfID, ConfName and Abbreviation. The setters are private, so only fromJSON fills these fields.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class Conference implements JSONSerializable
{
	private long conferenceId;
	private String name;
	private String abbreviation;

	public Conference()
	{
	}

	@Override
	public boolean fromJSON(final JSONObject jso)
	{
		// Missing keys take the defaults 0 and ""; if an exception is thrown, it is logged and
		// false is returned, and any fields already set keep their new values.
		try
		{
			setConferenceId(JSUtl.getLong(jso, "ConfID", 0));
			setName(JSUtl.getString(jso, "ConfName", ""));
			setAbbreviation(JSUtl.getString(jso, "Abbreviation", ""));
			return true;
		}
		catch (final Exception e)
		{
			BaseLogger.error(Conference.class, e);
			return false;
		}
	}

	@Override
	public JSONObject toJSON()
	{
		try
		{
			final JSONObject jso = new JSONObject();
			JSUtl.putLong(jso, "ConfID", this.conferenceId);
			JSUtl.putString(jso, "ConfName", this.name);
			JSUtl.putString(jso, "Abbreviation", this.abbreviation);
			return jso;
		}
		catch (final Exception e)
		{
			BaseLogger.error(Conference.class, e);
		}
		// When building the JSON fails, an empty object is returned, so toString yields "{}".
		return new JSONObject();
	}

	@Override
	public String toString()
	{
		return toJSON().toString();
	}

	public long getConferenceId()
	{
		return this.conferenceId;
	}

	private void setConferenceId(final long conferenceId)
	{
		this.conferenceId = conferenceId;
	}

	public String getName()
	{
		return this.name;
	}

	private void setName(final String name)
	{
		this.name = name;
	}

	public String getAbbreviation()
	{
		return this.abbreviation;
	}

	private void setAbbreviation(final String abbreviation)
	{
		this.abbreviation = abbreviation;
	}

	public String[] getValues()
	{
		return null;
	}
}

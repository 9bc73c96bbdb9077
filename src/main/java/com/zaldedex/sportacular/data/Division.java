/*
 * Holds a division name and its teams, built from a JSON node by toDivision.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.entity.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Division extends BaseObject
{
	private String name;
	/**
	 * Starts as an immutable empty list, so adding teams only works after toDivision or setTeams
	 * replaces it.
	 */
	private List<Team> teams = Collections.emptyList();

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("={");
		sb.append("name='").append(this.name).append("'");
		sb.append("};");
		return super.toString() + sb.toString();
	}

	public static final Division toDivision(final JSONObject jsonRoot)
	{
		Division out = new Division();

		try
		{
			if (jsonRoot.has("@Name"))
			{
				out.name = jsonRoot.getString("@Name");
			}

			if (jsonRoot.has("Teams"))
			{
				// Expects "Teams" to be an array whose first object holds a "Team" array.
				final JSONArray jsonTeams = jsonRoot.getJSONArray("Teams")
				.getJSONObject(0)
				.getJSONArray("Team");
				out.teams = new ArrayList<Team>(jsonTeams.length());
				for (int i = 0; i < jsonTeams.length(); i++)
				{
					final Team t = new Team();
					// Teams whose fromJSON returns false are skipped.
					if (t.fromJSON(jsonTeams.getJSONObject(i)))
					{
						out.teams.add(t);
					}
				}
			}

		}
		catch (final Exception e)
		{
			// On any error, the division built so far is returned with the teams parsed up to that
			// point.
			BaseLogger.error(League.class, e);
		}

		return out;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public List<Team> getTeams()
	{
		return this.teams;
	}

	public void setTeams(final List<Team> teams)
	{
		this.teams = teams;
	}
}

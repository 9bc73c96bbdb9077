/*
 * Team entry in a standings tree, carrying display names, ids and a StandingsYVO; it implements
 * HasTeamInfo by returning the CSNID field as the CsnId.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class LeagueTeamStandingMVO extends BaseObject implements HasTeamInfo {

	private String displayName;
	/**
	 * The JSON key is the all-caps "CSNID", while the other fields map by their own names.
	 */
	@SerializedName("CSNID")
	private String csnid;
	private String abbreviation;
	private String yahooIdFull;
	private String name;
	private StandingsYVO standings;

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String getCsnId() {
		return csnid;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	@Override
	public String getName() {
		return name;
	}

	public StandingsYVO getStandings() {
		return standings;
	}

	@Override
	public String toString() {
		// Prints under the label TeamYVO and leaves out the standings.
		return "TeamYVO [displayName=" + displayName + ", csnid=" + csnid + ", abbreviation=" + abbreviation
				+ ", yahooIdFull=" + yahooIdFull + ", name=" + name + "]";
	}
}

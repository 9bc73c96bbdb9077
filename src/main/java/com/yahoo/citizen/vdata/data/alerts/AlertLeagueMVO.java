/*
 * League-level alert entry, identified by a league id used as its csnid, plus a league symbol and
 * a sport string. AlertCollectionMVO merges leagues on the csnid but looks them up on the symbol.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;

/**
 * Alert item for a league.
 */
public class AlertLeagueMVO extends AlertBaseMVO {
	private String leagueSymbol;
	private String sport;

	public AlertLeagueMVO(AlertLeagueMVO in) {
		super(in);
		leagueSymbol = in.getLeagueSymbol();
		sport = in.getSport();
	}

	public AlertLeagueMVO(String csnLeagueId, String leagueSymbol, String sport) {
		// The league id becomes the base entry's csnid.
		super(csnLeagueId);
		
		this.leagueSymbol = leagueSymbol;
		this.sport = sport;
	}

	public String getLeagueSymbol() {
		return leagueSymbol;
	}
	
	public String getSport() {
		return sport;
	}

	@Override
	public AlertCollectionMVO createMergeChangeSet() {
		// A change set holding only this league, with immutable empty game and team lists.
		List<AlertGameMVO> games = Collections.emptyList();
		List<AlertTeamMVO> teams = Collections.emptyList();
		return new AlertCollectionMVO(games, teams, Lists.newArrayList(this));
	}

	@Override
	public String toString() {
		return "AlertLeagueMVO [leagueSymbol=" + leagueSymbol + ", sport="
				+ sport + "]";
	}
}

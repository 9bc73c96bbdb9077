/*
 * Game-level alert entry. It adds the game id, both teams and their abbreviations, the sport and
 * the start time to the base entry's alerts. It is built either by copying another entry or from a
 * GameYVO. createMergeChangeSet wraps this single entry in a collection that can be passed to
 * AlertCollectionMVO.merge.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Alert item for a single game.
 */
public class AlertGameMVO extends AlertBaseMVO {
	/**
	 * Gson maps this field to the JSON key "GameID"; TimeTBD below works the same way.
	 */
	@SerializedName("GameID") private final String gameId;
	private final String awayTeam;
	private final String homeTeam;
	private final String awayTeamAbbrev;
	private final String homeTeamAbbrev;
	@SerializedName("TimeTBD") private final boolean timeTbd;
	private final int sportId;
	private final JsonDateFullMVO startTime;

	/**
	 * Copies field by field; startTime is the same JsonDateFullMVO object, so both entries share
	 * it.
	 */
	public AlertGameMVO(AlertGameMVO in) {
		super(in);
		gameId = in.getGameId();
		awayTeam = in.getAwayTeam();
		homeTeam = in.getHomeTeam();
		awayTeamAbbrev = in.getAwayTeamAbbrev();
		homeTeamAbbrev = in.getHomeTeamAbbrev();
		timeTbd = in.isTimeTbd();
		sportId = in.getSportId();
		startTime = in.getStartTime();
	}
	
	public AlertGameMVO(GameYVO in) {
		// The game id doubles as the base csnid, which is what AlertCollectionMVO matches games
		// on.
		super(in.getGameId());
		gameId = in.getGameId();
		// The sport id is narrowed from long to int.
		sportId = (int) in.getSport().getSportId();
		awayTeam = in.getAwayTeam();
		homeTeam = in.getHomeTeam();
		awayTeamAbbrev = in.getAwayTeamAbbrev();
		homeTeamAbbrev = in.getHomeTeamAbbrev();
		// The start Date is put into a GregorianCalendar in the device's default time zone before
		// it is wrapped.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(in.getStartTime());
		startTime = new JsonDateFullMVO(cal);
		timeTbd = in.getStartTimeTbd();
	}

	public String getGameId() {
		return gameId;
	}
	public String getAwayTeam() {
		return awayTeam;
	}
	public String getHomeTeam() {
		return homeTeam;
	}
	public boolean isTimeTbd() {
		return timeTbd;
	}
	public String getAwayTeamAbbrev() {
		return awayTeamAbbrev;
	}
	public String getHomeTeamAbbrev() {
		return homeTeamAbbrev;
	}
	public int getSportId() {
		return sportId;
	}
	public JsonDateFullMVO getStartTime() {
		return startTime;
	}

	@Override
	public AlertCollectionMVO createMergeChangeSet() {
		// The team and league lists are immutable and empty; only the game list, built with
		// Lists.newArrayList, can be added to.
		List<AlertTeamMVO> teams = Collections.emptyList();
		List<AlertLeagueMVO> leagues = Collections.emptyList();
		return new AlertCollectionMVO(Lists.newArrayList(this), teams, leagues);
	}

	@Override
	public String toString() {
		return "AlertGameMVO [gameId=" + gameId + ", sportId=" + sportId
				+ ", awayTeam=" + awayTeam + ", homeTeam=" + homeTeam
				+ ", awayTeamAbbrev=" + awayTeamAbbrev + ", homeTeamAbbrev="
				+ homeTeamAbbrev + ", startTime=" + startTime + ", timeTbd="
				+ timeTbd + "]";
	}
}

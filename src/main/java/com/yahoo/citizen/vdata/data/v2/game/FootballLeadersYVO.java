/*
 * Holds the passing, rushing and receiving leaders of a football game for both the away and home
 * sides, each as a CSNID, a name and a stats string. No setter or constructor assigns the fields,
 * so they are filled by deserialization, and Gson keys are given explicitly only for the CSNID
 * fields. The getters return the raw values, while getHomeLeaders and getAwayLeaders regroup each
 * side's three triples into FootballLeader objects in a fixed order.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.football.FootballLeader;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class FootballLeadersYVO {

    /**
     * The annotation pins the JSON key to the capitalised CSNID spelling. The name and stats
     * fields below carry no annotation, so their keys come from the field names under the parser's
     * naming settings.
     */
    @SerializedName("AwayPassingLeaderCSNID")
    private String awayPassingLeaderCsnid;
    private String awayPassingLeaderName;
    private String awayPassingLeaderStats;
    @SerializedName("AwayRushingLeaderCSNID")
    private String awayRushingLeaderCsnid;
    private String awayRushingLeaderName;
    private String awayRushingLeaderStats;
    @SerializedName("AwayReceivingLeaderCSNID")
    private String awayReceivingLeaderCsnid;
    private String awayReceivingLeaderName;
    private String awayReceivingLeaderStats;

    @SerializedName("HomePassingLeaderCSNID")
    private String homePassingLeaderCsnid;
    private String homePassingLeaderName;
    private String homePassingLeaderStats;
    @SerializedName("HomeRushingLeaderCSNID")
    private String homeRushingLeaderCsnid;
    private String homeRushingLeaderName;
    private String homeRushingLeaderStats;
    @SerializedName("HomeReceivingLeaderCSNID")
    private String homeReceivingLeaderCsnid;
    private String homeReceivingLeaderName;
    private String homeReceivingLeaderStats;

    public String getAwayPassingLeaderCsnid() {
		return awayPassingLeaderCsnid;
	}

	public String getAwayPassingLeaderName() {
		return awayPassingLeaderName;
	}

	public String getAwayPassingLeaderStats() {
		return awayPassingLeaderStats;
	}

	public String getAwayRushingLeaderCsnid() {
		return awayRushingLeaderCsnid;
	}

	public String getAwayRushingLeaderName() {
		return awayRushingLeaderName;
	}

	public String getAwayRushingLeaderStats() {
		return awayRushingLeaderStats;
	}

	public String getAwayReceivingLeaderCsnid() {
		return awayReceivingLeaderCsnid;
	}

	public String getAwayReceivingLeaderName() {
		return awayReceivingLeaderName;
	}

	public String getAwayReceivingLeaderStats() {
		return awayReceivingLeaderStats;
	}

	public String getHomePassingLeaderCsnid() {
		return homePassingLeaderCsnid;
	}

	public String getHomePassingLeaderName() {
		return homePassingLeaderName;
	}

	public String getHomePassingLeaderStats() {
		return homePassingLeaderStats;
	}

	public String getHomeRushingLeaderCsnid() {
		return homeRushingLeaderCsnid;
	}

	public String getHomeRushingLeaderName() {
		return homeRushingLeaderName;
	}

	public String getHomeRushingLeaderStats() {
		return homeRushingLeaderStats;
	}

	public String getHomeReceivingLeaderCsnid() {
		return homeReceivingLeaderCsnid;
	}

	public String getHomeReceivingLeaderName() {
		return homeReceivingLeaderName;
	}

	public String getHomeReceivingLeaderStats() {
		return homeReceivingLeaderStats;
	}

	/**
	 * Prints all eighteen fields, with null values shown as null, for logging.
	 */
	@Override
	public String toString() {
		return "FootballLeadersYVO [awayPassingLeaderCsnid=" + awayPassingLeaderCsnid + ", awayPassingLeaderName="
				+ awayPassingLeaderName + ", awayPassingLeaderStats=" + awayPassingLeaderStats + ", awayRushingLeaderCsnid="
				+ awayRushingLeaderCsnid + ", awayRushingLeaderName=" + awayRushingLeaderName + ", awayRushingLeaderStats="
				+ awayRushingLeaderStats + ", awayReceivingLeaderCsnid=" + awayReceivingLeaderCsnid
				+ ", awayReceivingLeaderName=" + awayReceivingLeaderName + ", awayReceivingLeaderStats="
				+ awayReceivingLeaderStats + ", homePassingLeaderCsnid=" + homePassingLeaderCsnid
				+ ", homePassingLeaderName=" + homePassingLeaderName + ", homePassingLeaderStats=" + homePassingLeaderStats
				+ ", homeRushingLeaderCsnid=" + homeRushingLeaderCsnid + ", homeRushingLeaderName=" + homeRushingLeaderName
				+ ", homeRushingLeaderStats=" + homeRushingLeaderStats + ", homeReceivingLeaderCsnid="
				+ homeReceivingLeaderCsnid + ", homeReceivingLeaderName=" + homeReceivingLeaderName
				+ ", homeReceivingLeaderStats=" + homeReceivingLeaderStats + "]";
	}

	/**
	 * Always returns exactly three entries: index 0 is passing, 1 is rushing and 2 is receiving,
	 * so callers read a leader by position, not by searching. A slot is null when StrUtl.isEmpty
	 * treats that category's CSNID as empty. Name and stats are not checked, so a leader with an
	 * id may still carry a null name or null stats. For example, an empty homeRushingLeaderCsnid
	 * yields [passer, null, receiver], and size() is still 3.
	 */
	public List<FootballLeader> getHomeLeaders(){
		List<FootballLeader> out = Lists.newArrayList();
		out.add(StrUtl.isEmpty(homePassingLeaderCsnid)?null:new FootballLeader(homePassingLeaderCsnid, homePassingLeaderName, homePassingLeaderStats));
		out.add(StrUtl.isEmpty(homeRushingLeaderCsnid)?null:new FootballLeader(homeRushingLeaderCsnid, homeRushingLeaderName, homeRushingLeaderStats));
		out.add(StrUtl.isEmpty(homeReceivingLeaderCsnid )?null:new FootballLeader(homeReceivingLeaderCsnid, homeReceivingLeaderName, homeReceivingLeaderStats));
			return out;
	}
	
	/**
	 * Mirrors getHomeLeaders for the away fields, with the same three-slot order and the same null
	 * rule. Keep both methods in step when a category is added, since callers may index either
	 * list the same way.
	 */
	public List<FootballLeader> getAwayLeaders(){
		List<FootballLeader> out = Lists.newArrayList();
		out.add(StrUtl.isEmpty(awayPassingLeaderCsnid)?null:new FootballLeader(awayPassingLeaderCsnid, awayPassingLeaderName, awayPassingLeaderStats));
		out.add(StrUtl.isEmpty(awayRushingLeaderCsnid)?null:new FootballLeader(awayRushingLeaderCsnid, awayRushingLeaderName, awayRushingLeaderStats));
		out.add(StrUtl.isEmpty(awayReceivingLeaderCsnid)?null:new FootballLeader(awayReceivingLeaderCsnid, awayReceivingLeaderName, awayReceivingLeaderStats));
		return out;
	}
}

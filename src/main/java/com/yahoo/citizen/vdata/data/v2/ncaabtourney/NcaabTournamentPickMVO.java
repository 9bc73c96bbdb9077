/*
 * Records one user pick: the region id, round and section of the slot, and the chosen team's id,
 * name and seed. Round and section are stored 1-based; the first constructor takes zero-based
 * indices and adds one. matches compares against the stored 1-based values. setTeam and clearTeam
 * change the team while the slot stays fixed.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.vdata.BracketRegion;

public class NcaabTournamentPickMVO {

    private int round;

    private int region;

    private int section;

    private String teamId;

    private String teamName;

    private int seed;

    /**
     * Example: roundIndex 2 and sectionIndex 5 are stored as round 3, section 6.
     */
    public NcaabTournamentPickMVO(BracketRegion region, int roundIndex, int sectionIndex, TeamVO team) {
        round = roundIndex + 1;
        this.region = region.getId();
        section = sectionIndex + 1;
        teamId = team.getYahooId();
        teamName = team.getName();
        seed = team.getSeed();
    }

    /**
     * Produces an independent pick with equal field values, so later setTeam or clearTeam calls on
     * either object do not affect the other.
     */
    public NcaabTournamentPickMVO(NcaabTournamentPickMVO candidate) {
        region = candidate.region;
        round = candidate.round;
        section = candidate.section;
        seed = candidate.seed;
        // team fields may be null after clearTeam()
        teamId = candidate.teamId == null ? null : new String(candidate.teamId);
        teamName = candidate.teamName == null ? null : new String(candidate.teamName);
    }

    public void setTeam(TeamVO team) {
        teamId = team.getYahooId();
        teamName = team.getName();
        seed = team.getSeed();
    }

    public int getRound() {
        return round;
    }

    public int getRegion() {
        return region;
    }

    public int getSection() {
        return section;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getSeed() {
        return seed;
    }

    /**
     * Expects 1-based round and section, unlike the constructor: a pick built from indices 0, 0
     * matches round 1, section 1.
     */
    public boolean matches(BracketRegion region, int round, int section) {
        return this.region == region.getId() && this.round == round && this.section == section;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Seed is left unchanged, so a cleared pick still reports its old seed. The user input's
     * hasPick treats it as empty because the id is null.
     */
    public void clearTeam() {
        setTeamId(null);
        setTeamName(null);
    }

    @Override
    public String toString() {
        return "NcaabTournamentPickMVO [round=" + round + ", region=" + region + ", section=" + section + ", teamId="
                        + teamId + ", teamName=" + teamName + ", seed=" + seed + "]";
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

}

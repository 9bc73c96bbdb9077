/*
 * Keeps a user's bracket picks and the final-game scores, and edits them slot by slot. Picks live
 * both in the tournamentPicks list and in a map keyed by region, round and section. init() builds
 * that map once, and getPick, setPick, hasPick, getCandidatePick and isCompleteForRegion all need
 * it; empty() returns an object already initialized. Callers pass zero-based indices, converted to
 * stored 1-based numbers, with FINALS rounds shifted past the four regional rounds. Changing a
 * pick also clears later-round picks of the same region that had advanced the replaced team.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.BracketRegion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NcaabTournamentUserInputMVO extends BaseObject {

    private List<NcaabTournamentPickMVO> tournamentPicks;

    private Integer winnerScore;

    private Integer loserScore;

    private String errorDefinition;

    /**
     * Index over tournamentPicks keyed by 1-based region, round and section; null until init().
     * Adding a pick must update both the list and this map, as setPick does.
     */
    private Map<Key, NcaabTournamentPickMVO> map;

    public static NcaabTournamentUserInputMVO empty() {
        NcaabTournamentUserInputMVO out = new NcaabTournamentUserInputMVO();
        out.winnerScore = 0;
        out.loserScore = 0;
        out.errorDefinition = "";
        out.tournamentPicks = Lists.newArrayList();
        out.init();
        return out;
    }

    /**
     * Builds only once: later calls return at once, so picks added to the list directly afterwards
     * are never indexed. Requires tournamentPicks to be non-null. When two picks share a key, the
     * later one in the list wins.
     */
    public void init() {
        if (map == null) {
            map = new HashMap<Key, NcaabTournamentPickMVO>();
            for (NcaabTournamentPickMVO pick : tournamentPicks) {
                Key k = new Key(pick.getRegion(), pick.getRound(), pick.getSection());
                map.put(k, pick);
            }
        } else {
            return;
        }
    }

    public Integer getWinnerScore() {
        return winnerScore;
    }

    public Integer getLoserScore() {
        return loserScore;
    }

    public String getErrorDefinition() {
        return errorDefinition;
    }

    /**
     * Converts zero-based indices to the stored 1-based key. Example: FINALS with roundIndex 1 and
     * sectionIndex 0 looks up round 6, section 1, while another region with roundIndex 1 looks up
     * round 2.
     */
    public NcaabTournamentPickMVO getPick(BracketRegion region, int roundIndex, int sectionIndex) {
        if (map == null) {
            throw new IllegalStateException("picks map needs to be initialized after this object is constructed");
        }
        int adjustedRound = roundIndex;
        if (region == BracketRegion.FINALS) {
            adjustedRound += 4;
        }
        Key k = new Key(region.getId(), adjustedRound + 1, sectionIndex + 1);
        return map.get(k);
    }

    /**
     * Either creates the pick for an empty slot or replaces its team. An unchanged team id does
     * nothing.
     */
    public void setPick(BracketRegion region, int roundIndex, int sectionIndex, TeamVO team) {
        log().debug("setPick called for region %s, roundIdx %s, sectionIdx %s, teamName %s", region, roundIndex,
                        sectionIndex, team.getName());
        NcaabTournamentPickMVO pick = getPick(region, roundIndex, sectionIndex);
        if (pick == null) {
            log().debug("setPick - pick was null, making new one");
            // Repeats getPick's shift of four rounds, and the constructor then adds one, so the
            // stored key is the same one getPick builds.
            int roundAdjusted = roundIndex;
            if (region == BracketRegion.FINALS) {
                roundAdjusted += 4;
            }
            NcaabTournamentPickMVO newPick = new NcaabTournamentPickMVO(region, roundAdjusted, sectionIndex, team);
            tournamentPicks.add(newPick);
            map.put(new Key(region.getId(), newPick.getRound(), newPick.getSection()), newPick);
        } else {
            String oldTeamYahooId = pick.getTeamId();

            // Walks upward within the same region, each step moving to the next round and to the
            // section given by getNextRoundSection. It clears each pick that still holds the old
            // team and stops at the first missing pick or one with a different team. Example: a
            // regional change at roundIndex 0, section 5 checks roundIndex 1 section 2, then
            // roundIndex 2 section 1, then roundIndex 3 section 0.
            if (!StrUtl.equals(oldTeamYahooId, team.getYahooId())) {
                int loopRound = roundIndex;
                int loopSectionIndex = sectionIndex;
                while (true) {
                    loopRound += 1;
                    int nextRoundSection = getNextRoundSection(loopSectionIndex);
                    NcaabTournamentPickMVO upperPick = getPick(region, loopRound, nextRoundSection);
                    log().debug("vcn next upper pick is null ? %s", (upperPick == null));
                    if (upperPick != null) {
                        if (StrUtl.equals(upperPick.getTeamId(), oldTeamYahooId)) {
                            upperPick.clearTeam();
                            loopSectionIndex = upperPick.getSection() - 1;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }

                log().debug("vcn setPick - wrapping up");
                // Set only after the walk, because the loop compares upper picks against the old
                // id read before it.
                pick.setTeam(team);
            } else {
                log().debug("same ids, exiting");
            }
        }
    }

    public void setWinnerScore(int winnerScore) {
        if (this.winnerScore == null || this.winnerScore.intValue() != winnerScore) {
            this.winnerScore = winnerScore;
        }
    }

    public void setLoserScore(int loserScore) {
        if (this.loserScore == null || this.loserScore.intValue() != loserScore) {
            this.loserScore = loserScore;
        }
    }

    /**
     * Two sections feed each next-round section, so this halves the zero-based index: 0 and 1 give
     * 0, 6 and 7 give 3. Values outside 0 to 7 throw IllegalStateException.
     */
    public static int getNextRoundSection(int currSection) {
        int nextSection;
        switch (currSection) {
            case 0:
            case 1:
                nextSection = 0;
                break;
            case 2:
            case 3:
                nextSection = 1;
                break;
            case 4:
            case 5:
                nextSection = 2;
                break;
            case 6:
            case 7:
                nextSection = 3;
                break;
            default:
                throw new IllegalStateException();
        }
        return nextSection;
    }

    /**
     * Returns the earlier-round pick that feeds one of a slot's two team spots (teamIdx 0 or 1).
     * Within a region the feeder sits at section sectionIdx * 2 + teamIdx of the previous round:
     * section 2, teamIdx 1 reads section 5. A non-FINALS first round has no feeder and gives null.
     * FINALS round 0 takes regional finals (roundIndex 3, section 0) from matchupOrder positions 0
     * and 1 for section 0, and 2 and 3 for section 1, so the list needs four entries there.
     */
    public NcaabTournamentPickMVO getCandidatePick(BracketRegion region, int roundIdx, int sectionIdx, int teamIdx,
                    List<BracketRegion> matchupOrder) {
        NcaabTournamentPickMVO out = null;
        int teamSection = sectionIdx * 2 + teamIdx;

        if (roundIdx <= 0 && region != BracketRegion.FINALS) {
            // this is the first round, there are no candidates
            out = null;
        } else {
            if (region == BracketRegion.FINALS && roundIdx == 0) {
                if (sectionIdx == 0) {
                    if (teamIdx == 0) {
                        out = getPick(matchupOrder.get(0), 3, 0);
                    } else {
                        out = getPick(matchupOrder.get(1), 3, 0);
                    }
                } else if (sectionIdx == 1) {
                    if (teamIdx == 0) {
                        out = getPick(matchupOrder.get(2), 3, 0);
                    } else {
                        out = getPick(matchupOrder.get(3), 3, 0);
                    }
                } else {
                    out = getPick(region, roundIdx - 1, teamSection);
                }
            } else {
                out = getPick(region, roundIdx - 1, teamSection);
            }
        }

        return out;
    }

    /**
     * A slot counts as picked only if the pick exists and its team id is not empty, so cleared
     * picks count as open.
     */
    public boolean hasPick(BracketRegion region, int roundIndex, int sectionIndex) {
        NcaabTournamentPickMVO pick = getPick(region, roundIndex, sectionIndex);
        return (pick != null && !StrUtl.isEmpty(pick.getTeamId()));
    }

    /**
     * A region needs all 15 slots: 8, 4, 2 and 1 across roundIndex 0 to 3. FINALS needs both
     * semifinal slots, the championship slot and both scores above zero, so the zero scores set by
     * empty() leave it incomplete.
     */
    public boolean isCompleteForRegion(BracketRegion region) {
        boolean result = true;

        if (region == BracketRegion.FINALS) {
            result = hasPick(region, 0, 0) && hasPick(region, 0, 1) && hasPick(region, 1, 0) && getWinnerScore() != null
                            && getWinnerScore() > 0 && getLoserScore() != null && getLoserScore() > 0;
        } else {
            result = hasPick(region, 0, 0) && hasPick(region, 0, 1) && hasPick(region, 0, 2) && hasPick(region, 0, 3)
                            && hasPick(region, 0, 4) && hasPick(region, 0, 5) && hasPick(region, 0, 6)
                            && hasPick(region, 0, 7) && hasPick(region, 1, 0) && hasPick(region, 1, 1)
                            && hasPick(region, 1, 2) && hasPick(region, 1, 3) && hasPick(region, 2, 0)
                            && hasPick(region, 2, 1) && hasPick(region, 3, 0);
        }

        return result;
    }

    /**
     * Returns a new object holding copies of this region's picks only, so editing them leaves this
     * object unchanged. Scores are copied only for FINALS. Its map is not built, so init() must
     * run on it before getPick.
     */
    public NcaabTournamentUserInputMVO getFiltered(BracketRegion region) {
        NcaabTournamentUserInputMVO out = new NcaabTournamentUserInputMVO();
        out.errorDefinition = errorDefinition;
        if (region == BracketRegion.FINALS) {
            out.loserScore = loserScore;
            out.winnerScore = winnerScore;
        }
        out.tournamentPicks = Lists.newArrayList();
        for (NcaabTournamentPickMVO candidate : tournamentPicks) {
            if (candidate.getRegion() == region.getId()) {
                out.tournamentPicks.add(new NcaabTournamentPickMVO(candidate));
            }
        }
        return out;
    }

    public void printDebug() {
        log().debug("pick dump winnerScore %s, loserScore %s", getWinnerScore(), getLoserScore());
        for (NcaabTournamentPickMVO pick : tournamentPicks) {
            log().debug("pick dump region %s, round %s, section %s, pickId %s, pickName %s", pick.getRegion(),
                            pick.getRound(), pick.getSection(), pick.getTeamId(), pick.getTeamName());
        }
    }

    @Override
    public String toString() {
        return "NcaabTournamentUserInputMVO [tournamentPicks=" + tournamentPicks + ", winnerScore=" + getWinnerScore()
                        + ", loserScore=" + getLoserScore() + ", errorDefinition=" + errorDefinition + "]";
    }

    /**
     * Map key of region, round and section. equals and hashCode both use all three ints, so keys
     * built separately from the same numbers find the same entry.
     */
    public static class Key {

        private int region;

        private int round;

        private int section;

        public Key(int region, int round, int section) {
            super();
            this.region = region;
            this.round = round;
            this.section = section;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + region;
            result = prime * result + round;
            result = prime * result + section;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            boolean same = true;
            if (this == obj) {
                same = true;
            } else if (obj == null) {
                same = false;
            } else if (getClass() != obj.getClass()) {
                same = false;
            } else {
                Key other = (Key) obj;
                if (region != other.region) {
                    same = false;
                } else if (round != other.round) {
                    same = false;
                } else if (section != other.section) {
                    same = false;
                }
            }
            return same;
        }

    }

}

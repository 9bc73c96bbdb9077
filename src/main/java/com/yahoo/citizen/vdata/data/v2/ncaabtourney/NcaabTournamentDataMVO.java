/*
 * Holds the tournament's rounds of games and answers whether a team has been eliminated. After the
 * object is filled, init() must be called to build the set of losing team ids that isTeamLoser
 * reads. It takes them from the comma-separated lostTeams text when present, otherwise from each
 * game's losing team. getGame looks up a game by list positions, and printDebug logs the whole
 * bracket.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.v2.game.GameNcaabMVO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NcaabTournamentDataMVO extends BaseObject {

    private List<NcaabTournamentRoundMVO> rounds;

    private boolean allowPickChanges;

    private String errorDefinition;

    private String lostTeams;

    /**
     * Built by init() from lostTeams or from the games. It stays null until then, and isTeamLoser
     * treats that as a call-order error.
     */
    private Set<String> losers;

    public List<NcaabTournamentRoundMVO> getRounds() {
        return rounds;
    }

    public void init() {
        losers = new HashSet<String>();
        if (lostTeams != null) {
            // Splitter.on(",") keeps whitespace and empty pieces, so "a, b" yields "a" and " b",
            // and an empty string yields a single empty id.
            List<String> teamIds = Lists.newArrayList(Splitter.on(",").split(lostTeams));
            losers.addAll(teamIds);
        } else {
            // Reached only when lostTeams is null. Requires rounds and each round's games list to
            // be non-null, and skips games whose game or losing team id is null.
            for (NcaabTournamentRoundMVO round : getRounds()) {
                for (NcaabTournamentGameMVO game : round.getGames()) {
                    GameNcaabMVO g = game.getGame();
                    if (g != null) {
                        String yid = g.getLosingTeamYahooId();
                        if (yid != null) {
                            losers.add(yid);
                        }
                    }
                }
            }
        }
    }

    public boolean isTeamLoser(String yahooId) {
        if (losers == null) {
            throw new IllegalStateException("need to init losers right after object is created");
        }
        return losers.contains(yahooId);
    }

    public boolean isAllowPickChanges() {
        return allowPickChanges;
    }

    public String getLostTeams() {
        return lostTeams;
    }

    public String getErrorDefinition() {
        return errorDefinition;
    }

    @Override
    public String toString() {
        return "NcaabTournamentDataMVO [rounds=" + rounds + ", allowPickChanges=" + allowPickChanges + ", lostTeams="
                        + lostTeams + ", errorDefinition=" + errorDefinition + "]";
    }

    /**
     * Both indices are zero-based list positions, not round numbers. Returns null when the round's
     * games list is null or empty, and an index outside either list throws
     * IndexOutOfBoundsException. Example: getGame(1, 3) returns the fourth game of the second
     * round in the list.
     */
    public NcaabTournamentGameMVO getGame(int roundIndex, int sectionIndex) {
        NcaabTournamentGameMVO out = null;
        List<NcaabTournamentGameMVO> games = rounds.get(roundIndex).getGames();

        if (games != null && !games.isEmpty()) {
            out = games.get(sectionIndex);
        }

        return out;
    }

    public void printDebug() {
        log().debug("bracket dump lostTeams = %s", lostTeams);
        log().debug("bracket dump allowPickChanges = %s", allowPickChanges);
        for (NcaabTournamentRoundMVO round : rounds) {
            log().debug("bracket dump round = %s, size = %s", round.getRoundNumber(), round.getGames().size());
            List<NcaabTournamentGameMVO> games = round.getGames();
            for (NcaabTournamentGameMVO game : games) {
                if (game.getGame() == null) {
                    log().debug("bracket dump\tgame was empty");
                } else {
                    log().debug("bracket dumpgame homeTeam: %s %s, awayTeam: %s %s, quarter: %s, loser: %s",
                                    game.getGame().getHomeTeam(), game.getGame().getHomeTeamYahooId(),
                                    game.getGame().getAwayTeam(), game.getGame().getAwayTeamYahooId(),
                                    game.getGame().getQuarter(), game.getGame().getLosingTeamYahooId());
                }
            }
        }
    }

}

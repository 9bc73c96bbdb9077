/*
 * Holds the whole bracket: a map from slot id to game, the CSN ids of teams that have lost, the
 * matchup preview, the active round and a transient eTag. getTeamByYahooId builds a lookup of
 * every team from the first-round slots on its first call and reuses it after that, using
 * double-checked locking on a volatile field. Slot and elimination lookups need their collections
 * to be set.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;

import java.util.List;
import java.util.Map;

public class TourneyBracketGamesMvo {

    private Map<String, TourneyBracketGameMvo> slots;
    private List<String> lostTeamIds;
    private MatchupPreviewMvo matchupPreview;
    /**
     * Transient, so Java serialization leaves it out; it is set separately through setETag.
     */
    private transient String eTag;
    /**
     * Volatile so that a thread reading it outside the lock sees the fully built map published by
     * another thread.
     */
    private transient volatile Map<String, TourneyTeam> teamYahooIdToTeam;

    private int activeRound;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public Map<String, TourneyBracketGameMvo> getSlots() {
        return slots;
    }

    public TourneyBracketGameMvo getGameBySlotId(String slotId) {
        return getSlots().get(slotId);
    }

    private List<String> getLostTeamIds() {
        return lostTeamIds;
    }

    public boolean hasTeamLost(String teamCsnId) {
        // Matches by equals against the stored CSN ids; lostTeamIds must be non-null.
        return getLostTeamIds().contains(teamCsnId);
    }

    public NcaabTeamInfoMvo getTeamInfo(String teamCsnId) {
        // Returns null when there is no matchup preview.
        return matchupPreview == null ? null : matchupPreview.getTeamInfo(teamCsnId);
    }

    public boolean showVideoForRound(int roundIndex) {
        return matchupPreview == null ? false : matchupPreview.showVideoForRound(roundIndex);
    }

    public int getActiveRound() {
        return activeRound;
    }

    public TourneyTeam getTeamByYahooId(String yahooId) {
        // The first check avoids locking once the map exists, and the second check inside the lock
        // stops two threads from both building it.
        if (teamYahooIdToTeam == null) {
            synchronized (this) {
                if (teamYahooIdToTeam == null) {
                    Map<String, TourneyTeam> map = Maps.newHashMap();
                    // always work off of the FIRST round to get the master list of all possible teams
                    List<String> firstRoundSlots = TourneyBracketUtil.getSlotIdsByRoundIndex(0);
                    for (String slotId : firstRoundSlots) {
                        TourneyBracketGameMvo game = slots.get(slotId);
                        if (game != null && !game.isPlaceholder()) {
                            TourneyTeam team1 = new TourneyTeam(game.getAwayTeamYahooId(), game.getAwayTeamCsnId(), game.getAwayTeamName(), game.getAwayTeamAbbr(), game.getAwayTeamShortName(), game.getAwayTeamDisplayName(), game.getAwayTeamSeed());
                            TourneyTeam team2 = new TourneyTeam(game.getHomeTeamYahooId(), game.getHomeTeamCsnId(), game.getHomeTeamName(), game.getHomeTeamAbbr(), game.getHomeTeamShortName(), game.getHomeTeamDisplayName(), game.getHomeTeamSeed());
                            // Keys are Yahoo ids; if two entries share an id, the one put later
                            // replaces the earlier one.
                            map.put(team1.getYahooId(), team1);
                            map.put(team2.getYahooId(), team2);
                        }
                    }
                    // The map is filled in a local variable and assigned only when complete, so
                    // readers never see a partly filled lookup.
                    teamYahooIdToTeam = map;
                }
            }
        }
        // Returns null for an id that no first-round game contains.
        return teamYahooIdToTeam.get(yahooId);
    }

    @Override
    public String toString() {
        return "TourneyBracketGamesMvo{" +
                "slots=" + slots +
                ", lostTeamIds=" + lostTeamIds +
                ", teamYahooIdToTeam=" + teamYahooIdToTeam +
                ", activeRound=" + activeRound +
                '}';
    }
}

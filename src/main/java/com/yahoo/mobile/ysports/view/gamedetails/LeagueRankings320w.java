/*
 * Shows one row per stat abbreviation that compares the away and home teams' league ranks for a
 * game. setDataContext(GameYVO) must run first: it stores the game and derives the data key.
 * onGetData then fetches rankings grouped by team CSN id and re-indexes them into teamRankings by
 * (team id, abbrev). onRender looks up each abbrev for both teams and fills a
 * LeagueRankingsRow320w for it. Rows are created once per abbrev and reused on later renders.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.vdata.data.TeamStatRankingMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.TeamRankDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class LeagueRankings320w extends BaseDataLinearLayout {
    private final Lazy<TeamRankDataSvc> teamRankDataSvc = Lazy.attain(this, TeamRankDataSvc.class);
    /**
     * Keyed by (team CSN id, stat abbrev) so onRender can fetch one team's ranking for one stat
     * directly; refilled from scratch on each successful fetch.
     */
    private Map<Pair<String, String>, TeamStatRankingMVO> teamRankings = Maps.newHashMap();
    /**
     * Holds one row view per abbrev, so a re-render updates the existing row instead of adding
     * another child.
     */
    private final Map<String, LeagueRankingsRow320w> rankingAbbrevToView = Maps.newHashMap();
    /**
     * Checked in this order; a row is appended to the layout when its abbrev first has data for
     * both teams, so a row created on a later render lands after the existing ones.
     */
    private final String[] abbrevs = { "PPG", "YPG", "PYPG", "RYPG" };

    private DataKey teamRankDataKey;
    private GameYVO game;

    public LeagueRankings320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_viewgroup_320w, this, true);
    }

    /**
     * The game is kept for onRender, which reads its away and home CSN ids, and the key comes from
     * its game id; a null game throws here.
     */
    public void setDataContext(GameYVO game) {
        this.game = game;
        teamRankDataKey = teamRankDataSvc.get().obtainKey(game.getGameId());
        setDataContext(teamRankDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // When the view is not shown, this falls through to FAIL_GONE_RETRY, so rendering is
            // attempted again later.
            if (isShown() && teamRankings != null) {
                int validRowCount = 0;
                for (String abbrev : abbrevs) {
                    TeamStatRankingMVO awayRanking = teamRankings.get(Pair.newPair(game.getAwayTeamCsnId(), abbrev));
                    TeamStatRankingMVO homeRanking = teamRankings.get(Pair.newPair(game.getHomeTeamCsnId(), abbrev));
                    // A stat is shown only when both teams have a ranking for it; a stat missing
                    // for either side adds no row and does not count.
                    if (awayRanking != null && homeRanking != null) {
                        validRowCount++;
                        LeagueRankingsRow320w row = getNewRowOrGetExisting(abbrev);
                        row.setData(game, awayRanking, homeRanking);
                        // A row already laid out keeps its size, so no layout renders it again:
                        // render it now. A new row renders after its first layout.
                        if (row.getWidth() > 0) {
                            row.render();
                            row.requestLayout();
                        }
                    }
                }

                // Tell controller that this view has failed content if we have no data
                return validRowCount == 0 ? RenderStatus.FAIL_GONE_WAIT : RenderStatus.SUCCESS;
            }
        } catch (Exception e) {
            SLog.e(e, "could not render team rankings for game: %s", game);
        }

        // Reached when the view is hidden or rendering threw.
        return RenderStatus.FAIL_GONE_RETRY;
    }

    private LeagueRankingsRow320w getNewRowOrGetExisting(String abbrev) {
        LeagueRankingsRow320w row = rankingAbbrevToView.get(abbrev);

        if (row == null) {
            row = new LeagueRankingsRow320w(getContext(), null);
            rankingAbbrevToView.put(abbrev, row);
            addView(row);
        }

        return row;
    }

    @Override
    public boolean onGetData(boolean forceReload) {
        // The service returns rankings grouped by team CSN id, or null when there is no data.
        Map<String, List<TeamStatRankingMVO>> data = teamRankDataSvc.get().getData(teamRankDataKey, forceReload);

        if (data != null) {
            addToMapWithTeamIdAndAbbrevKey(data);
        }

        // When the service returns null, the entries from the previous fetch are kept, and this
        // still reports success because the map itself is never null.
        return teamRankings != null;
    }

    private void addToMapWithTeamIdAndAbbrevKey(Map<String, List<TeamStatRankingMVO>> data) {
        // Cleared first, so rankings that a newer fetch no longer contains do not linger.
        teamRankings.clear();
        Set<String> teamCsnIds = data.keySet();
        for (String teamCsnId : teamCsnIds) {
            List<TeamStatRankingMVO> statList = data.get(teamCsnId);
            for (TeamStatRankingMVO teamStat : statList) {
                // If one team lists the same abbrev twice, the later entry overwrites the earlier
                // one.
                Pair<String, String> key = Pair.newPair(teamCsnId, teamStat.getAbbrev());
                teamRankings.put(key, teamStat);
            }
        }

    }
}

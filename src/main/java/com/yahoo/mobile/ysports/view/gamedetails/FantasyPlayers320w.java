/*
 * Shows the fantasy players taking part in one game as a vertical stack of FantasyPlayer320w rows.
 * setDataContext must be called first. It builds the data helper from the game id, the sport and
 * the auth cookie, then passes the helper's key to the inherited setDataContext. onGetData fetches
 * the bundle through that helper, and onRender draws it. Rendering keeps only the roster teams
 * that are in this game and creates or reuses one row per player id. Rows are kept in
 * playerIdsToPlayerViews, so repeated renders update existing rows instead of adding duplicates.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayerMVO;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayersByTeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FantasyPlayersDataHelper;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Map;

/**
 * List of fantasy players in a game
 */


public class FantasyPlayers320w extends BaseDataLinearLayout {

    // data for this view
    private FantasyPlayersDataHelper.FantasyPlayersBundle bundle;
    /**
     * Null until setDataContext runs; onGetData skips fetching while it is null.
     */
    FantasyPlayersDataHelper dataHelper;
    private DataKey dataKey;

    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

    // views associated with the player card
    private final Map<String, FantasyPlayer320w> playerIdsToPlayerViews = Maps.newHashMap();

    public FantasyPlayers320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The merge layout is inflated into this LinearLayout, and player rows are appended after
        // its children as players are found.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fantasyplayers_320w, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setDataContext(String csnGameId, Sport sport) {
        dataHelper = new FantasyPlayersDataHelper(getContext(), csnGameId, sport, auth.get().getCookie());
        dataKey = dataHelper.obtainKey();

        setDataContext(dataKey);
    }

    @Override
    public boolean onGetData(boolean forceRefresh) {
        // Without a data helper the previous bundle is kept; data counts as ready only when a
        // bundle exists and reports itself complete.
        if(dataHelper != null) {
            bundle = dataHelper.getData(forceRefresh);
        }

        return bundle != null && bundle.isComplete();
    }

    @Override
    protected RenderStatus onRender() {

        try {
            // A hidden view or an absent or incomplete bundle returns FAIL_GONE_RETRY before any
            // row is created or changed.
            if(!isShown()) {
                return RenderStatus.FAIL_GONE_RETRY;
            }

            if(bundle == null || !bundle.isComplete()) {
                return RenderStatus.FAIL_GONE_RETRY;
            }

            final Map<String, FantasyPlayersByTeamMVO> fantasyRosters = bundle.fantasyRoster;
            final GameYVO gameDetails = bundle.gameDetails;

            // Only roster entries that the in-game predicate accepts for this game's details are
            // iterated.
            final Iterable<FantasyPlayersByTeamMVO> playersByTeamByGame = Iterables.filter(
                fantasyRosters.values(), new FantasyPlayersByTeamMVO.PredicateIsInGame(gameDetails));

            // isFirst stays true until the first player is rendered. It marks the first row for
            // background styling and, after the loops, tells whether any player was found at all.
            boolean isFirst = true;
            for(FantasyPlayersByTeamMVO teamEntry : playersByTeamByGame) {

                for (FantasyPlayerMVO playerMvo : teamEntry.getFantasyPlayers()) {
                    //see if we already have a row for this player
                    FantasyPlayer320w playerViewToUpdate = getNewOrExistingRow(playerMvo);
                    renderPlayerView(playerViewToUpdate, gameDetails, teamEntry, playerMvo, isFirst);

                    isFirst = false;
                }
            }

            // A game with no matching players gives FAIL_GONE_WAIT; one or more rendered players
            // gives SUCCESS.
            return isFirst ? RenderStatus.FAIL_GONE_WAIT : RenderStatus.SUCCESS;
        } catch (Exception e) {
            SLog.e(e);
        }

        return RenderStatus.FAIL_GONE_RETRY;
    }


    private FantasyPlayer320w getNewOrExistingRow(FantasyPlayerMVO playerMvo) {
        // Rows are keyed by player id. A new id creates, appends and records a row, while a known
        // id returns the existing row. Two entries with the same id therefore share one row, and
        // the later entry's render is the one left showing.
        FantasyPlayer320w playerViewToUpdate = playerIdsToPlayerViews.get(playerMvo.getCsnId());
        if(playerViewToUpdate == null) {
            // no row for this player, so create a new one
            playerViewToUpdate = new FantasyPlayer320w(getContext(), null);
            addView(playerViewToUpdate);
            playerIdsToPlayerViews.put(playerMvo.getCsnId(), playerViewToUpdate);
        }
        return playerViewToUpdate;
    }

    private void renderPlayerView(FantasyPlayer320w playerViewToUpdate, GameYVO gameDetails, FantasyPlayersByTeamMVO teamEntry, FantasyPlayerMVO playerMvo, boolean isFirst) {
        final String fantasyStatLine = playerMvo.getStatLine();
        // Stats are shown only once the game has started and the stat line is non-empty; otherwise
        // the row renders without the details line.
        if(gameDetails.getGameStatus().isNotStarted() || StrUtl.isEmpty(fantasyStatLine)) {
            // not started yet, or no stat line
            playerViewToUpdate.renderWithNoStats(playerMvo, getTeamAbbrevForPlayer(gameDetails, teamEntry.getTeamCsnId()), gameDetails, isFirst);
        } else {
            playerViewToUpdate.renderWithStats(playerMvo, getTeamAbbrevForPlayer(gameDetails, teamEntry.getTeamCsnId()),
                    gameDetails, fantasyStatLine, isFirst);
        }
    }

    private String getTeamAbbrevForPlayer(GameYVO gameDetails, String playerTeamCsnId) {
        // The team id is compared with the away team first, then the home team; a team in neither
        // slot gets an empty abbreviation, which the row shows as "(-position)".
        if(StrUtl.equals(gameDetails.getAwayTeamCsnId(), playerTeamCsnId)) {
            return gameDetails.getAwayTeamAbbrev();
        }

        if(StrUtl.equals(gameDetails.getHomeTeamCsnId(), playerTeamCsnId)) {
            return gameDetails.getHomeTeamAbbrev();
        }

        return "";
    }

}

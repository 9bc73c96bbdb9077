/*
 * Abstract per-sport factory for the UI pieces screens need: scores lists, standings and
 * playoff-race adapters, player cards, bracket game rows, bracket group panels and leaderboard
 * rows. Callers reach it through a sport, as BracketGroupsListComp and BracketLeaderboardListComp
 * do with getCompFactory(Sport.NCAABB), so each sport's subclass decides which concrete component
 * is returned.
 */
package com.yahoo.citizen.android.ui;

import android.content.Context;

import com.yahoo.citizen.android.core.CoreCompFactory;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.bracket.BracketRoundsGameRow;
import com.yahoo.citizen.android.ui.bracket.UIBracketGroupComp;
import com.yahoo.citizen.android.ui.bracket.UIBracketLeaderboardRowComp;
import com.yahoo.citizen.android.ui.scores.ScoresListComp;
import com.yahoo.citizen.android.ui.team.renderer.TeamStandingsAdapter;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabUserGroupInformationMVO;

public abstract class UICompFactory extends CoreCompFactory {

    /**
     * The sport is handed to CoreCompFactory; getPlayerCardComp still takes its own sport argument
     * per call.
     */
    public UICompFactory(Sport sport) {
        super(sport);
    }

    /**
     * A factory method for returning an instance of ScoresListComp.
     */
    public abstract ScoresListComp getScoresListComp(Context context,
            ScoresContext scoresContext, int scope);


    public abstract Formatter getFormatter();

    public abstract TeamStandingsAdapter getTeamStandingsAdapter(Context context);

    public abstract TeamStandingsAdapter getPlayoffRaceAdapter(Context context);

    public abstract UIViewComponent2 getPlayerCardComp(Context context,
            Game game, long playerId, Sport sport);

    public abstract BracketRoundsGameRow getBracketRoundsGameRow(UIActivity uiActivity,
            BracketRegion region, int round, int index, Runnable runnable);

    /**
     * BracketGroupsListComp calls this once per group in the user's group list and activates each
     * result under its own manager.
     */
    public abstract UIBracketGroupComp getBracketGroupComp(UIActivity activity,
            NcaabUserGroupInformationMVO.Group group);

    /**
     * BracketLeaderboardListComp sets isOwner to true when the user's bracket ids contain this
     * bracket's id.
     */
    public abstract UIBracketLeaderboardRowComp getBracketLeaderboardRowComp(
            UIActivity activity, NcaabBracketGroupMVO bracket, boolean isOwner);


}

/*
 * Two-tab module showing up to three player leaders per team, with away in the first tab and home
 * in the second. setupInnerLayout inflates two copies of nfl_leaders before the base tab setup
 * runs. updateGameDetails stores the details and fills each team section through displaySection.
 * render reapplies the stored details, or hides the module while none have arrived. A team flagged
 * invalid shows its status text in place of the leader slots. Otherwise each slot gets a name,
 * stats, an optional headshot and a click handler that opens that player's card.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.football.FootballLeader;
import com.yahoo.citizen.vdata.data.football.FootballLeaders;

import java.util.List;

/**
 * Module displaying the player leaders for the two teams
 *
 *
 */
public class FootballLeadersModule extends TwoTabModuleComponent {

    private GameDetails gameDetails;
    private ViewGroup homeTeam;
    private ViewGroup awayTeam;

    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private ImgHelper imgHelper;

    /**
     * Constructor
     * @param sActivity
     * @param game
     */
    public FootballLeadersModule(SportacularActivity sActivity, Game game) {
        super(sActivity, game);
    }

    @Override
    protected void setupInnerLayout() {
        // Starts hidden until leader data is available.
        hide();
        awayTeam = (ViewGroup) getLayoutInflater().inflate(R.layout.nfl_leaders, null);
        homeTeam = (ViewGroup) getLayoutInflater().inflate(R.layout.nfl_leaders, null);
        // Both team views exist before the base setup runs, so getInnerLayout1 and getInnerLayout2
        // already return non-null views if it reads them.
        super.setupInnerLayout();
    }

    @Override
    public View render() throws Exception {
        // render depends on an earlier updateGameDetails call. Until one has happened, gameDetails
        // is null and the module stays hidden.
        if (gameDetails == null) {
            hide();
        } else {
            updateGameDetails(gameDetails);
            show();
        }
        return super.render();
    }

    public void updateGameDetails(GameDetails gameDetails) {
        try {
            FootballLeaders footballLeaders;
            List<FootballLeader> playerLeaders;

            this.gameDetails = gameDetails;
            footballLeaders = gameDetails.getFootballLeaders();

            // With no leaders object, the sections are left as they were and visibility does not
            // change.
            if (footballLeaders != null) {
                // Away team display
                playerLeaders = footballLeaders.getAwayLeaders();
                displaySection(playerLeaders, awayTeam, footballLeaders.isAwayTeamValid(), gameDetails);

                // Home team
                playerLeaders = footballLeaders.getHomeLeaders();
                displaySection(playerLeaders, homeTeam, footballLeaders.isHomeTeamValid(), gameDetails);

                show();
            }
        } catch (Exception e) {
            hide();
            log().error("Unable to deal w/ game leaders");
        }
    }

    /**
     * Three slots per team, so a section marked valid needs at least three entries in its list.
     */
    private static final int[] LEADER_IDS = { R.id.leader_1, R.id.leader_2, R.id.leader_3 };

    private void displaySection(List<FootballLeader> playerLeaders, ViewGroup teamSection, boolean valid, GameDetails game) {

        // Hide the leaders if we don't have valid info
        if (!valid) {
            // An invalid team shows its status text and removes all three slots with GONE so they
            // take no space.
            teamSection.findViewById(R.id.status_text).setVisibility(View.VISIBLE);
            for (int i = 0; i < LEADER_IDS.length; i++) {
                teamSection.findViewById(LEADER_IDS[i]).setVisibility(View.GONE);
            }
            return;
        }

        teamSection.findViewById(R.id.status_text).setVisibility(View.GONE);

        for (int i = 0; i < LEADER_IDS.length; i++) {
            FootballLeader footballLeader = playerLeaders.get(i);
            View leader = teamSection.findViewById(LEADER_IDS[i]);
            // Each slot is made visible again because an earlier update may have set it to GONE or
            // INVISIBLE.
            leader.setVisibility(View.VISIBLE);

            if (footballLeader.isValid()) {
                //We have a NFL headshot image so show it
                if (game.getSportId() == Sport.NFL.getSportId()) {
                    imgHelper.loadHeadshotImageAsync(footballLeader.getPlayerCsnId(), leader, R.id.playerImageView);
                }
                else {
                    leader.findViewById(R.id.playerImageView).setVisibility(View.GONE);
                }
                ((TextView) leader.findViewById(R.id.playerName)).setText(footballLeader.getName());
                ((TextView) leader.findViewById(R.id.playerStats)).setText(footballLeader.getStats());
                // The cast requires the hosting activity to be a SportacularActivity.
                SportacularActivity activity = (SportacularActivity) getActivity();
                leader.setOnClickListener(new PlayerCardComponent.PlayerCardOnClickListener(activity,
                        sportConfigFactory, activity.getSport(), game, footballLeader.getPlayerCsnId()));
            } else {
                // INVISIBLE keeps an invalid leader's slot in place so the other slots do not
                // shift.
                leader.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * First tab is the away team.
     */
    @Override
    protected View getInnerLayout1() {
        return awayTeam;
    }

    /**
     * Second tab is the home team.
     */
    @Override
    protected View getInnerLayout2() {
        return homeTeam;
    }
}

/*
 * Shows a list dialog for a long-pressed game whose entries open that game's details or alerts tab
 * or a team page. The entries depend on the game's state, and the click handler maps each tapped
 * position back to the matching action, so the two must change together.
 */
package com.zaldedex.sportacular.activities.scores;

import android.app.Activity;
import android.content.res.Resources;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.citizen.android.ui.common.SimpleTextListDialog;
import com.yahoo.citizen.android.ui.common.YListDialog;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public class ScoresComponentLongClickDialog extends BaseObject {

    public ScoresComponentLongClickDialog() {
    }

    public void showDialog(final Sportacular app, final Activity context, final GameMVO game, final SportFactory sportFactory) {

        final Resources res = context.getResources();
        SimpleTextListDialog dialog = new SimpleTextListDialog(context, res.getString(R.string.what_do_you_want_to_see), new YListDialog.DialogEventListener() {
            protected void startAwayTeamActivity() {
                TeamActivity.TeamActivityIntent gotoTeam = new TeamActivity.TeamActivityIntent(game.getSport(), game.getAwayTeamCsnId(), game.getAwayTeam());
                gotoTeam.setTeamName(game.getAwayTeam());
                app.startActivity(context, gotoTeam);
            }

            protected void startHomeTeamActivity() {
                TeamActivity.TeamActivityIntent gotoTeam = new TeamActivity.TeamActivityIntent(game.getSport(), game.getHomeTeamCsnId(), game.getHomeTeam());
                gotoTeam.setTeamName(game.getHomeTeam());
                app.startActivity(context, gotoTeam);
            }

            protected void startGameTab(final String whichTab) {
                DefaultGameTabActivity.DefaultGameTabIntent gameIntent = new DefaultGameTabActivity.DefaultGameTabIntent(game, sportFactory);
                gameIntent.setStartTabTag(whichTab);
                app.startActivity(context, gameIntent);
            }

            @Override
            public void onClick(final int which) {

                // Positions match the items array built below: with a final game there is no
                // alerts entry, so the team entries move up by one.
                final int alerts = 1;
                final int startAway = (game.isFinal() ? 1 : 2);
                final int startHome = (game.isFinal() ? 2 : 3);

                // Select the correct action
                if (which == startHome) {
                    startHomeTeamActivity();
                } else if (which == startAway) {
                    startAwayTeamActivity();
                } else {
                    // Every position that is not a team entry opens a game tab, alerts for
                    // position 1 and details for the rest (position 0).
                    String tabTag;
                    if (which == alerts) {
                        tabTag = "AlertsTabSpec";
                    } else {
                        tabTag = "DetailsTabSpec";
                    }
                    startGameTab(tabTag);
                }

            }

        });

        String[] items;
        // A final game gets details plus both team pages; a placeholder gets details and alerts
        // only; any other game gets all four entries.
        if (game.isFinal()) {
            items = new String[] { res.getString(R.string.game_details_label), game.getAwayTeamAbbrev() + " " + res.getString(R.string.team_page),
                    game.getHomeTeamAbbrev() + " " + res.getString(R.string.team_page) };
        } else if (game.isPlaceholder()) {
            // For a placeholder only positions 0 and 1 exist, so the team positions 2 and 3 are
            // never tapped.
            items = new String[] { res.getString(R.string.game_details_label), res.getString(R.string.alerts_title) };
        } else {
            items = new String[] { res.getString(R.string.game_details_label), res.getString(R.string.alerts_title),
                    game.getAwayTeamAbbrev() + " " + res.getString(R.string.team_page), game.getHomeTeamAbbrev() + " " + res.getString(R.string.team_page) };
        }
        // The dialog is given its items only after its click listener is in place, then shown.
        dialog.create(items);

        dialog.show();
    }

}

/*
 * Builds the "latest plays" list inside a layout supplied by the caller, one inflated row per game
 * play showing period, time left, team abbreviation and play detail. Each render call empties the
 * gamePlays container and rebuilds it from the current GameDetails. When there are no plays,
 * render returns before touching the container, so any rows already shown stay in place. getView
 * hands back the same layout that was passed to the constructor.
 */
package com.zaldedex.sportacular.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.GamePlayDetail;

import java.util.ArrayList;

public class DefaultLatestPlaysComponent extends ComponentOld {

    private final ViewGroup layout;
    private final LayoutInflater layoutInflater;

    public DefaultLatestPlaysComponent(SportacularActivity activity, ViewGroup layout) {
        super(activity);
        this.layout = layout;
        layoutInflater = activity.getLayoutInflater();
    }

    public void render(GameDetails gameDetails) {
        ArrayList<GamePlayDetail> plays = gameDetails.getGamePlays();
        if (plays == null || plays.isEmpty()) {
            return;
        }

        ViewGroup listView = (ViewGroup) layout.findViewById(R.id.gamePlays);
        // Clearing first keeps repeated render calls from stacking duplicate rows.
        listView.removeAllViews();
        String s;
        for (GamePlayDetail play : plays) {
            // Any play not marked AWAY gets the home team's abbreviation.
            s = (play.getAwayHome() == AwayHome.AWAY) ? gameDetails.getAwayTeamAbbrev() : gameDetails.getHomeTeamAbbrev();
            // Inflating with a null parent means the row's root layout params are not applied
            // until addView attaches it.
            View row = layoutInflater.inflate(R.layout.default_game_play_row, null);
            ViewTK.setText(row, R.id.game_play_period, play.getPeriod(), " - ");
            ViewTK.setText(row, R.id.game_play_time, play.getPlayTimeAsTimeLeft(), " - ");
            ViewTK.setText(row, R.id.game_play_team, s, " - ");
            ViewTK.setText(row, R.id.game_play_detail, play.getDetails(), " - ");
            listView.addView(row);
        }
    }

    @Override
    public View getView() {
        return layout;
    }
}

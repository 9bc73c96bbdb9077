/*
 * Shows one team's lineup for a baseball game; the AwayHome value passed in picks the team. The
 * constructor inflates the layout and sets both team names, highlighting the chosen side. It then
 * builds one stats table for batters and one for the pitcher, activates each with the activity's
 * component manager, and appends their wrappers to the layout. render must come after construction
 * and fills both tables from the matching side of a lineup.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsTable;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.mlb.BaseballGameLineup;
import com.yahoo.citizen.vdata.data.mlb.BaseballLineupPitcher;
import com.yahoo.citizen.vdata.data.mlb.BaseballLineupPlayer;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class MLBTeamLineupComponent extends Component {

    private final LinearLayout layout;
    private final SportacularActivity sActivity;
    private final AwayHome awayHome;
    private StatsTable<BaseballLineupPlayer> batters;
    private StatsTable<BaseballLineupPitcher> pitcher;

    public MLBTeamLineupComponent(SportacularActivity sActivity, GameYVO game, AwayHome xAwayHome) {
        super(sActivity);
        this.sActivity = sActivity;
        this.awayHome = xAwayHome;
        // The layout must exist before init runs, because init looks up the name views in it and
        // appends the tables to it.
        this.layout = inflateLinearLayout(R.layout.mlb_team_lineup);

        init(sActivity, game);
    }

    private void init(SportacularActivity activity, GameYVO game) {

        TextView awayName = (TextView) layout.findViewById(R.id.lineup_awayTeamName);
        awayName.setText(game.getAwayTeam());

        TextView homeName = (TextView) layout.findViewById(R.id.lineup_homeTeamName);
        homeName.setText(game.getHomeTeam());

        int activeTeamColor = getActivity().getResources().getColor(R.color.ys_blue);
        int inactiveTeamColor = getActivity().getResources().getColor(R.color.primary);

        // highlight the team whose lineup is shown
        if (awayHome == AwayHome.AWAY) {
            awayName.setTextColor(activeTeamColor);
            homeName.setTextColor(inactiveTeamColor);
        } else {
            // Any value other than AWAY, including null, is treated as the home side.
            awayName.setTextColor(inactiveTeamColor);
            homeName.setTextColor(activeTeamColor);
        }

        // populate views with stats table
        batters = new StatsTable<BaseballLineupPlayer>(activity, game, "",
                BaseballLineupPlayer.getStatDefs(), false);
        // Each table gets an empty title and its own stat definitions: batter definitions for the
        // list of lineup players, and pitcher definitions for the single pitcher.
        sActivity.getMgrComp().activate(batters);

        pitcher = new StatsTable<BaseballLineupPitcher>(activity, game, "",
                BaseballLineupPitcher.getStatDefs(), false);
        sActivity.getMgrComp().activate(pitcher);

        // Batters are appended before the pitcher, so the pitcher table follows them in the
        // layout's child order.
        layout.addView(batters.getViewWrapper());
        layout.addView(pitcher.getViewWrapper());
    }

    public void render(BaseballGameLineup lineup) {

        // render uses the same side rule as init, AWAY for away data and anything else for home
        // data, so the highlighted name and the tables always refer to the same team.
        if (awayHome == AwayHome.AWAY) {
            batters.renderPlayerStats(lineup.getAwayPlayers());
            pitcher.renderPlayerStat(lineup.getAwayPitcher());
        } else {
            batters.renderPlayerStats(lineup.getHomePlayers());
            pitcher.renderPlayerStat(lineup.getHomePitcher());
        }
    }

    @Override
    public View getView() {
        return layout;
    }
}

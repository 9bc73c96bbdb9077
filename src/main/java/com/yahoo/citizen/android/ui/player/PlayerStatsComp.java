/*
 * Builds a player stats screen from two drill downs and a list component. The sport drill reports
 * conference, group and team, and the stat drill reports a stat. Each callback writes its values
 * into this component's fields and calls onContextChanged, which pushes the whole context into the
 * list component and fires a refresh. Both drills are attached before the list component exists,
 * so selections reported during attach only set fields, and the list is then built from those
 * values.
 */
package com.yahoo.citizen.android.ui.player;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.nav.SportDrillDown;
import com.yahoo.citizen.android.ui.nav.StatDrillDown;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.PlayerStatType;
import com.yahoo.citizen.vdata.data.TeamGroupMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;

public class PlayerStatsComp extends UIViewComponent2 {

    private final Sport sport;
    private ConferenceMVO conf;
    private TeamGroupMVO teamGroup;
    private TeamMVO team;
    /**
     * Stays null until the stat drill reports a choice; until then onContextChanged does nothing.
     */
    private PlayerStatType stat = null;
    /**
     * Null until the end of onCreate, so any context change reported before that only updates the
     * fields.
     */
    private PlayerStatsListComp playerStatsListComp = null;
    private final String contextKey = null;

    public PlayerStatsComp(SportacularActivity activity, Sport sport) {
        super(activity, R.layout.playerstats_layout);
        this.sport = sport;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // scores
        SportDrillDown sportDrill = new SportDrillDown(getActivity(), sport, ConferenceMVO.ConferenceContext.SCORES) {

            @Override
            protected void onMainViewContextChange(int spinnerNumber, Sport sport, ConferenceMVO conf,
                    TeamGroupMVO teamGroup, TeamMVO team) {
                // All three values are replaced together, so a null team or group from the drill
                // clears the earlier choice.
                PlayerStatsComp.this.conf = conf;
                PlayerStatsComp.this.teamGroup = teamGroup;
                PlayerStatsComp.this.team = team;
                PlayerStatsComp.this.onContextChanged();
            }

        };

        // stats
        StatDrillDown statDrill = new StatDrillDown(getActivity(), sport) {
            @Override
            protected void onMainViewContextChange(int spinnerNumber, Sport sport, PlayerStatType stat) {
                // Sport, conference, group and team keep their last values; only the stat changes
                // here.
                PlayerStatsComp.this.stat = stat;
                PlayerStatsComp.this.onContextChanged();
            }
        };

        // attach
        attachAndActivate(R.id.playerstats_nav, sportDrill);
        attachAndActivate(R.id.playerstats_stats, statDrill);

        // Built after both drills are attached, from whatever conference, group and team they
        // reported so far, including any stat the stat drill already chose.
        playerStatsListComp = new PlayerStatsListComp(getActivity(), sport, conf, teamGroup, team, stat);
        attachAndActivate(R.id.playerstats_list, playerStatsListComp);
    }

    public void onContextChanged() {
        // Requires a chosen stat and an existing list component before updating it and asking it
        // to refresh.
        if (stat != null && playerStatsListComp != null && !getContextKey().equals(contextKey)) {
            playerStatsListComp.updateContext(sport, conf, teamGroup, team, stat);
            playerStatsListComp.fireRefreshEvent();
        }
    }
    private String getContextKey() {
        // Joins sport, conference id, group abbreviation, team CSN id and stat type, each after an
        // underscore, using "null" for any missing part; with only sport and stat known, the three
        // middle parts read "null".
        return "_" + (sport == null ? "null" : sport) + "_" + (conf == null ? "null" : conf.getConferenceId()) + "_"
                + (teamGroup == null ? "null" : teamGroup.getAbbr()) + "_" + (team == null ? "null" : team.getCsnid())
                + "_" + (stat == null ? "null" : stat.getStatType());
    }
}

/*
 * Shows football player stats as up to eight stacked tables: passing, rushing, receiving, kicking,
 * punting, punt returns, kickoff returns and defense. The constructor builds each table with its
 * stat definitions and activates it through the activity's component manager. It adds each table's
 * wrapper to one vertical layout in that order and hides the module. renderPlayerStats then passes
 * each table its matching list from the game stats and shows the module, and getView returns the
 * layout. The defense table joins the layout only when the activity's sport is NFL.
 */
package com.zaldedex.sportacular.component.nfl;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.StatsTable;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;
import com.yahoo.citizen.vdata.data.football.FootballDefenseStat;
import com.yahoo.citizen.vdata.data.football.FootballKickingStat;
import com.yahoo.citizen.vdata.data.football.FootballPassingStat;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsKickReturnXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsPuntReturnXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPuntingStat;
import com.yahoo.citizen.vdata.data.football.FootballReceivingStat;
import com.yahoo.citizen.vdata.data.football.FootballRushingStat;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * This card module shows football player stats in game stats
 */
public class FootballStatsModule extends StatsModule<FootballBoxScore.FootballGameStats> {

    private final LinearLayout innerLayout;
    private final SportacularActivity activity;

    /**
     * There is one table per stat category, and each is filled only from its matching getter in
     * renderPlayerStats.
     */
    private final StatsTable<FootballPassingStat> passingTable;
    private final StatsTable<FootballRushingStat> rushingTable;
    private final StatsTable<FootballReceivingStat> receivingTable;
    private final StatsTable<FootballKickingStat> kickingTable;
    private final StatsTable<FootballPuntingStat> puntingTable;
    private final StatsTable<FootballPlayerStatsPuntReturnXMVO> puntReturnTable;
    private final StatsTable<FootballPlayerStatsKickReturnXMVO> kickoffReturnTable;
    private final StatsTable<FootballDefenseStat> defenseTable;

    public FootballStatsModule(SportacularActivity sActivity, GameYVO game) {
        super(sActivity);

        this.activity = sActivity;
        
        this.innerLayout = new LinearLayout(sActivity.getActivity());
        this.innerLayout.setLayoutParams(LayoutUtlOld.newLFF());
        this.innerLayout.setOrientation(LinearLayout.VERTICAL);

        // passing table
        this.passingTable = new StatsTable<FootballPassingStat>(sActivity, game, getResources().getString(R.string.passing), FootballPassingStat.getStatDefs(), FootballPassingStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(this.passingTable);

        // rushing table
        this.rushingTable = new StatsTable<FootballRushingStat>(sActivity, game, getResources().getString(R.string.rushing), FootballRushingStat.getStatDefs(), FootballRushingStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(this.rushingTable);

        // receiving table
        this.receivingTable = new StatsTable<FootballReceivingStat>(sActivity, game, getResources().getString(R.string.receiving), FootballReceivingStat.getStatDefs(), FootballReceivingStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(this.receivingTable);

        // kicking table
        this.kickingTable = new StatsTable<FootballKickingStat>(sActivity, game, getResources().getString(R.string.kicking), FootballKickingStat.getStatDefs());
        // The kicking table, like the punting, punt return and kickoff return tables below, uses
        // the shorter constructor with only the short stat definitions. The passing, rushing,
        // receiving and defense tables also pass full definitions and 590.
        sActivity.getMgrComp().activate(this.kickingTable);

        // punting table
        this.puntingTable = new StatsTable<FootballPuntingStat>(sActivity, game, getResources().getString(R.string.punting), FootballPuntingStat.getStatDefs());
        sActivity.getMgrComp().activate(this.puntingTable);

        // punt return table
        this.puntReturnTable = new StatsTable<FootballPlayerStatsPuntReturnXMVO>(sActivity, game, getResources().getString(R.string.punt_returns), FootballPlayerStatsPuntReturnXMVO.getStatDefs());
        sActivity.getMgrComp().activate(this.puntReturnTable);

        // kickoff return table
        this.kickoffReturnTable = new StatsTable<FootballPlayerStatsKickReturnXMVO>(sActivity, game, getResources().getString(R.string.kickoff_returns), FootballPlayerStatsKickReturnXMVO.getStatDefs());
        sActivity.getMgrComp().activate(this.kickoffReturnTable);

        // defense table
        this.defenseTable = new StatsTable<FootballDefenseStat>(sActivity, game, getResources().getString(R.string.defense), FootballDefenseStat.getStatDefs(), FootballDefenseStat.getStatDefsFull(), 590);
        sActivity.getMgrComp().activate(this.defenseTable);

        // Stuff the wrappers in the main wrapper
        this.innerLayout.addView(this.passingTable.getViewWrapper());
        this.innerLayout.addView(this.rushingTable.getViewWrapper());
        this.innerLayout.addView(this.receivingTable.getViewWrapper());
        this.innerLayout.addView(this.kickingTable.getViewWrapper());
        this.innerLayout.addView(this.puntingTable.getViewWrapper());
        this.innerLayout.addView(this.puntReturnTable.getViewWrapper());
        this.innerLayout.addView(this.kickoffReturnTable.getViewWrapper());
        // The defense table is still built and activated for any sport, but its wrapper joins the
        // layout only when the activity's sport is NFL. For any other sport the layout holds seven
        // tables.
        if (sActivity.getSport() == Sport.NFL) {
            this.innerLayout.addView(this.defenseTable.getViewWrapper());
        }

        // The module starts hidden; show is called only from renderPlayerStats.
        hide();
    }

    @Override
    public View getView(){
        // All the table wrappers live inside this layout, so returning it exposes every table that
        // was added at once.
        return this.innerLayout;
    }
    
    @Override
    public void renderPlayerStats(FootballBoxScore.FootballGameStats stats) {
        // display the player stats
        passingTable.renderPlayerStats(stats.getPassingStats());
        rushingTable.renderPlayerStats(stats.getRushingStats());
        receivingTable.renderPlayerStats(stats.getReceivingStats());
        kickingTable.renderPlayerStats(stats.getKickingStats());
        puntingTable.renderPlayerStats(stats.getPuntingStats());
        puntReturnTable.renderPlayerStats(stats.getPuntReturnStats());
        kickoffReturnTable.renderPlayerStats(stats.getKickoffReturnStats());
        // The defense table is rendered even when its wrapper was left out of the layout for a
        // sport other than NFL.
        defenseTable.renderPlayerStats(stats.getDefenseStats());
        // show follows all eight renders, so the module appears only after every table has its
        // data.
        show();
    }
}

/*
 * Shows player box-score stats for one team of a game, switching between away and home with a
 * two-tab menu. On each startup a worker loads the box score through the subclass's getBoxScore,
 * and the finisher redraws the selected side and restarts auto-refresh. Subclasses supply both the
 * loading call and the StatsModule that draws the tables. The selected side and the last box score
 * are kept in fields that the tab clicks and the finisher both read.
 */
package com.zaldedex.sportacular.activities.game;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.StatsModule;
import com.zaldedex.sportacular.component.tabs.DefaultTabbedMenu;
import com.zaldedex.sportacular.data.GameStats;
import com.zaldedex.sportacular.data.HasPlayerStats;

public abstract class DefaultGameStatsActivity<StatsType extends GameStats>  extends BaseGameDetailsSubTabActivity {
        private TextView				emptyText;
        private View							tables;
        private DefaultTabbedMenu	menu;
        private ViewGroup			rootLayout;
        private StatsModule<StatsType> statsModule;
        /**
         * Last box score loaded by StatsWorker; stays null until the first load completes.
         */
        private HasPlayerStats<StatsType> boxScore;
        /**
         * Away is the side shown first; tab index 1 switches to HOME, and any other index switches
         * back to AWAY.
         */
        private AwayHome				awayHome	= AwayHome.AWAY;

        public ViewGroup buildContentView() {
            rootLayout = (ViewGroup) getLayoutInflater().inflate( R.layout.game_details_stats, null );
            return rootLayout;
        }

        public void onStartup( Message msg ) {
            try {
                Game game = getStartIntent().getGame();
                drawButtonMenu( game );
                
                // tables also serves as a first-run flag: the first startup finds the views,
                // builds the module and loads through Worker.execInProgress, while later startups
                // reuse the views and load through Worker.exec.
                if ( tables == null ) {
                    emptyText = (TextView)rootLayout.findViewById( R.id.emptyText );
                    ViewGroup statsLayout = (ViewGroup)rootLayout.findViewById( R.id.statsLayout );
                    statsModule = buildStatsModule();
                    tables = statsModule.getView();
                    statsLayout.addView( tables );
                    Worker.execInProgress( this, new StatsWorker( game ), new StatsFinisher() );
                } else {
                    Worker.exec( this, new StatsWorker( game ), new StatsFinisher() );
                }
                
            } catch ( Exception e ) {
                log().error( e );
            }
        }

        private void drawButtonMenu( Game game ) {
            try {
                if ( menu == null ) {                 
                    // The menu is built once and labelled with the away team and then the home
                    // team, so index 0 means away and index 1 means home.
                    menu = new DefaultTabbedMenu( this ) {
                        public void onClick( int index, View view ) {
                            super.onClick( index, view );
                            if (index == 1 ) {
                                awayHome = AwayHome.HOME;
                            } else {
                                awayHome = AwayHome.AWAY;
                            }
                            reRenderStats();
                        }
                    };
                    menu.render( game.getAwayTeam(), game.getHomeTeam() );
                    LinearLayout buttons= ((LinearLayout)rootLayout.findViewById( R.id.LayoutAwayHome ));
                    buttons.addView(menu.getView());
                }
            } catch ( Exception e ) {
                log().error( e );
            }
        }

        private void reRenderStats(){
            // Does nothing until both the module and a box score exist, so a tab click before the
            // first load only updates awayHome, and the finisher shows that choice later.
            if (statsModule != null && boxScore != null) {
                StatsType playerStats = boxScore.getPlayerStats( awayHome );
                // An empty side hides the tables and shows emptyText instead of drawing empty
                // rows.
                if ( playerStats.isEmpty() ) {
                    emptyText.setVisibility( View.VISIBLE );
                    tables.setVisibility( View.GONE );
                } else {
                    emptyText.setVisibility( View.GONE );
                    tables.setVisibility( View.VISIBLE );
                    statsModule.renderPlayerStats( playerStats );
                }
            }
        }
        
        /**
         * Called from StatsWorker.run; if it throws, boxScore keeps its previous value.
         */
        protected abstract HasPlayerStats<StatsType> getBoxScore( Sportacular app, Game game ) throws Exception ;
        
        protected abstract StatsModule<StatsType> buildStatsModule();
        
        /**
         * Redraws from whatever boxScore now holds, then restarts auto-refresh.
         */
        private final class StatsFinisher implements Worker.FinishedDelegate {
            public void finished( boolean success ) {
                reRenderStats();
                startAutoRefresh();
            }
        }

        /**
         * Carries the game that startup read, so the load uses that game and no other.
         */
        private final class StatsWorker implements Worker.WorkerDelegate {
            private final Game game;
            
            private StatsWorker(Game game){
                this.game = game;
            }
            public void run() throws Exception {
                boxScore = getBoxScore( app(), game );
            }
        }
}

/*
 * Holds two GamePlayerStats320w views, one per team, under a two-tab menu that shows one of them
 * at a time. The constructor inflates the layout and builds the menu with generic away/home
 * labels. setGame then gets the sport's formatter, gives each child its team id, binds both
 * children to the game and starts their loads. Last, it renders the menu again with the real team
 * names.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.tabs.DefaultTabbedMenu;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * Displays home and away team player stats in tabs
 *
 */
public class GamePlayerStatsTabs320w extends BaseLinearLayout {
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    
    private final LinearLayout mTeamTabLayout;
    /**
     * Shown for tab position 0; mTeam2Stats is shown for any other position.
     */
    private final GamePlayerStats320w mTeam1Stats;
    private final GamePlayerStats320w mTeam2Stats;
    private DefaultTabbedMenu mMenu;

    
    public GamePlayerStatsTabs320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_game_details_player_stats_tabs, 
                this, true);
        
        mTeamTabLayout = (LinearLayout) findViewById(R.id.player_game_stats_layout_away_home);
        mTeam1Stats = (GamePlayerStats320w) findViewById(R.id.player_game_stats_tabs_team1_stats);
        mTeam2Stats = (GamePlayerStats320w) findViewById(R.id.player_game_stats_tabs_team2_stats);
        initMenu();
    }
    
    private void initMenu() {
        try {
            // Subclasses the menu so that a tab click, after the default handling, also switches
            // which team view is visible.
            mMenu = new DefaultTabbedMenu(sActivity.get()) {
                @Override
                public void onClick(int position, View currentlySelected) {
                    super.onClick(position, currentlySelected);
                    
                    if (position == 0) {
                        mTeam1Stats.setVisibility(View.VISIBLE);
                        mTeam2Stats.setVisibility(View.GONE);
                    } else {
                        mTeam1Stats.setVisibility(View.GONE);
                        mTeam2Stats.setVisibility(View.VISIBLE);
                    }
                }
            };
            
            // Default to a generic name, this will be overridden when the game is set.
            mMenu.render(getResources().getString(R.string.away_team), getResources().getString(R.string.home_team));
            mTeamTabLayout.addView(mMenu.getView());
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }
    
    public void setGame(GameYVO game) {
        try {
            Formatter formatter = mSportFactory.get().getCompFactory(game.getSport()).getFormatter(getContext());
            
            // Team ids go in before the data context and loading, because each child's onGetData
            // picks its group by this id.
            mTeam1Stats.setTeamId(formatter.getTeam1CsnId(game));
            mTeam2Stats.setTeamId(formatter.getTeam2CsnId(game));
            
            mTeam1Stats.setDataContext(game);
            mTeam2Stats.setDataContext(game);
            // Both children start loading at once, even the hidden one, so switching tabs does not
            // wait for a fetch.
            mTeam1Stats.doGetDataThenShow();
            mTeam2Stats.doGetDataThenShow();
            
            // Replaces the placeholder away/home labels set in initMenu.
            mMenu.render(formatter.getTeam1Name(game), formatter.getTeam2Name(game));
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }
}

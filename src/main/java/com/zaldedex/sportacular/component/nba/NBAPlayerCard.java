/*
 * Supplies the NBA variant of the player card. Three fetch hooks pull season, single-game and
 * last-game stats through static WebDao calls, and two render hooks turn those stats into table
 * rows. Each render hook clears a primary and a secondary table and inflates a header layout and a
 * value row for each table. It fills the value rows with populateRow, then adds the header before
 * the values. The fetch hooks may throw, so failure handling is left to the inherited
 * PlayerCardComponent.
 */
package com.zaldedex.sportacular.component.nba;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.nba.NBAPlayerGameStat;
import com.zaldedex.sportacular.data.nba.NBAPlayerSeasonStat;

public class NBAPlayerCard extends PlayerCardComponent<NBAPlayerGameStat, NBAPlayerSeasonStat> {

    /**
     * Constructor.
     */
    public NBAPlayerCard(SportacularActivity activity) {
        super(activity);
    }
    
    @Override
    protected NBAPlayerSeasonStat getSeasonStat(long playerId) throws Exception {
        return WebDao.sendGetNBAPlayerSeasonStat(playerId);
    }

    @Override
    protected NBAPlayerGameStat getGameStat(long gameId, long playerId) throws Exception {
        return WebDao.sendGetNBAPlayerGameStat(gameId, playerId);
    }
    
    @Override
    protected NBAPlayerGameStat getLastGameStat(Long playerId) throws Exception {
        return WebDao.sendGetNBAPlayerLastGameStat(playerId);
    }
    
    @Override
    protected void renderGameStats(NBAPlayerGameStat gameStat) {
        // Both tables are cleared first so that a repeated render replaces the previous header and
        // values instead of stacking another pair beneath them.
        getGameTable().removeAllViews();
        getGameTableSecondary().removeAllViews();
        
        // The primary and secondary game values both fill a six-column row layout.
        ViewGroup valueRow = (ViewGroup) getLayoutInflater().inflate(R.layout.player_card_values_6col, null);
        populateRow(gameStat.getValues(), valueRow);
        
        ViewGroup secondaryValueRow = (ViewGroup) getLayoutInflater().inflate(R.layout.player_card_values_6col, null);
        populateRow(gameStat.getValuesSecondary(), secondaryValueRow);
        
        getGameTable().addView(getLayoutInflater().inflate(R.layout.nba_player_card_game_header, null));
        getGameTable().addView(valueRow);
        
        getGameTableSecondary().addView(getLayoutInflater().inflate(R.layout.nba_player_card_game_header_secondary, null));
        getGameTableSecondary().addView(secondaryValueRow);
    }


    @Override
    protected void renderSeasonStats(NBAPlayerSeasonStat seasonStat) {
        getSeasonTable().removeAllViews();
        getSeasonTableSecondary().removeAllViews();
        
        // Unlike the game stats, the primary season values go into a five-column row, while the
        // secondary season values still use six columns; populateRow fills whichever row it is
        // given.
        ViewGroup valueRow = (ViewGroup) getLayoutInflater().inflate(R.layout.player_card_values_5col, null);
        populateRow(seasonStat.getValues(), valueRow);
        
        ViewGroup secondaryValueRow = (ViewGroup) getLayoutInflater().inflate(R.layout.player_card_values_6col, null);
        populateRow(seasonStat.getValuesSecondary(), secondaryValueRow);
        
        getSeasonTable().addView(getLayoutInflater().inflate(R.layout.nba_player_card_season_header, null));
        getSeasonTable().addView(valueRow);
        
        getSeasonTableSecondary().addView(getLayoutInflater().inflate(R.layout.nba_player_card_season_header_secondary, null));
        getSeasonTableSecondary().addView(secondaryValueRow);
    }
}

/*
 * Shows a football game's current state above a field diagram. setDataContext(String) turns a game
 * id into a data key, onGetData loads the details for that key, and onRender fills the game-state
 * and last-play text and hands the details to the FootballField320w child. The string
 * setDataContext must run before onGetData, because the load uses the key it stores. Rendering
 * succeeds only when the loaded details include a most recent play with non-empty details text;
 * otherwise it returns FAIL_GONE_RETRY and leaves the views unchanged.
 */
package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsFootballYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class FootballFieldGameState320w extends BaseDataLinearLayout {
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private DataKey gameDetailsDataKey;
    private GameDetailsFootballYVO gameDetails;
    
    private FootballField320w field;
    private TextView gameState;
    private TextView lastPlay;
    
    public FootballFieldGameState320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_football_gamestate_fieldview_320w, this, true);
        field = (FootballField320w)findViewById(R.id.gamedetails_gamestate_fieldview_field);
        field.setVisibility(View.INVISIBLE);
        gameState = (TextView)findViewById(R.id.gamedetails_gamestate_fieldview_gamestate);
        lastPlay = (TextView)findViewById(R.id.gamedetails_gamestate_fieldview_lastplay);
    }
    
    public void setDataContext(final String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean onGetData(final boolean allowRefresh) {
        // The cast assumes the service returns football details for this key; a null result makes
        // this method return false.
        gameDetails = (GameDetailsFootballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        return gameDetails != null;
    }

    @Override
    protected RenderStatus onRender() {
        boolean success = true;
        // Any one of these conditions fails the render, so a game with no plays yet, or whose last
        // play has empty details text, shows nothing here.
        if((gameDetails == null) || !isVisible() || gameDetails.getMostRecentPlay() == null || !StrUtl.isNotEmpty(gameDetails.getMostRecentPlay().getDetails())) {
            success = false;         
        }
        
        if (success) {
            // The formatter is looked up from the config for the game's own sport.
            Formatter fmt = sportFactory.get().getConfig(gameDetails.getSport()).getCompFactory().getFormatter(getContext());
            gameState.setText(fmt.getGameState(gameDetails));
            lastPlay.setText(gameDetails.getMostRecentPlay().getDetails());

            // Load the field data context and turn on field view
            field.setDataContext(gameDetails);
            // The field starts invisible from the constructor; setDataContext has marked it
            // outdated, so once it is shown its onShown redraws with these details.
            field.setVisibility(View.VISIBLE);
            // team1 gets the away abbreviation and team2 the home one.
            field.getTeam1().setText(gameDetails.getAwayTeamAbbrev());
            field.getTeam2().setText(gameDetails.getHomeTeamAbbrev());
        }       
        return success ? RenderStatus.SUCCESS : RenderStatus.FAIL_GONE_RETRY;
    }
    
    public FootballField320w getField() {
        return field;
    }
    
    public TextView getGameState() {
        return gameState;
    }

    public TextView getLastPlay() {
        return lastPlay;
    }
}

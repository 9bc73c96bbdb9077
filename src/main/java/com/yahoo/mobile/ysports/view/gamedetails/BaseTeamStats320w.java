/*
 * Abstract base for the narrow team-stats views: it inflates the team-stats layout, keeps the
 * table layout that holds the rows and loads game details through a data key. A caller passes a
 * game id to setDataContext, which obtains the key, calls doRegister and only then hands the key
 * to the inherited setDataContext. onGetData later fetches with that key and reports success when
 * details came back, and the getters expose the service, the key and the fetched game.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.adapter.TeamStatAdapter;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;

public abstract class BaseTeamStats320w extends BaseDataLinearLayout {
    
    protected Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    protected Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    protected GameYVO gameDetails;
    protected DataKey gameDetailsDataKey;
    protected TableLayout teamStatsTableLayout;
    protected TeamStatAdapter teamStatsAdapter;
    
    
    public BaseTeamStats320w(Context context, AttributeSet attrs) {        
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate( R.layout.merge_gamedetails_teamstats_320w, this, true);     
        teamStatsTableLayout = (TableLayout)findViewById(R.id.gamedetails_teamstats_320w_tablelayout);
    }
    
    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        doRegister();
        setDataContext(gameDetailsDataKey);
    }
    
    @Override
    public boolean onGetData(boolean allowRefresh) {
        // There is no fallback: a failed fetch replaces any earlier details with null, so
        // getGameDetails can then return null.
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        return (gameDetails != null);
    }
    
    public GameDetailsDataSvc getGameDetailsSvc() {
        return gameDetailsSvc.get();
    }

    public DataKey getGameDetailsDataKey() {
        return gameDetailsDataKey;
    }

    public GameYVO getGameDetails() {
        return gameDetails;
    }
    
    
}

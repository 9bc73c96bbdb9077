/*
 * Lists a game's latest plays, one row per play, in a vertical container. setDataContext turns a
 * game id into the data key, onGetData fetches the details with it, and onRender rebuilds the rows
 * from getLatestPlaysGeneric each time it draws.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayDetailYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.row.LatestPlayRow;

import java.util.List;

public class DefaultLatestPlays320w extends BaseDataLinearLayout {

    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private LinearLayout playsList;
    private GameYVO gameDetails;
    private DataKey gameDetailsDataKey;
    
    public DefaultLatestPlays320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.default_linearlayout_vertical_ff, this, true);
        
        playsList = (LinearLayout)findViewById(R.id.container);
    }
    
    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }
    
    @Override
    public boolean onGetData(boolean allowRefresh) { 
        // There is no fallback: a failed fetch sets gameDetails to null, so onRender draws nothing
        // and returns FAIL_GONE_RETRY.
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        return (gameDetails != null);
    }
    
    @Override
    protected RenderStatus onRender() {
        try {
            // isShown is true only when this view and all its ancestors are visible, so a hidden
            // parent also skips drawing.
            if (isShown() && gameDetails != null ) {
                List<PlayDetailYVO> plays = gameDetails.getLatestPlaysGeneric();
                
                // A null or empty play list returns FAIL_GONE_WAIT instead of the retry status
                // used for other failures.
                if ( plays == null || plays.isEmpty() ) {
                    return RenderStatus.FAIL_GONE_WAIT;
                }

                // Old rows are removed first so that repeated renders do not pile up duplicates;
                // new rows are then added in list order.
                playsList.removeAllViews();
                
                for ( PlayDetailYVO play :  plays ) {
                    LatestPlayRow row = new LatestPlayRow(getContext(),null);
                    row.render(play, gameDetails);
                    playsList.addView(row);
                }
                
                return RenderStatus.SUCCESS;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        // return a retry even if the attempt failed
        return RenderStatus.FAIL_GONE_RETRY;
    }
}

/*
 * Shows a basketball game's away and home team names and its period above a players table.
 * setDataContext turns a game id into a key and registers it. onGetData fetches the game details
 * under that key. onRender writes the team and period text and empties the table. Render returns
 * SUCCESS when the view is shown and loaded, FAIL_GONE_WAIT otherwise, and FAIL_GONE_RETRY on an
 * exception.
 */
package com.yahoo.mobile.ysports.view.gamedetails.basketball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class BasketballStarting5Stats320w extends BaseDataLinearLayout {

    private final TextView awayTeam;
    private final TextView homeTeam;
    private final TextView gameStatus;
    private final TableLayout players;
    
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);

    private DataKey gameDetailsDataKey;
    /**
     * Uses the general game type, so onGetData needs no cast; onGetData sets it and onRender reads
     * it.
     */
    private GameYVO gameDetails;

    //=========================================================================================

    public BasketballStarting5Stats320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to root adds the merged children to this view, so the findViewById calls below
        // depend on running after this.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_starting5_320w,
                this, true);

        awayTeam = (TextView) findViewById(R.id.gamedetails_starting5_awayteam);
        homeTeam = (TextView) findViewById(R.id.gamedetails_starting5_hometeam);
        gameStatus = (TextView) findViewById(R.id.gamedetails_starting5_gamestatus);
        players = (TableLayout) findViewById(R.id.gamedetails_starting5_players);
    }
    
    //=========================================================================================

    public void setDataContext(String gameCsnId) {
        // The key is stored because onGetData needs it for every fetch.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }
    
    //=========================================================================================

    @Override
    public boolean onGetData(boolean userRefresh) {
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, userRefresh);
        return gameDetails != null;
    }

    //=========================================================================================

    @Override
    protected RenderStatus onRender() {

        RenderStatus renderStatus;

        try {

            if (isShown() && gameDetails != null) {

                awayTeam.setText(gameDetails.getAwayTeam());
                homeTeam.setText(gameDetails.getHomeTeam());
                // The status line shows the period value from the details.
                gameStatus.setText(gameDetails.getPeriod());

                // Clears the table rows on every render; nothing here adds rows back.
                players.removeAllViews();

                renderStatus = RenderStatus.SUCCESS;
            }
            else {
                // Reached when the view is hidden or no details are loaded yet.
                renderStatus = RenderStatus.FAIL_GONE_WAIT;
            }
        }
        catch (Exception e) {
            SLog.e(e);
            renderStatus = RenderStatus.FAIL_GONE_RETRY;
        }

        return renderStatus;
    }
}

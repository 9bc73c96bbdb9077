/*
 * Shows a football game's stat leaders as table rows. setDataContext obtains a game-details key,
 * and onGetData loads the game with it. onRender treats the game as football details and makes one
 * StatLeadersRow320w per stat-leaders entry, keeping only the rows that render. The first-row flag
 * goes to each entry until one row succeeds.
 */
package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsFootballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.StatLeadersYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeadersRow320w;

/**
 * Renders the stat leaders view
 */
public class FootballStatLeaders320w extends BaseDataLinearLayout {

    /**
     * Services
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsDataSvc = Lazy.attain(this, GameDetailsDataSvc.class);

    /**
     * Data keys
     */
    private DataKey gameDetailsDataKey;

    /**
     * Data
     */
    private GameYVO game;

    /**
     * Widgets
     */
    private final TableLayout table;

    public FootballStatLeaders320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_statleaders_320w, this, true);
        // Rows are attached to this table by addStatLeaderRow.
        table = (TableLayout) findViewById(R.id.gamedetails_statleaders_320w_leaders);
    }

    public void setDataContext(String gameId) {
        gameDetailsDataKey = gameDetailsDataSvc.get().obtainKey(gameId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(boolean refresh) {
        game = gameDetailsDataSvc.get().getData(gameDetailsDataKey, refresh);
        // Ready once the game exists; whether stat leaders are present is checked later in
        // onRender.
        return (game != null);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            // The cast sits inside the try, so a game that is not football details throws, is
            // logged, and ends in FAIL_GONE_RETRY.
            GameDetailsFootballYVO gameDetailsYVO = (GameDetailsFootballYVO) game;
            if (isShown() && gameDetailsYVO != null && gameDetailsYVO.getStatLeaders() != null) {
                // Rebuild the table on each render
                table.removeAllViews();

                boolean bRenderSuccess;
                boolean bFirst = true;
                boolean bAnyRenderSucess = false;
                boolean bSucess;

                for (StatLeadersYVO leadersRowYVO : gameDetailsYVO.getStatLeaders()) {
                    bSucess = addStatLeaderRow(leadersRowYVO, gameDetailsYVO, bFirst);
                    // bFirst stays true until a row actually renders, so if the first entry fails,
                    // the next one gets the first-row flag.
                    if (bSucess) {
                        bFirst = false;
                    }
                    bAnyRenderSucess |= bSucess;
                }

                // Render succeeds if at least one row rendered
                bRenderSuccess = bAnyRenderSucess;
                // If no row rendered, including an empty leaders list, the result is
                // FAIL_GONE_WAIT; a hidden view or missing data instead gives the retry at the
                // end.
                return bRenderSuccess ? RenderStatus.SUCCESS : RenderStatus.FAIL_GONE_WAIT;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return RenderStatus.FAIL_GONE_RETRY;
    }

    /**
     * Builds a fresh row on each call; the row renders itself and is added to the table only when
     * that succeeds.
     */
    private boolean addStatLeaderRow(StatLeadersYVO leaderPair, GameYVO game, boolean isFirstRow) {
        StatLeadersRow320w leaderRow = new StatLeadersRow320w(getContext(), null);
        boolean renderSuccess = leaderRow.render(leaderPair, game, isFirstRow);

        if (renderSuccess) {
            table.addView(leaderRow);
        }

        return renderSuccess;
    }

}

/*
 * Shows the winning, save and losing pitchers for one baseball game, each with a short stat suffix
 * in brackets. The caller passes a game id to setDataContext, which gets a key from the game
 * details service and registers it with the base layout. onGetData fetches the game under that key
 * and keeps it in a field. onRender copies its fields into views that the constructor looks up
 * once. Render returns SUCCESS only when the view is shown and a game is loaded, FAIL_GONE_WAIT
 * when either is missing, and FAIL_GONE_RETRY on any exception.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.BaseballPitcherGameDetailsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class BaseballPitchingSummary320w extends BaseDataLinearLayout {
    
    private final TextView winPlayer;
    private final TextView winExtra;
    private final LinearLayout saveRow;
    private final TextView savePlayer;
    private final TextView saveExtra;
    private final TextView losePlayer;
    private final TextView loseExtra;
    
    /**
     * The service is looked up lazily and resolved on the first get().
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);

    /**
     * onGetData writes this and onRender reads it; it stays null until a fetch returns data.
     */
    private GameDetailsBaseballYVO game;
    private DataKey gameDetailsDataKey;

    //=========================================================================================

    public BaseballPitchingSummary320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the layout's children are added to this view, so the findViewById
        // calls below find them; they must run after this call or they return null.
        LayoutInflater.from(getContext()).inflate(
            R.layout.merge_gamedetails_baseball_pitchingsummary_320w,
            this,
            true);

        winPlayer = (TextView) findViewById(R.id.gamedetails_baseball_pitchingsummary_win_name);
        winExtra = (TextView) findViewById(R.id.gamedetails_baseball_pitchingsummary_win_extra);
        saveRow = (LinearLayout) findViewById(R.id.gamedetails_baseball_pitchingsummary_save);
        savePlayer = (TextView) findViewById(R.id.gamedetails_baseball_pitchingsummary_save_name);
        saveExtra = (TextView) findViewById(R.id.gamedetails_baseball_pitchingsummary_save_extra);
        losePlayer = (TextView) findViewById(R.id.gamedetails_baseball_pitchingsummary_lose_name);
        loseExtra = (TextView) findViewById(R.id.gamedetails_baseball_pitchingsummary_lose_extra);

    }
    
    //=========================================================================================

    public void setDataContext(String gameCsnId) {
        // The key is kept in a field because onGetData passes it to getData; calling onGetData
        // before this passes a null key.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }
    
    //=========================================================================================

    @Override
    public boolean onGetData(boolean userRefresh) {
        // The cast assumes the key maps to baseball details; any other game type throws
        // ClassCastException here, which is outside onRender's try.
        game = (GameDetailsBaseballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, userRefresh);
        return game != null;
    }

    //=========================================================================================

    @Override
    protected RenderStatus onRender() {

        RenderStatus renderStatus;

        try {

            // isShown is false if this view or any ancestor is not visible, so a hidden view waits
            // and is not filled.
            if (isShown() && game != null) {

                // A null or empty name shows the not-available abbreviation instead of a blank.
                winPlayer.setText(StrUtl.isEmpty(game.getWinningPitcher()) ? getResources()
                    .getString(R.string.not_avail_abbrev) : game.getWinningPitcher());
                final BaseballPitcherGameDetailsYVO winningPitcherStats = game
                    .getWinningPitcherStats();
                if (winningPitcherStats != null) {
                    // Wins and losses are formatted as "(W - L)", so 12 wins and 4 losses gives
                    // "(12 - 4)".
                    winExtra.setText(String.format("(%s - %s)",
                                                   winningPitcherStats.getSeasonWins(),
                                                   winningPitcherStats.getSeasonLosses()));

                }
                else {
                    // The suffix is cleared because the same views are refilled on every render;
                    // otherwise a record from an earlier game state would stay.
                    winExtra.setText("");
                }

                // With no save pitcher the whole row is hidden, unlike the win and loss rows,
                // which fall back to a placeholder.
                if (StrUtl.isEmpty(game.getSavePitcher())) {
                    saveRow.setVisibility(GONE);
                }
                else {
                    saveRow.setVisibility(VISIBLE);
                    savePlayer.setText(game.getSavePitcher());
                    if (game.getSavePitcherSaves() != null) {
                        // A save count of 30 shows "(30)"; a null count leaves the suffix empty.
                        saveExtra.setText(String.format("(%s)", game.getSavePitcherSaves()));
                    }
                    else {
                        saveExtra.setText("");
                    }
                }

                losePlayer.setText(StrUtl.isEmpty(game.getLosingPitcher()) ? getResources()
                    .getString(R.string.not_avail_abbrev) : game.getLosingPitcher());
                final BaseballPitcherGameDetailsYVO losingPitcherStats = game
                    .getLosingPitcherStats();
                if (losingPitcherStats != null) {
                    loseExtra.setText(String.format("(%s - %s)",
                                                    losingPitcherStats.getSeasonWins(),
                                                    losingPitcherStats.getSeasonLosses()));

                }
                else {
                    loseExtra.setText("");
                }

                renderStatus = RenderStatus.SUCCESS;
            }
            else {
                // Reached when the view is hidden or no game is loaded yet.
                renderStatus = RenderStatus.FAIL_GONE_WAIT;
            }

        }
        catch (Exception e) {
            SLog.e(e);
            // If a render fails partway, some views may already hold new text while others keep
            // old text.
            renderStatus = RenderStatus.FAIL_GONE_RETRY;
        }

        return renderStatus;
    }
}

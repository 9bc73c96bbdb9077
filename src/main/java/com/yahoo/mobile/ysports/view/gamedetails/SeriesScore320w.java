/*
 * Shows a game's series description in one text view, fetched through the game-details service.
 * setDataContext registers the data key, and onGetData replaces the stored details with each fetch
 * result. onRender then writes the formatter's series text or reports the view as gone.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

/**
 * Series score display
 */
public class SeriesScore320w extends BaseDataLinearLayout {

    private GameYVO gameDetails;
    private DataKey gameDetailsDataKey;
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final TextView score;
    private Formatter fmt;

    public SeriesScore320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_series_320w, this, true);
        score = (TextView) findViewById(R.id.gamedetails_series_320w_score);
        // Unlike the pregame header, this formatter is built directly from the context rather than
        // chosen by sport.
        fmt = new Formatter(context);
    }

    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(boolean networkCallAllowed) {
        // A failed fetch sets gameDetails to null, so the next render reports FAIL_GONE_WAIT
        // rather than showing old text.
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, networkCallAllowed);
        return gameDetails != null;
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
        try {
            if (isShown() && gameDetails != null) {
                String seriesScore = fmt.getSeriesDescription(gameDetails);
                // A game with no series description, or a view that isn't shown, yields
                // FAIL_GONE_WAIT and leaves the text view unchanged.
                if (seriesScore == null) {
                    status = RenderStatus.FAIL_GONE_WAIT;
                } else {
                    score.setText(seriesScore);
                    status = RenderStatus.SUCCESS;
                }
            } else {
                status = RenderStatus.FAIL_GONE_WAIT;
            }
        } catch (Exception e) {
            SLog.e(e);
            // Exceptions during formatting give FAIL_GONE_RETRY instead of propagating.
            status = RenderStatus.FAIL_GONE_RETRY;
        }
        return status;
    }

}

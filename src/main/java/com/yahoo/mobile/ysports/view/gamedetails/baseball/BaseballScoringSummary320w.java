/*
 * Lists a baseball game's scoring plays by period, with a header line for each period that names
 * the batting team and gives its run count. setDataContext and onGetData load the game details
 * under a key. onRender then starts a background task that fetches the scoring plays for that game
 * through the web DAO. On the UI thread the task rebuilds this layout's children from those plays.
 * Because the fetch is asynchronous, onRender's return value depends on plays stored by an earlier
 * fetch, so the first render normally returns FAIL_GONE_RETRY. Headers and plays are plain
 * TextViews created in code.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.PeriodPlayDetailsMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;
import java.util.Map;

public class BaseballScoringSummary320w extends BaseDataLinearLayout {

    /**
     * Each occurrence of these substrings in a play's text counts as one run for the period
     * header.
     */
    private static final String HOMERED = "homered";
    private static final String SCORED = "scored";
    
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    
    private DataKey gameDetailsDataKey;
    private GameDetailsBaseballYVO game;
    /**
     * It is volatile because the background thread writes it and the UI thread reads it in
     * onPostExecute and onRender.
     */
    private volatile List<PeriodPlayDetailsMVO> scoringPlays;
    
    //=========================================================================================
    
    public BaseballScoringSummary320w(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
        
        // The inflated children are removed later, in onPostExecute, when the plays arrive.
        LayoutInflater.from(getContext()).inflate(
            R.layout.merge_viewgroup_320w,
            this,
            true);

    }


    //=========================================================================================
    
    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }
    
    @Override
    public boolean onGetData(boolean userRefresh) {
        game = (GameDetailsBaseballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, userRefresh);
        return game != null;
    }

    @Override
    protected RenderStatus onRender() {

        try {

            if (isShown() && game != null) {
                // Every render starts a new task, so each render triggers another fetch.
                new AsyncTaskSimple<Void>() {
                    @Override
                    protected Void doInBackground(Map<String, Object> keyvals)
                        throws Exception {
                        // This runs off the UI thread; an exception thrown here goes into the
                        // payload and is logged in onPostExecute.
                        scoringPlays = webDao.get().getScoringPlays(game, false);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Map<String, Object> keyvals,
                                                 AsyncPayload<Void> payload) {
                        // The field is copied to a local so the checks and the loop all see the
                        // same list.
                        final List<PeriodPlayDetailsMVO> plays = scoringPlays;
                        if (payload.hasException()) {
                            SLog.e(payload.getException());
                        }
                        else if (plays != null && plays.size() > 0) {
                            try {
                                // Clears the earlier children, including the inflated content, so
                                // repeated renders do not stack duplicate headers.
                                removeAllViews();
                                for (PeriodPlayDetailsMVO periodPlays : plays) {

                                    // period header
                                    TextView period = new TextView(getContext());
                                    period.setText(buildPeriodTitle(periodPlays));
                                    period.setTextAppearance(getContext(), R.style.font_12b);
                                    addView(period);

                                    // plays
                                    addPlays(periodPlays);
                                }

                                setVisible();
                            }
                            catch (Exception e) {
                                SLog.e(e);
                                // An exception partway through can leave only some periods added,
                                // so the whole layout is made invisible.
                                setInvisible();
                            }
                        }
                    }
                }.execute();

                // This reads whatever an earlier task stored; the task started just above has
                // usually not finished yet.
                final List<PeriodPlayDetailsMVO> latestPlays = scoringPlays;
                if (latestPlays != null && latestPlays.size() > 0) {
                    return RenderStatus.SUCCESS;
                }
            }

        }
        catch (Exception e) {
            SLog.e(e);
        }

        // Reached when the view is not shown, no game is loaded, no plays are stored yet, or an
        // exception occurred.
        return RenderStatus.FAIL_GONE_RETRY;
    }

    //=========================================================================================

    private void addPlays(PeriodPlayDetailsMVO periodPlays) {

        // Each play gets left and bottom padding of this size, which indents it under its period
        // header.
        final int spacing1x = getResources().getDimensionPixelSize(R.dimen.spacing_1x);

        for (GamePlayDetail play : periodPlays.getPlayDetails()) {
            TextView details = new TextView(getContext());
            details.setText(play.getDetails());
            details.setTextAppearance(getContext(), R.style.font_12a);
            details.setPadding(spacing1x, 0, 0, spacing1x);
            addView(details);
        }
    }

    //=========================================================================================

    private String buildPeriodTitle(PeriodPlayDetailsMVO periodPlays) {

        // count occurrences; the negative limit keeps a trailing match from being dropped
        int runs = 0;
        for (GamePlayDetail play : periodPlays.getPlayDetails()) {
            // Counting split parts works because split with limit -1 keeps trailing empty parts.
            // For example, "Smith homered and Jones scored" gives 2 - 1 = 1 for each word, so 2
            // runs. The words contain no regex metacharacters, so split matches them literally.
            runs += play.getDetails().split(HOMERED, -1).length - 1;
            runs += play.getDetails().split(SCORED, -1).length - 1;
        }

        final String period = periodPlays.getPeriod();
        final String periodData = String.format("%s - %s (%d)",
                                                period,
                                                period.startsWith("Top") ? game
                                                    .getAwayTeamAbbrev() : game.getHomeTeamAbbrev(),
                                                runs);
        return periodData;
    }

}

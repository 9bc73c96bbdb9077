/*
 * Fills a table with stat-leader rows for a game, drawing on two data sets: game details and stat
 * leaders. setDataContext registers both keys, and onGetData requires both fetches to succeed.
 * onRender rebuilds the table from scratch on each call. It hands each row to StatLeadersRow320w
 * along with a flag marking the first row that renders.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.StatLeadersYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.data.StatLeadersDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;

/*
 * Displays pairs of stat leaders, one row per stat category.
 */
public class StatLeaders320w extends BaseDataLinearLayout {
    private GameYVO game;
    private DataKey gameDetailsDataKey;
    private DataKey statLeadersDataKey;

    private final Lazy<StatLeadersDataSvc> statLeadersDataSvc = Lazy.attain(this, StatLeadersDataSvc.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsDataSvc = Lazy.attain(this, GameDetailsDataSvc.class);

    private final TableLayout table;
    private List<StatLeadersYVO> statLeaders;

    public StatLeaders320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_statleaders_320w, this, true);
        table = (TableLayout) findViewById(R.id.gamedetails_statleaders_320w_leaders);
    }

    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsDataSvc.get().obtainKey(gameCsnId);
        statLeadersDataKey = statLeadersDataSvc.get().obtainKey(gameCsnId);
        // Passing both keys makes this view depend on both data sets.
        setDataContext(gameDetailsDataKey, statLeadersDataKey);
    }

    @Override
    public boolean onGetData(boolean networkCallAllowed) {
        statLeaders = statLeadersDataSvc.get().getData(statLeadersDataKey, networkCallAllowed);
        game = gameDetailsDataSvc.get().getData(gameDetailsDataKey, networkCallAllowed);
        // Data counts as available only when both fetches succeed; if either is null, the fetch
        // fails.
        return statLeaders != null && game != null;
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus status;

        if (isShown() && statLeaders != null && game != null) {
            // Clear old stuff
            table.removeAllViews();

            // Show new stuff
            boolean isFirst = true;
            // The earlier rows are removed above, so repeated renders don't stack duplicates.
            // isFirst stays true until a row renders, so a failed first row passes the flag on to
            // the next.
            boolean overallRenderSuccess = false;
            for (StatLeadersYVO pairOfLeaders : statLeaders) {
                if (isSignificantStat(pairOfLeaders)) {
                    StatLeadersRow320w pairOfLeadersView = new StatLeadersRow320w(getContext(), null);
                    boolean renderSuccess = pairOfLeadersView.render(pairOfLeaders, game, isFirst);

                    // Rows that fail to render are never added. For example, if the first pair
                    // fails and the second succeeds, the second gets isFirst true and becomes the
                    // table's first row.
                    if (renderSuccess) {
                        isFirst = false;
                        table.addView(pairOfLeadersView);
                    }
                    overallRenderSuccess = overallRenderSuccess || renderSuccess;
                }
            }

            // SUCCESS needs at least one added row; an empty list or all rows failing gives
            // FAIL_GONE_WAIT.
            status = overallRenderSuccess ? RenderStatus.SUCCESS : RenderStatus.FAIL_GONE_WAIT;
        } else {
            // If the view is not shown or either data set is missing, this gives FAIL_GONE_RETRY
            // and leaves the old rows in the table.
            status = RenderStatus.FAIL_GONE_RETRY;
        }

        return status;
    }

    /**
     * @param pairOfLeaders
     *            The stat leaders pair that represents a stat category along with the two team leaders in that category
     * @return true if isSignificant, otherwise false if the stats are not worth showing the user (ex. 0-0 points
     *         leaders)
     */
    protected boolean isSignificantStat(StatLeadersYVO pairOfLeaders) {
        // Every pair passes here, so each entry gets a row attempt unless a subclass overrides
        // this.
        return true;
    }
}

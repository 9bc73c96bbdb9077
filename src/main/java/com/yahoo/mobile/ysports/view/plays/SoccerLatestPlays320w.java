/*
 * Shows the latest soccer plays of one game as table rows, optionally capped to a count.
 * setDataContext turns a game id into a data key. The base class then calls onGetData to fetch the
 * plays into a field, and onRender to build one table row per shown play through the adapter.
 * setNumPlays limits rendering to the first plays in the list.
 */
package com.yahoo.mobile.ysports.view.plays;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayMVO;
import com.yahoo.mobile.ysports.adapter.SoccerPlaysAdapter;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.SoccerPlaysDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;

public class SoccerLatestPlays320w extends BaseDataLinearLayout {

    private final Lazy<SoccerPlaysDataSvc> soccerPlaysDataSvc = Lazy.attain(this, SoccerPlaysDataSvc.class);

    private final TableLayout playsTable;
    private final SoccerPlaysAdapter adapter;

    private DataKey soccerPlaysDataKey;
    private List<SoccerPlayMVO> plays;
    /**
     * Zero or less means no cap; a positive value caps the rows shown.
     */
    private int numPlays;

    public SoccerLatestPlays320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_latest_plays_soccer_320w, this, true);

        this.playsTable = (TableLayout) findViewById(R.id.latest_plays_soccer_table);

        this.adapter = new SoccerPlaysAdapter(getContext());
        numPlays = 0;
    }

    public void setDataContext(String gameCsnId) {
        this.soccerPlaysDataKey = soccerPlaysDataSvc.get().obtainKey(gameCsnId);
        setDataContext(soccerPlaysDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus renderStatus;
        try {
            // A hidden view or missing or empty data renders nothing and reports FAIL_GONE_WAIT.
            if (!isShown() || plays == null || plays.isEmpty()) {
                renderStatus = RenderStatus.FAIL_GONE_WAIT;
            } else {
                playsTable.setVisibility(VISIBLE);
                final List<SoccerPlayMVO> displayPlays = getDisplayPlays();
                adapter.setPlays(displayPlays);

                // Rows are rebuilt on every render, so no rows from an earlier render remain.
                playsTable.removeAllViews();
                for(int i = 0; i < displayPlays.size(); i++) {
                    // Each row is a fresh view, since no view is passed in for reuse.
                    playsTable.addView(adapter.getView(i, null, this));
                }

                renderStatus = RenderStatus.SUCCESS;
            }
        } catch (Exception ex) {
            SLog.e(ex);
            renderStatus = RenderStatus.FAIL_GONE_RETRY;
        }
        return renderStatus;
    }

    private List<SoccerPlayMVO> getDisplayPlays() {
        List<SoccerPlayMVO> displayPlays;
        if (numPlays > 0) {
            // E.g. numPlays 5 with 3 plays shows 3, and with 8 plays shows the first 5. subList
            // returns a view backed by plays, not a copy.
            final int numToShow = Math.min(numPlays, plays.size());
            displayPlays = plays.subList(0, numToShow);
        } else {
            displayPlays = plays;
        }
        return displayPlays;
    }

    /**
     * Takes effect on the next render.
     */
    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    @Override
    public boolean onGetData(boolean force) {
        plays = soccerPlaysDataSvc.get().getData(soccerPlaysDataKey, force);
        // Null means the data is not available yet; an empty list still counts as fetched.
        return plays != null;
    }

    public TableLayout getPlaysList() {
        return playsTable;
    }

}

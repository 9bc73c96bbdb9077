/*
 * Shows all soccer plays of one game in a swipe-to-refresh, fast-scroll list. setDataContext sets
 * the data key, and onGetData stores the fetched plays. onRender either hands the plays to the
 * adapter or keeps a loading message in view, switching it to a no-plays text once an empty list
 * arrives. A swipe asks the plays service to force a refresh.
 */
package com.yahoo.mobile.ysports.view.plays;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayMVO;
import com.yahoo.mobile.ysports.adapter.SoccerPlaysAdapter;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.SoccerPlaysDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.SoccerPlaysFastSearchListView;

import java.util.List;

public class SoccerPlays320w extends BaseDataLinearLayout {

    private final Lazy<SoccerPlaysDataSvc> soccerPlaysDataSvc = Lazy.attain(this, SoccerPlaysDataSvc.class);

    private SoccerPlaysFastSearchListView playsList;
    private final SoccerPlaysAdapter adapter;

    private TextView loadingMessage;

    private DataKey soccerPlaysDataKey;
    private List<SoccerPlayMVO> plays;

    public SoccerPlays320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_fastscroll_listview_320w, this, true);
        this.playsList = (SoccerPlaysFastSearchListView) findViewById(R.id.listview_lv);
        // The swipe refresh passes no key. Errors are only logged, so a failed refresh does not
        // propagate out of the gesture.
        this.playsList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    soccerPlaysDataSvc.get().forceRefresh();
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        });
        this.adapter = new SoccerPlaysAdapter(getContext());
        // The adapter is attached once here; later renders only replace its plays.
        this.playsList.setAdapter(adapter);

        loadingMessage = (TextView) findViewById(R.id.listview_loading_message);
        // Stays visible until the first non-empty list arrives.
        loadingMessage.setText(getResources().getString(net.hockeyapp.android.R.string.loading));
    }

    public void setDataContext(String gameCsnId) {
        this.soccerPlaysDataKey = soccerPlaysDataSvc.get().obtainKey(gameCsnId);
        setDataContext(soccerPlaysDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus renderStatus;
        try {
            // Ends the refresh cycle at the start of every render, before the outcome is known.
            playsList.onRefreshCycleComplete();
            if (!isShown() || plays == null || plays.size() <= 0) {
                // An empty list counts as success and shows the no-plays text, even when the view
                // is hidden. Null data, or a hidden view with plays, returns SUCCESS_WAIT and
                // leaves the message unchanged.
                if (plays != null && plays.isEmpty()) {
                    loadingMessage.setText(getResources().getString(R.string.no_plays));
                    renderStatus = RenderStatus.SUCCESS;
                } else {
                    renderStatus = RenderStatus.SUCCESS_WAIT;
                }
            } else {
                // The loading message is removed only once real plays are on hand.
                loadingMessage.setVisibility(GONE);
                playsList.setVisibility(VISIBLE);
                adapter.setPlays(plays);
                renderStatus = RenderStatus.SUCCESS;
            }
        } catch (Exception ex) {
            SLog.e(ex);
            renderStatus = RenderStatus.FAIL_GONE_RETRY;
        }
        return renderStatus;
    }

    @Override
    public boolean onGetData(boolean force) {
        plays = soccerPlaysDataSvc.get().getData(soccerPlaysDataKey, force);
        // Null means not fetched yet; an empty list is a valid result.
        return plays != null;
    }

    /**
     * Forces a refresh for this game's key only, unlike the swipe listener, which passes no key.
     */
    public void onRefresh() {
        soccerPlaysDataSvc.get().forceRefresh(soccerPlaysDataKey);
    }

    /**
     * Returns the inner ListView of the refreshable wrapper, not the wrapper itself.
     */
    public ListView getPlaysList() {
        return playsList.getRefreshableView();
    }

}

/*
 * Builds a view that holds a pull-to-refresh list of one period's plays and a status text, and
 * lets its owner push new plays in and end the refresh spinner. The constructor inflates the
 * layout straight away. init must then attach the adapter, because updatePlays passes its rows to
 * that adapter. Pulling the list calls the owner's callback, and the owner calls onRefreshComplete
 * once it has pushed fresh data.
 */
package com.zaldedex.sportacular.component.football;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.utilities.ListGrouper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.FootballGamePlayDetail;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.List;

public class FootballPlaysComponent extends Component {

    /**
     * The owner implements this, and the list calls it when the user pulls to refresh.
     */
    public static interface OnRefreshCallback {
        public void onRefresh();
    }

    private final OnRefreshCallback callback;
    private RefreshingListView list;
    private LinearLayout layout;
    private FootballPlaysListAdapter adapter;
    private TextView status;

    public FootballPlaysComponent(SportacularActivity activity, OnRefreshCallback callback) {
        super(activity);
        this.callback = callback;
        // Inflated here so the list and status views exist before init or updatePlays is called.
        onCreateView(getLayoutInflater());
    }

    public View onCreateView(LayoutInflater inflate) {
        layout = (LinearLayout) inflate.inflate(R.layout.football_plays, null);
        list = (RefreshingListView) layout.findViewById(R.id.football_plays_list);
        list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Exceptions thrown by the owner's refresh are logged here instead of escaping the
                // list's listener.
                try {
                    callback.onRefresh();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
        list.getRefreshableView().setDividerHeight(0);
        // The list starts hidden and the loading text shows until the first updatePlays call.
        list.setVisibility(View.GONE);

        status = (TextView) layout.findViewById(R.id.football_plays_loading_text);
        status.setVisibility(View.VISIBLE);
        return layout;
    }

    public FootballPlaysComponent init(Sport sport, GameYVO game, int period, TeamMVO awayTeam, TeamMVO homeTeam) {
        // Replaces any earlier adapter, and returns this so the call can be chained onto the
        // constructor.
        adapter = new FootballPlaysListAdapter(this, awayTeam, homeTeam, period);
        list.setAdapter(adapter);
        return this;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        list.setOnScrollListener(listener);
    }

    public void updatePlays(List<FootballGamePlayDetail> plays) {
        // An empty list hides the list and shows the no-plays message; any other list is grouped
        // and shown.
        if (plays.isEmpty()) {
            list.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText(getResources().getString(R.string.no_plays));
        } else {
            ListGrouper<FootballGamePlayDetail> grouper = new ListGrouper<FootballGamePlayDetail>(plays);
            grouper.addCondition(new ListGrouper.Condition<FootballGamePlayDetail>() {
                @Override
                public Object getKey(int index, FootballGamePlayDetail item) {
                    return true;
                }
            });
            // The adapter picks each row's layout from the condition flags the grouper attaches to
            // the item.
            adapter.updateItems(grouper.process());
            list.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return layout;
    }

    public void onRefreshComplete() {
        list.onRefreshCycleComplete();
    }
}

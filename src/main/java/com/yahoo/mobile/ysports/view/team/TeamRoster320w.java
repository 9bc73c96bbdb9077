/*
 * Shows a team's roster as a pull-to-refresh list. setDataContext(TeamMVO) turns the team's csnid
 * into a DataKey from RosterDataSvc, keeps it, and passes it to the base class. onGetData fetches
 * the player list for that key into players. onRender then shows the list sorted by position and
 * number, or a not-available message, or waits for data. The swipe listener and doRefresh both ask
 * the service to force a refresh for the stored key. onScroll records the top row so that each
 * re-render brings back the scroll position.
 */
package com.yahoo.mobile.ysports.view.team;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.PlayerMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.adapter.TeamRosterAdapter;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.RosterDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.RefreshingListView;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Collections;
import java.util.List;

public class TeamRoster320w extends BaseDataLinearLayout implements AbsListView.OnScrollListener, IRefreshableView {
	
	private final Lazy<RosterDataSvc> rosterSvc;
	private final RefreshingListView rosterListView;
	private final TextView loadingMessage;   
	/**
	 * Set only by setDataContext(TeamMVO). The fetch and both refresh paths read it, so they rely
	 * on that call having happened first.
	 */
	private DataKey rosterSvcDataKey;
	/**
	 * Null until a fetch returns a list. onRender sorts this list in place before handing it to a
	 * new adapter.
	 */
	private List<PlayerMVO> players;
	/**
	 * The last first-visible row reported by onScroll. If the user had row 12 at the top, a
	 * re-render that builds a new adapter selects row 12 again.
	 */
	private int firstVisibleItem = 0;
	
	public TeamRoster320w(Context context, AttributeSet attrs) {
		super(context, attrs); 
		rosterSvc = Lazy.attain(this, RosterDataSvc.class);
		
		LayoutInflater.from(getContext()).inflate(R.layout.merge_listview_320w, this, true);
		rosterListView = (RefreshingListView) findViewById(R.id.listview_lv);
		rosterListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Exceptions from the forced refresh are logged and kept inside the swipe
				// callback.
				try {
					rosterSvc.get().forceRefresh(rosterSvcDataKey);
				} catch (Exception e) {
					SLog.e(e);
				}
			}
		});
		rosterListView.setOnScrollListener(this); 
		
		loadingMessage = (TextView) findViewById(R.id.listview_loading_message);
		loadingMessage.setText(getResources().getString(net.hockeyapp.android.R.string.loading));
	}
	
	public void setDataContext(TeamMVO teamMVO){
		rosterSvcDataKey = rosterSvc.get().obtainKey(teamMVO.getCsnid());
		setDataContext(rosterSvcDataKey);
	}
	
	@Override
	public boolean onGetData(boolean forceRefresh) {
		players = rosterSvc.get().getData(rosterSvcDataKey, forceRefresh);
		// True whenever the service returned a list, even an empty one. Null means there is no
		// data yet.
		return (players != null);
	}
	
	@Override
	protected RenderStatus onRender() {
		RenderStatus status = RenderStatus.SUCCESS;
		try {
			// Ends the refresh cycle before choosing a branch, so it runs whichever outcome
			// follows.
			rosterListView.onRefreshCycleComplete();

			// A visible view with players shows the list. An empty list swaps the loading text for
			// the not-available text. Null players, or a hidden view that has players, returns
			// SUCCESS_WAIT.
			if (getVisibility() == View.VISIBLE && players != null && !players.isEmpty()) {
				loadingMessage.setVisibility(View.GONE);  
				rosterListView.getRefreshableView().setVisibility(View.VISIBLE); 
				rosterListView.setVisibility(View.VISIBLE);
				// Sort; helps to organize the list
				Collections.sort(players, PlayerMVO.ORDERING_position_then_number);
				rosterListView.setAdapter(new TeamRosterAdapter(getContext(), players));
				rosterListView.getRefreshableView().setSelection(firstVisibleItem);
				status = RenderStatus.SUCCESS;
			} else if (players != null && players.isEmpty()) {
				loadingMessage.setText(getResources().getString(R.string.notavailable)); 
				status = RenderStatus.SUCCESS;
			} else { 
				status = RenderStatus.SUCCESS_WAIT;
			}

		} catch (Exception e) {
			SLog.e(e);
			// Any exception while rendering is logged and reported as FAIL_GONE_RETRY instead of
			// being thrown.
			status = RenderStatus.FAIL_GONE_RETRY;
		} 
		return status;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void doRefresh() {
		// Unlike the swipe listener, this has no try/catch, so an exception from the service
		// reaches the caller.
		rosterSvc.get().forceRefresh(rosterSvcDataKey);
	}

}

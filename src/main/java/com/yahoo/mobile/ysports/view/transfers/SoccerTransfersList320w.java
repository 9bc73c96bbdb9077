/*
 * Shows a list of soccer transfers for a sport, an optional team id and a certainty filter,
 * fetched in the background. render stores its arguments so that pull-to-refresh can repeat the
 * same query. It clears the adapter and shows a loading message, fetches through WebDao off the UI
 * thread, and then ends the refresh cycle and either fills the adapter or sets the empty view's
 * text to a no-transfers or error message. The empty view is attached to the list, so these
 * messages show whenever the adapter has no rows.
 */
package com.yahoo.mobile.ysports.view.transfers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.adapter.SoccerTransfersAdapter;
import com.yahoo.mobile.ysports.data.transfers.TransferCertaintyFilter;
import com.yahoo.mobile.ysports.data.transfers.TransferMVO;
import com.yahoo.mobile.ysports.data.transfers.TransfersMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.RefreshingListView;

import java.util.List;
import java.util.Map;

public class SoccerTransfersList320w extends BaseLinearLayout {

	/**
	 * These fields hold the arguments of the last render call for refresh to reuse, and they are
	 * null until render first runs.
	 */
	private Sport sport;
	private String teamId;
	private TransferCertaintyFilter certainty;

	private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
	private final SoccerTransfersAdapter adapter;
	private final RefreshingListView refreshingListView;
	private final TextView emptyView;

	public SoccerTransfersList320w(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.merge_soccer_transfers_listview, this, true);

		refreshingListView = (RefreshingListView) findViewById(R.id.soccer_transfers_listview);

		emptyView = (TextView) findViewById(R.id.soccer_transfers_listview_empty);
		// The loading text shows until the first fetch completes.
		emptyView.setText(getResources().getString(net.hockeyapp.android.R.string.loading));
		refreshingListView.getRefreshableView().setEmptyView(emptyView);

		adapter = new SoccerTransfersAdapter();
		refreshingListView.setAdapter(adapter);
		refreshingListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// Exceptions are logged here so that a failed refresh does not escape the
					// listener.
					render(sport, teamId, certainty);
				} catch (Exception e) {
					SLog.e(e);
				}
			}
		});
	}

	protected void render(final Sport nextSport, final String nextTeamId, final TransferCertaintyFilter nextCertainty) {
		// Stored before the task starts, so a refresh during an in-flight fetch repeats the newest
		// query.
		sport = nextSport;
		teamId = nextTeamId;
		certainty = nextCertainty;

		new AsyncTaskSimple<Void>() {
			private TransfersMVO transfersData;

			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the UI thread. Emptying the adapter makes the list show the
				// empty view with the loading text while the fetch runs.
				emptyView.setText(getResources().getString(net.hockeyapp.android.R.string.loading));
				adapter.clear();
				adapter.notifyDataSetChanged();
			}

			@Override
			protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
				// The final arguments are used rather than the fields, so a later render cannot
				// change the query of this fetch.
				transfersData = webDao.get().getSoccerTransfers(nextSport.getSportacularSymbolModern(), nextTeamId, nextCertainty);
				return null;
			}

			@Override
	        protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
		        super.onPostExecute(keyvals, payload);
		        try {
		        	// Called before anything else so that the refresh indicator stops whatever the
		        	// outcome.
		        	refreshingListView.onRefreshCycleComplete();
			        // transfersData is still null if the fetch did not complete. The list then
			        // stays empty and shows a load failure message.
			        if (transfersData != null) {
				        List<TransferMVO> transfers = transfersData.getTransactions();
				        // The adapter is already empty from onPreExecute, so only the message
				        // needs to change.
				        if (transfers.isEmpty()) {
					        emptyView.setText(getResources().getString(R.string.no_transfers));
				        } else {
					        adapter.setTransfers(transfers);
					        adapter.notifyDataSetChanged();
				        }
			        } else {
				        emptyView.setText(getResources().getString(R.string.handleerror_appinitnodataexception));
			        }
		        } catch (Exception ex) {
			        SLog.e(ex);
		        }
	        }
		}.execute();
	}

}

/*
 * Shows a pull-to-refresh list of NFL highlight videos, fetched from the web DAO on a background
 * task one page of ten at a time. render requests a page starting at startIndex. Scrolling to the
 * end of the expected count starts the next page, and pull-to-refresh empties the adapter, resets
 * the counters and starts again from zero. A generation counter drops results from requests begun
 * before a refresh, and the loading flag stops scroll events from stacking requests. A failure
 * swaps the list for a no-data message.
 */
package com.yahoo.mobile.ysports.view.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.ysports.adapter.NflVideoStreamAdapter;
import com.yahoo.mobile.ysports.data.video.VideoDataMVO;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RefreshingListView;
import com.yahoo.mobile.ysports.view.generic.ListViewFooter;
import com.yahoo.mobile.ysports.view.generic.NFLVideoListViewHeader;

import java.util.List;
import java.util.Map;

public class NflVideoStream320w extends BaseDataLinearLayout {
	private static final int VIDEO_LOAD_LIMIT = 10;

	private final RefreshingListView refreshingListView;
	private ListViewFooter footerView;
	private NflVideoStreamAdapter adapter;
	private final TextView message;
	private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
	/**
	 * Offset of the next page; after each successful load it is set to the adapter's item count.
	 */
	private int startIndex;
	/**
	 * Grows by VIDEO_LOAD_LIMIT for each current request that completes, whether it succeeds or
	 * fails, so it is the item count the list would hold if every page came back full.
	 */
	private int totalVideosExpected;
	private boolean loading = false;
	/**
	 * Bumped on each refresh. A task compares it with the value it captured at start and ignores
	 * its own result if the two differ.
	 */
	private int requestGeneration = 0;


	// //////////////////////
	// Boilerplate Methods
	// //////////////////////

	public NflVideoStream320w(final Context ctx, final AttributeSet attrs) {
		super(ctx, attrs);

		LayoutInflater.from(ctx).inflate(R.layout.merge_listview_320w, this, true);

		this.refreshingListView = (RefreshingListView) findViewById(R.id.listview_lv);
		this.message = (TextView) findViewById(R.id.listview_loading_message);

		startIndex = 0;
		totalVideosExpected = 0;

		init();
	}

	// //////////////////////
	// Setters
	// //////////////////////

	private void init() {
		refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Bumped before anything else, so a task started before the refresh discards
				// whatever it returns.
				requestGeneration++;
				adapter.removeAll();
				startIndex = 0;
				totalVideosExpected = 0;
				refreshingListView.setRefreshing();
				render();
			}
		});
		ListView listView = refreshingListView.getRefreshableView();

		final NFLVideoListViewHeader headerView = new NFLVideoListViewHeader(getContext(), null);
		Drawable img = getResources().getDrawable(R.drawable.icon_nfl);
		String text = getResources().getString(R.string.nfl_highlights);
		headerView.setHeaderValues(img, text);
		int padding = (int) getResources().getDimension(R.dimen.spacing_2x);
		headerView.setPadding(padding,padding,padding,0);
		listView.addHeaderView(headerView);
		listView.setHeaderDividersEnabled(false);

		footerView = new ListViewFooter(getContext(), null);
		listView.addFooterView(footerView);
		AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the expected items is reached
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalVideosExpected && totalItemCount != 0;
	            // For example, after the first page totalVideosExpected is 10. Once the first
	            // visible position plus the visible count reaches 10, and no refresh or request is
	            // running, the next page loads.
	            if (loadMore && !refreshingListView.isRefreshing() && !loading) {
		                render();
	            }

			}
		};
		listView.setOnScrollListener(scrollListener);

		adapter = new NflVideoStreamAdapter(getContext());
		refreshingListView.setAdapter(adapter);
		message.setText(getResources().getString(gardarel.stateside.R.string.loading));
	}

	public void render() {
		// Set before the task starts so onScroll cannot start a second request while one is
		// running. It is cleared in onPostExecute of the latest request on success and failure alike.
		loading = true;
		// Captured so onPostExecute can tell whether a refresh happened while this request ran.
		final int generation = requestGeneration;
		new AsyncTaskSimple<Void>() {
			private VideoDataMVO videos;

            @Override
            protected Void doInBackground(Map<String, Object> transitionParams) throws Exception {
				List<String> leagueIds = Lists.newArrayList();
				leagueIds.add("nfl_mobile_highlights");
				// Reads startIndex when the background work runs and asks for at most
				// VIDEO_LOAD_LIMIT items from the one listed feed.
				videos = webDao.get().getNflVideoHighlights(startIndex,VIDEO_LOAD_LIMIT,leagueIds);
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> transitionParams, AsyncPayload<Void> asyncPayload) {
				// A stale result changes nothing, not even loading. The refresh that bumped the
				// generation has already started its own request, and that request will clear the
				// flag.
				if (generation != requestGeneration) {
					return;
				}
				// Added before the error check, so a failed page still advances the expected
				// count. For example, two completed loads bring it to 20.
				totalVideosExpected+=VIDEO_LOAD_LIMIT;
				try {
                    asyncPayload.rethrowIfHasException();
					showData(videos);
				} catch (Exception e) {
					showError();
					SLog.e(e);
				}
				// Stops the refresh indicator whether the request succeeded or failed.
				refreshingListView.onRefreshComplete();
				loading = false;
            }

        }.execute();
	}


	private void showData(VideoDataMVO videos) {
		try {
			this.message.setVisibility(GONE);
			this.refreshingListView.setVisibility(VISIBLE);

			adapter.addAll(videos.getResult().getItems());
			// The next request starts after the last item shown; for example, 10 items loaded
			// gives an offset of 10.
			startIndex = adapter.getCount();
			adapter.notifyDataSetChanged();

			// A full page means more may exist, so the footer shows loading; a short page means
			// the feed ran out. For example, 17 items against 20 expected shows the no-more-videos
			// text.
			if(adapter.getCount()>=totalVideosExpected){
				footerView.setText(getResources().getString(gardarel.stateside.R.string.loading));
			} else {
				footerView.setText(getResources().getString(R.string.no_more_videos));
			}

			
		} catch (Exception e) {
			// Any failure while showing, such as a result with no items, hides the list and shows
			// the no-data text.
			SLog.e(e);
			this.message.setVisibility(VISIBLE);
			this.refreshingListView.setVisibility(GONE);
			this.message.setText(getResources().getString(R.string.def_no_data));
		}
	}

	private void showError() {
		this.refreshingListView.setVisibility(GONE);
		this.message.setVisibility(VISIBLE);
		this.message.setText(getResources().getString(R.string.def_no_data));
	}
}

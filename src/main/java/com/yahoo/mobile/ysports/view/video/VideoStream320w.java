/*
 * Shows a paged, pull-to-refresh list of video highlights with a header naming the league.
 * Construction inflates the layout and wires up the refresh listener, header, footer, scroll
 * listener and adapter. render then fetches up to VIDEO_LOAD_LIMIT items in the background from
 * offset startIndex, and showData appends the results. Scrolling near the expected end starts the
 * next page, and a refresh clears the list and starts again from offset 0. startIndex,
 * totalVideosExpected, loading and requestGeneration are shared by these paths.
 */
package com.yahoo.mobile.ysports.view.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.adapter.VideoStreamAdapter;
import com.yahoo.mobile.ysports.data.video.VideoDataMVO;
import com.yahoo.mobile.ysports.data.video.VideoMVO;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RefreshingListView;
import com.yahoo.mobile.ysports.view.generic.ListViewFooter;
import com.yahoo.mobile.ysports.view.generic.VideoListViewHeader;
import com.yahoo.mobile.ysports.view.row.VideoListItemView;

import java.util.List;
import java.util.Map;

public class VideoStream320w extends BaseDataLinearLayout {

	private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

	private final RefreshingListView refreshingListView;
	private final TextView message;
	private VideoStreamAdapter adapter;
	private ListViewFooter footerView;
	private VideoListViewHeader headerView;
	/**
	 * Offset for the next request; set to the adapter count after each shown page and reset to 0
	 * on refresh.
	 */
	private int startIndex;
	/**
	 * Grows by VIDEO_LOAD_LIMIT for every accepted response, success or error, so after three
	 * pages it is 30; the scroll listener compares visible positions against it.
	 */
	private int totalVideosExpected;
	/**
	 * True from render until its response is accepted; keeps the scroll listener from starting
	 * overlapping loads.
	 */
	private boolean loading;
	/**
	 * Incremented on each refresh; responses from requests started under an older value are
	 * dropped in onPostExecute.
	 */
	private int requestGeneration;
	private static final int VIDEO_LOAD_LIMIT = 10;
	private String leagueId;

	public VideoStream320w(Context context, AttributeSet attributes) {
		super(context, attributes);

		loading = false;

		LayoutInflater.from(context).inflate(R.layout.merge_listview_320w, this, true);
        refreshingListView = (RefreshingListView) findViewById(R.id.listview_lv);
		message = (TextView) findViewById(R.id.listview_loading_message);

		startIndex = 0;
		totalVideosExpected = 0;

		init();
	}

	private void init() {
		try {
			refreshingListView.getRefreshableView().setDividerHeight(0);

			refreshingListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                // Incrementing the generation first makes any request still in
                                // flight discard its result instead of appending to the emptied
                                // adapter; the counters are reset so the new render asks for
                                // offset 0.
                                requestGeneration++;
                                adapter.removeAll();
                                startIndex = 0;
                                totalVideosExpected = 0;
                                render();

                            } catch (Exception e) {
                                SLog.e(e);
                            }
                        }
                    });

			headerView = new VideoListViewHeader(getContext(), null);
			Drawable d = null;
            Sport sport = sActivity.get().getSport();
			// Only NFL gets a header icon; every other sport passes a null drawable.
			if (sport.equals(Sport.Y_NFL)) {
				d = getResources().getDrawable(R.drawable.icon_nfl);
			}
            String leagueName = getResources().getString(sport.getShortNameRes());
			headerView.setDrawable(d);
			headerView.setTitle(getResources().getString(R.string.video_highlights, leagueName));
			final int padding = (int)getResources().getDimension(R.dimen.spacing_2x);
			// Padding on top, left and right, with none at the bottom.
			headerView.setPadding(padding, padding, padding, 0);
			refreshingListView.addHeaderView(headerView);
			refreshingListView.setHeaderDividersEnabled(false);

			footerView = new ListViewFooter(getContext(), null);
			refreshingListView.getRefreshableView().addFooterView(footerView);
			refreshingListView.setOnScrollListener(scrollListener);

			adapter = new VideoStreamAdapter(getContext());
			// The message view doubles as the list's empty view and starts with the loading text;
			// showError later reuses it for the no-data text.
			refreshingListView.setEmptyView(message);
			refreshingListView.setAdapter(adapter);
			message.setText(getResources().getString(R.string.loading));

		} catch (Exception e) {
			// Any setup failure hides the list and shows the no-data message.
			SLog.e(e);
			showError();
		}
	}

    private void addStickyView(final String videoTitle, final String videoImageUrl, final String videoUUID, final Sport videoSport) {
        final boolean paramsInvalid = StrUtl.isEmpty(videoImageUrl) || StrUtl.isEmpty(videoUUID) || videoSport == null;
        if (!paramsInvalid && sActivity.get().getSport().equals(videoSport)) {
            final VideoListItemView stickiedVideo = new VideoListItemView(getContext(), false);
            stickiedVideo.render(videoTitle, videoImageUrl, videoUUID, null);
            headerView.setSticky(stickiedVideo);
        }
    }

	public void render(){
        // Sets loading and captures the generation before the task starts, so a refresh during the
        // request can be detected when it completes. A leagueId given through setLeagueId takes
        // priority; when it is empty, the activity's sport symbol is used.
        loading = true;
        final int generation = requestGeneration;
		new AsyncTaskSafe<VideoDataMVO>() {
			@Override
			protected VideoDataMVO doInBackground(Map<String, Object> data) throws Exception {
                String queryLeagueId = leagueId;
                if (StrUtl.isEmpty(queryLeagueId)) {
                    Sport sport = sActivity.get().getSport();
                    queryLeagueId = sport.getSportacularSymbolModern();
                }
				// For example, after one full page startIndex is 10, so this asks for 10 items
				// starting at offset 10.
				return webDao.get().getVideoHighlights(startIndex, VIDEO_LOAD_LIMIT, queryLeagueId);
			}

			@Override
			protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<VideoDataMVO> payload) {
                // A request started before the last refresh belongs to the cleared list.
                if (generation != requestGeneration) {
                    return;
                }
                // Counted before the payload is checked, so an error response still raises the
                // expected total.
                totalVideosExpected = totalVideosExpected + VIDEO_LOAD_LIMIT;
				try {
					payload.rethrowIfHasException();
					showData(payload.getData());
				} catch (Exception e) {
					showError();
					SLog.e(e);
				}
                // Ends the refresh indicator and clears loading whether the page succeeded or
                // failed, so scrolling can request again.
                refreshingListView.onRefreshCycleComplete();
                loading = false;
			}

		}.execute();
	}

	/**
	 * An empty first page (empty adapter and nothing new) shows the no-data message; otherwise the
	 * list is shown and new items are appended. startIndex then follows the adapter count, so the
	 * next request continues right after the last item held.
	 */
	private void showData(VideoDataMVO videoData) {
		boolean hasNewItems = false;
		try {
			List<VideoMVO> newItems = videoData.getResult().getItems();
			if (newItems != null && !newItems.isEmpty()) {
				hasNewItems = true;
			}
			if (adapter.getCount() == 0 && !hasNewItems) {
				showError();
			} else {
				refreshingListView.setVisibility(VISIBLE);
				message.setVisibility(GONE);

			    if (hasNewItems){
                    adapter.addAll(newItems);
                }
                startIndex = adapter.getCount();
                adapter.notifyDataSetChanged();

                if (adapter.getCount() >= totalVideosExpected) {
                    footerView.setText(getResources().getString(R.string.loading));
                } else {
                    footerView.setText(getResources().getString(R.string.no_more_videos));
                }
			}
        } catch (Exception e) {
            SLog.e(e);
            showError();
        }
	}

	/**
	 * Hides the whole list, header and footer included, and shows the no-data text in its place.
	 */
	private void showError() {
		refreshingListView.setVisibility(GONE);
		message.setVisibility(VISIBLE);
		message.setText(getResources().getString(R.string.def_no_data));
	}

	public void setHeaderTitle(String title) {
		try{
			headerView.setTitle(title);
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	public void setHeaderDrawable(Drawable drawable) {
		try{
			headerView.setDrawable(drawable);
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	/**
	 * Takes effect on the next render, because it is read inside doInBackground.
	 */
	public void setLeagueId(String leagueId) {
		this.leagueId = leagueId;
	}

	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Positions count the header row too; for example, with totalVideosExpected at 10,
            // firstVisibleItem 4 plus visibleItemCount 6 reaches 10 and loads the next page. A
            // zero totalItemCount never triggers a load.
            boolean atLastItem = firstVisibleItem + visibleItemCount >= totalVideosExpected && totalItemCount != 0;
			// No load starts while a pull-to-refresh is in progress, because the refresh starts
			// its own render.
			boolean idle = !refreshingListView.isRefreshing();
			if (atLastItem && idle && !loading) {
				render();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};
}

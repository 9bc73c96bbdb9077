/*
 * Shows a game's tweets in a pull-to-refresh list that grows as the user scrolls. setDataContext
 * must be called first: it picks the data key for the game and sets the service's fetch limit to
 * 30. onGetData fetches through the service, and onRender switches between a message and the list.
 * It builds the adapter and footer on the first successful render and refills the same adapter
 * afterwards. When scrolling reaches the current limit, the scroll listener raises the limit by 30
 * and forces a refresh, and loadingFlag blocks more requests until the next onGetData clears it.
 */
package com.yahoo.mobile.ysports.view.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.TweetsMVO;
import com.yahoo.mobile.ysports.adapter.TwitterAdapter;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.TwitterDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RefreshingListView;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.generic.ListViewFooter;

public class Twitter320w extends BaseDataLinearLayout {
    private static final int TWEET_LIMIT = 30;
    private final Lazy<TwitterDataSvc> twitterDataSvc;
    private DataKey twitterSvcDataKey;
    private final TextView loadingMessage;
    private final RefreshingListView refreshingListView;
    private final ListViewFooter footerView;
    private TweetsMVO tweetsObj;
    protected boolean loadingFlag = false;

    public Twitter320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.twitterDataSvc = Lazy.attain(this, TwitterDataSvc.class);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_listview_320w, this, true);
        loadingMessage = (TextView) findViewById(R.id.listview_loading_message);
        loadingMessage.setText(getResources().getString(net.hockeyapp.android.R.string.loading));
        refreshingListView = (RefreshingListView) findViewById(R.id.listview_lv);
        refreshingListView.initActivityRefreshListener();
        footerView = new ListViewFooter(getContext(), null);
        footerView.setBackgroundResource(R.drawable.bg_card_list_item_selector);
    }

    public void setDataContext(GameYVO game) {
        twitterSvcDataKey = twitterDataSvc.get().obtainKey(game.getGameId());
        twitterDataSvc.get().setLimit(TWEET_LIMIT); // Initial limit of 30
        setDataContext(twitterSvcDataKey);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        tweetsObj = twitterDataSvc.get().getData(twitterSvcDataKey, allowRefresh);
        loadingFlag = false;
        // A null result counts as no data.
        return tweetsObj != null;
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus status = RenderStatus.SUCCESS;
        try {
            // Ends any pull-to-refresh spinner before the branches, so it stops whichever one
            // runs.
            refreshingListView.onRefreshCycleComplete();

            // A fetch error shows the not-available message and reports SUCCESS_WAIT rather than
            // SUCCESS.
            if (getDataException() != null) {
                loadingMessage.setVisibility(VISIBLE);
                refreshingListView.setVisibility(GONE);
                loadingMessage.setText(getResources().getString(R.string.notavailable));
                status = RenderStatus.SUCCESS_WAIT;
            } 
            else if (getVisibility() == VISIBLE && tweetsObj != null && !tweetsObj.getTweets().isEmpty()) {
                ListView listView = refreshingListView.getRefreshableView();
                loadingMessage.setVisibility(GONE);
                listView.setVisibility(VISIBLE);
                refreshingListView.setVisibility(VISIBLE);
                
                // A full page means more tweets may exist, so the footer says loading; fewer than
                // the limit means the feed is exhausted. For example, with limit 60 and 45 tweets
                // the footer shows the no-more text.
                if(tweetsObj.getTweets().size() >= twitterDataSvc.get().getLimit()) {
                    footerView.setText(getResources().getString(net.hockeyapp.android.R.string.loading));
                } else {
                    footerView.setText(getResources().getString(R.string.no_more_tweets));
                }

                // The footer is added before setAdapter so the list wraps the adapter in a
                // HeaderViewListAdapter; the else branch relies on that wrapper to reach the
                // TwitterAdapter and refill it in place.
                if (listView.getAdapter() == null) {
                    listView.addFooterView(footerView);
                    refreshingListView.setAdapter(new TwitterAdapter(getContext(), tweetsObj.getTweets()));
                    refreshingListView.setOnScrollListener(scrollListener);
                }
                else {
                    @SuppressWarnings("unchecked")
                    TwitterAdapter adapter = ((TwitterAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());
                    adapter.refill(tweetsObj.getTweets());
                }
                
                status = RenderStatus.SUCCESS;
            }
            else if (tweetsObj != null && tweetsObj.getTweets().isEmpty()){
                loadingMessage.setVisibility(VISIBLE);
                refreshingListView.setVisibility(GONE);
                loadingMessage.setText(getResources().getString(R.string.notavailable));
                status = RenderStatus.SUCCESS;
            }
        } catch (Exception ex) {
            SLog.e(ex);
            // Any exception while rendering is logged and reported as FAIL_GONE_RETRY.
            status = RenderStatus.FAIL_GONE_RETRY;
        }
        return status;
    }

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) { 
            //do nothing
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //we reached the list view's height limit, let's go fetch more data!
            if ((firstVisibleItem + visibleItemCount) >= twitterDataSvc.get().getLimit() && totalItemCount != 0 && !loadingFlag) {
                // For example, with limit 30, when items 22 to 29 are visible (22 + 8 = 30) the
                // limit becomes 60 and a refresh is forced. The flag stops the repeated scroll
                // callbacks from stacking requests, and the check on totalItemCount skips an empty
                // list.
                loadingFlag = true;
                twitterDataSvc.get().setLimit(twitterDataSvc.get().getLimit() + TWEET_LIMIT);
                twitterDataSvc.get().forceRefresh(twitterSvcDataKey);
            }
        }
    };
}

/*
 * Shows a player's news stream inside a frame, with a player card as the stream's header and a
 * loading view in the frame until the stream is ready. render shows the loading state and then
 * resolves the yahooIdFull id and the player name. They come from the arguments when both are
 * given, and otherwise from a background player-info fetch; the name is then reported to the
 * caller's listener. loadDoublePlayFragment builds the player card, and once the card reports that
 * it has loaded, the loading view is replaced by a news fragment with the card attached as its
 * header. Any failure along the way is logged and switches the loading view to its failed state.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.SmallLoadingView;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PlayerDetailMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.players.PlayerPageView;

import java.util.Map;

/**
 * Player news stream, with the player card as its header.
 *
 */
public class DoublePlayPlayerNews320w extends BaseLinearLayout implements IRefreshableView {

    /**
     * Tag under which the news fragment is added to the activity's fragment manager.
     */
    private static String PLAYER_NEWS_FRAGMENT_TAG = "PLAYER_NEWS_FRAGMENT_TAG";

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    private final FrameLayout frame;
    /**
     * Saved by render for the player card request, which only runs after the id and name lookup.
     */
    private String playerId;
    /**
     * Full id used to create the news fragment; while it is null, loadDoublePlayFragment does
     * nothing.
     */
    private String yahooIdFull;
    /**
     * Set once the fragment exists. After that, a second loadDoublePlayFragment call does nothing
     * and doRefresh starts acting.
     */
    private SportacularDoublePlayFragment doublePlay = null;
    /**
     * A single loading view serves both the loading state and the failed state.
     */
    private final SmallLoadingView loadingView;

    private static enum LoadingState { LOADING, FAILED }

    public DoublePlayPlayerNews320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.merge_doubleplay_news_320w, this, true);
        frame = (FrameLayout)findViewById(R.id.doubleplay_container);
        loadingView = new SmallLoadingView(context, null);
    }

    /**
     * Render the player news stream.
     * @param playerId
     * @param yahooId
     * @param playerName
     * @param playerNameLoadedListener
     */
    public void render(final String playerId, final String yahooId, String playerName, final OnPlayerNameLoadedListener playerNameLoadedListener) {

        // The loading view is shown first and switches to failed if this call throws or the
        // background fetch fails.
        try {
            setLoadingViewState(LoadingState.LOADING);
            this.playerId = playerId;
            loadYahooIdAndPlayerName(playerId, yahooId, playerName, playerNameLoadedListener);

        } catch (Exception e) {
            SLog.e(e);

            setLoadingViewState(LoadingState.FAILED);
        }
    }

    /**
     * Clears the frame and then adds the one loading view back in the requested state, so repeated
     * calls never stack views; errors are only logged.
     */
    private void setLoadingViewState(LoadingState state) {
        try {
            frame.removeAllViews();
            if (state == LoadingState.FAILED) {
                loadingView.failed();
            } else {
                loadingView.reset();
            }
            frame.addView(loadingView);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private void loadYahooIdAndPlayerName(final String playerId, final String yahooId, final String playerName, final OnPlayerNameLoadedListener playerNameLoadedListener)
            throws Exception {

        // short-cut! if yahooId and name were provided, we don't need to do the network fetch for them
        if (StrUtl.isNotEmpty(yahooId) && StrUtl.isNotEmpty(playerName)) {
            // This branch runs on the calling thread, so an exception from the listener or the
            // fragment load reaches render's catch and shows the failed state.
            yahooIdFull = yahooId;
            playerNameLoadedListener.onPlayerNameLoaded(playerName);
            loadDoublePlayFragment();
        }
        else {
            // If either value is empty, both the id and the name come from the fetched player
            // info, even when one of them was passed in.
            new AsyncTaskSafe<PlayerDetailMVO>() {
                @Override
                protected PlayerDetailMVO doInBackground(Map<String, Object> params) throws Exception {
                    // The result or the exception is handed to onPostExecute inside the payload.
                    return webDao.get().getPlayerInfo(playerId);
                }
    
                @Override
                protected void onPostExecute(Map<String, Object> params, AsyncPayload<PlayerDetailMVO> payload) {
                    super.onPostExecute(params, payload);
    
                    try {
                        // A failed fetch throws here, is logged and shows the failed state; the
                        // listener and the fragment load are then skipped.
                        payload.rethrowIfHasException();
                        PlayerDetailMVO playerInfo = payload.getData();
                        Formatter fmt = new Formatter(getContext());
                        // The name given to the listener is built by Formatter from the fetched
                        // info, not taken from the playerName argument.
                        yahooIdFull = playerInfo.getYahooIdFull();
                        playerNameLoadedListener.onPlayerNameLoaded(fmt.getPlayerFullName(playerInfo));
                        loadDoublePlayFragment();
                    } catch (Exception e) {
                        SLog.e(e);
                        setLoadingViewState(LoadingState.FAILED);
                    }
                }
            }.execute();
        }
    }

    private void loadDoublePlayFragment() throws Exception {
        // Needs a resolved id and no existing fragment; otherwise it returns without building a
        // card.
        if (doublePlay == null && yahooIdFull != null) {
            Sport sport = sActivity.get().getSport();
            final PlayerPageView playerHeader = new PlayerPageView(sActivity.get());
            playerHeader.setOnLoadCompleteListener(new PlayerPageView.OnLoadCompleteListener() {
                @Override
                public void loadCompleted() {
                    try {
                        if (sActivity.get() == null || sActivity.get().isFinishing()) {
                            // can't do a fragment transaction if activity is gone (user may have clicked back)
                            return;
                        }
                        // The loading view is removed only at this point, so it stays on screen
                        // while the player card loads.
                        frame.removeAllViews();
                        FragmentManager newsFrameManager = sActivity.get().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = newsFrameManager.beginTransaction();
                        doublePlay = SportacularDoublePlayFragment.newPlayerNewsInstance(false, yahooIdFull);
                        fragmentTransaction.add(frame.getId(), doublePlay, PLAYER_NEWS_FRAGMENT_TAG);
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its instance state.
                        fragmentTransaction.commitAllowingStateLoss();
                        // The card was created before the fragment and is attached as its header
                        // right after the commit.
                        doublePlay.addCustomHeaderView(playerHeader);
                    } catch (Exception e) {
                        SLog.e(e);
                        setLoadingViewState(LoadingState.FAILED);
                    }
                }
            });
            // Starts loading the card, and the completion listener above is what creates the
            // fragment.
            playerHeader.displayPlayerCard(playerId, sport);
        }
    }

    @Override
    public void doRefresh() {
        if (doublePlay != null) {
            doublePlay.refreshNewsFeedStream(true, false);
        }
    }

    /**
     * Receives the display name once it is known, from the argument or from the fetched info,
     * before the news fragment is created.
     */
    public abstract static class OnPlayerNameLoadedListener {
        public abstract void onPlayerNameLoaded(String playerName);
    }

}

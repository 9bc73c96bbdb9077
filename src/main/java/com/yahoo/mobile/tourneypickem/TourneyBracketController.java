package com.yahoo.mobile.tourneypickem;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.tourneypickem.data.NcaabTeamInfoMvo;
import com.yahoo.mobile.tourneypickem.data.ResultListener;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGamesMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketWebDao;
import com.yahoo.mobile.tourneypickem.data.TourneyConfigMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyPickYql;
import com.yahoo.mobile.tourneypickem.data.TourneyPicksYql;
import com.yahoo.mobile.tourneypickem.data.TourneyTeam;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.mobile.tourneypickem.util.AsyncTaskSimple;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketConfigRefreshHandler;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketGamesRefreshHandler;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.tourneypickem.view.matchup.TourneyMatchupView;
import com.yahoo.mobile.ysports.tourney.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Business logic of the bracket: loading, showing, picking and saving.
 */
public class TourneyBracketController {

    /**
     * Only phases 2 and 3 are handled as editing and results; other phases save no instance state.
     */
    public enum BracketPhase {
        PHASE1_PreEdit,
        PHASE2_Edit,
        PHASE3_PostEdit
    }

    private final TourneyBracketHeaderView mHeader;
    private final String mBracketKey;
    private String mBracketName;
    private final ITourneyBracketDelegate mDelegate;
    private final TourneyBracketView mMainView;
    private final TourneyBracketRegionPanelView mRegionPanel;
    private final TourneyBracketGamePopupView mGamePopup;
    private final TourneyBracketWebDao mDao;

    private TourneyWinnerView mWinnerView;
    private TourneyBracketFinalTiebreakerView mTiebreaker;

    private final Map<String, TourneyBracketGameBaseView> mSlotIdToGameView;
    
    // picks as last loaded from or saved to the server
    private TourneyPicksYql mServerPicks;
    private TourneyConfigMvo mConfig;
    private TourneyBracketGamesMvo mGames;
    private boolean mInitialized = false;

    /**
     * Set only by refreshGames while the UI is busy; cleared when applied or superseded.
     */
    private TourneyBracketGamesMvo mPendingGames; // this is set when games are refreshed while the UI is busy and an update was noted

    // selected page restored from instance state; applied once the data is loaded
    private Integer mInstanceSelectedRound; 

    // user picks restored from instance state (e.g. after rotation). only used on activity restoration.
    private TourneyPicksYql mInstanceUserPicks;

    // set true while the UI is busy; game updates are deferred until it is not.
    private boolean mUiBusy;

    /**
     * The DAO gets the application context so it does not hold on to the activity.
     */
    public TourneyBracketController(TourneyBracketHeaderView header, String bracketKey, String bracketName, ITourneyBracketDelegate delegate,
                             TourneyBracketView mainView, TourneyBracketRegionPanelView regionPanel, TourneyBracketGamePopupView gamePopup) {
        super();

        mHeader = header;
        mBracketKey = bracketKey;
        mBracketName = bracketName;
        mDelegate = delegate;
        mMainView = mainView;
        mRegionPanel = regionPanel;
        mGamePopup = gamePopup;
        mSlotIdToGameView = Maps.newHashMap();
        mDao = new TourneyBracketWebDao(header.getContext().getApplicationContext(), delegate);
    }

    public void setUiBusy() {
        mUiBusy = true;
    }

    /**
     * Pending games from a refresh during the busy period are applied here. Rendering is posted so
     * it runs on a later pass of the UI thread rather than inside the caller.
     */
    public void setUiNotBusy() {
        mUiBusy = false;

        //show pending games
        if (mPendingGames != null) {
            mGames = mPendingGames;
            mPendingGames = null;

            mMainView.post(new Runnable() {
                @Override
                public void run()
                {
                    showGamesAndPicks();
                }
            });
        }
    }

    public ITourneyBracketDelegate getDelegate() {
        return mDelegate;
    }

    public void registerWinnerView(TourneyWinnerView winnerView) {
        mWinnerView = winnerView;
    }

    /**
     * Map a bracket slot to its game view
     */
    public void registerGameView(String slotId, TourneyBracketGameBaseView gameView) {
        mSlotIdToGameView.put(slotId, gameView);
    }

    /**
     * Called when user selects a team in any game view.
     * 
     * Propagate the new pick forward in the bracket
     *
     * @param teamToClearFromFutureSlots can be null
     */
    public void teamPicked(String slotId, TourneyTeam pickedTeam, TourneyTeam teamToClearFromFutureSlots) {
        // Without a bracket key there is nothing to edit, and the pick is ignored.
        if (hasUserBracket()) {
            TLog.d("teamPicked in slot %s, picked: %s, toClear: %s", slotId, pickedTeam, teamToClearFromFutureSlots);
            
            // clear candidates in future rounds
            clearFromFutureSlots(slotId, teamToClearFromFutureSlots);

            // post candidate to future rounds
            setPickToFutureSlot(slotId, pickedTeam);

            //update UI
            mSlotIdToGameView.get(slotId).setPick(pickedTeam.getYahooId());

            //update uncommitted pick count
            updateNumPicksMade();
        }
    }

    /**
     * Update the view with the number of non-null picks in the brackets
     */
    private void updateNumPicksMade() {
        // Counts every registered view that holds a pick, across all rounds.
        int out = 0;
        for (TourneyBracketGameBaseView gameView : mSlotIdToGameView.values()) {
            out += (gameView.hasPick() ? 1 : 0);
        }

        //update bracket status
        mHeader.setStatusText(mHeader.getContext().getString(R.string.tourney_pick_status, out));

        // update save button state
        updateSaveButtonState();
    }

    /**
     * Set save picks button as enabled or disabled based on if there is something to save
     */
    public void updateSaveButtonState() {
        if(hasSomethingToSave()) {
            mHeader.enableSaveButton(new Runnable() {
                @Override
                public void run() {
                    // Checked at click time: a save while the loading view is up is dropped, not
                    // queued.
                    if (!mMainView.isBusy()) {
                        try {
                            // Picks and tiebreaker scores are read here on the UI thread, so the
                            // background save never touches views.
                            final Map<String, String> picks = getUserPicksFromUi();
		                    if (TLog.isDebug()) {
		                        logPicks();
		                    }
                            TourneyBracketUtil.trackEvent(mDelegate, "bracket-details-ph-two_save_click");
			                final Integer winnerScore = mTiebreaker.getTiebreakerWinnerScore();
			                final Integer loserScore = mTiebreaker.getTiebreakerLoserScore();

                            AsyncTaskSafe<TourneyPicksYql> task = new AsyncTaskSafe<TourneyPicksYql>() {
                                @Override
                                protected void onPreExecute() {
                                    mMainView.showLoading();
                                    // Disabling the button blocks a second save while this one is
                                    // in flight; onPostExecute re-evaluates it.
                                    mHeader.disableSaveButton();
                                }

                                @Override
                                protected TourneyPicksYql doInBackground(Map<String, Object> keyvals) throws Exception {
                                    return mDelegate.savePicks(mBracketKey, picks, winnerScore, loserScore);
                                }

                                @Override
                                protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<TourneyPicksYql> payload) {
                                    mMainView.hideLoading();

                                    //deal with result / error
                                    try {
                                        if (payload.hasException()) {
                                            // Rethrowing routes task errors and result handling
                                            // errors to the same toast.
                                            throw payload.getException();
                                        }
                                        // The server's response becomes the new baseline, so
                                        // hasSomethingToSave compares the UI against what was
                                        // actually stored.
                                        mServerPicks = payload.getData();
                                        showPickData(mServerPicks);
                                    } catch (Exception e) {
                                        TLog.w(e, "failed to save picks");
                                        Toast.makeText(mMainView.getContext(), R.string.tourney_unable_to_save, Toast.LENGTH_SHORT).show();
                                    }

                                    //reset save button state
                                    updateSaveButtonState();
                                }
                            };
                            task.execute();
                        } catch (Exception e) {
                            TLog.e(e, "could not kick off save picks task");
                            Toast.makeText(mMainView.getContext(), R.string.tourney_unable_to_save, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        TLog.w("don't save picks while loading view is up");
                    }
                }
            });
        } else {
            mHeader.disableSaveButton();
        }
    }

    /**
     * Determine if the UI shows anything different than whats on the server
     */
    public boolean hasSomethingToSave() {
        // False without a bracket. Otherwise mServerPicks and the tiebreaker view must already be
        // set, because the UI value object copies its team from mServerPicks.
        boolean somethingToSave = false;
        if (hasUserBracket()) {
            TourneyPicksYql userPickDataFromUi = getUserPicksFromUiAsVo();
            if (TLog.isDebug()) {
            	// diff runs only in debug builds; the equality below alone decides the result.
            	userPickDataFromUi.diff(mServerPicks);
            }
            if (!userPickDataFromUi.equals(mServerPicks)) {
                somethingToSave = true;
            }
        }
        return somethingToSave;
    }

    /**
     * Log the pick data inside the UI
     */
    private void logPicks() {
        //for each round
        List<String> slots;
        String slotId;
        String teamId;
        TourneyTeam team;
        // Six rounds, indexes 0 to 5; logged as Round 1 to 6.
        for (int currentRoundIndex = 0; currentRoundIndex < 6; currentRoundIndex++) {
            slots = TourneyBracketUtil.getSlotIdsByRoundIndex(currentRoundIndex);

            // log
            TLog.d("Round %s", (currentRoundIndex + 1));

            //for all slots
            for(int i = 0; i < slots.size(); i++) {
                slotId = slots.get(i);
                teamId = getPickedTeamYahooIdBySlotId(slotId);
                team = getTeamByYahooId(teamId);

                if(team == null) {
                    TLog.d("\tslot: %s   --> null", slotId);
                } else {
                    TLog.d("\tslot: %s   --> %s\t%s", slotId, team.getNameDisplay(), team.getYahooId());
                }
            }
        }
    }
    
    /**
     * Remove the team from the candidate chain on the path to the finals
     */
    private void clearFromFutureSlots(String slotId, TourneyTeam teamToClearFromFutureRounds) {
        // clear candidate from future rounds
        List<String> path = TourneyBracketUtil.getPathToFinals(slotId);
        // Reverses in place, so getPathToFinals must return a modifiable list.
        Collections.reverse(path);
        for (String currSlotId : path) {
            clearCandidateFromFutureSlot(currSlotId, teamToClearFromFutureRounds);
        }
    }

    /**
     * Called for each slot on the path from clearFromFutureSlots
     */
    private void clearCandidateFromFutureSlot(String slotId, TourneyTeam teamToClearFromFutureRounds) {
        // When no view is registered for the next slot, only the winner check below applies.
        String futureSlotId = TourneyBracketUtil.getFutureSlotId(slotId);
        TourneyBracketGameBaseView futureGameView = mSlotIdToGameView.get(futureSlotId);
        if(futureGameView != null) {
            TopBottom topOrBottom = TourneyBracketUtil.isTopOrBottomInFutureSlot(slotId);
            futureGameView.clearCandidate(teamToClearFromFutureRounds, topOrBottom);
        }

        // clear from winnerView if appriopriate
        if(StrUtl.equals(slotId, "0_1")) {
            String pickedWinnerTeamYahooId = getPickedTeamYahooIdBySlotId(slotId);
            if ((teamToClearFromFutureRounds != null) && (StrUtl.equals(pickedWinnerTeamYahooId, teamToClearFromFutureRounds.getYahooId()))) {
                mWinnerView.clearWinner();
            }
        }
    }

    /**
     * Return Map<SlotId, TeamYahooId> for all picks in UI. Null values are possible to be contained in the map
     */
    public Map<String, String> getUserPicksFromUi() {
        // One entry per registered game view; slots without a pick map to null.
        Map<String, String> out = Maps.newHashMap();

        Set<Map.Entry<String,TourneyBracketGameBaseView>> entries = mSlotIdToGameView.entrySet();
        for (Map.Entry<String, TourneyBracketGameBaseView> entry : entries) {
            String pickedTeamYahooId = entry.getValue().getPickedTeamYahooId();
            String slotId = entry.getKey();
            out.put(slotId, pickedTeamYahooId);
        }

        return out;
    }

    /**
     * Using mGames, update state of every game view.
     */
    public void showGameData() {
        // Every slot in mGames must have a registered view. The winner view is set only once the
        // "0_1" game is final.
        for (TourneyBracketGameMvo game : mGames.getSlots().values()) {
            TourneyBracketGameBaseView gameView = mSlotIdToGameView.get(game.getSlotId());

            // set game data
            gameView.setGameData(game);

            // handle winner
            if(StrUtl.equals(game.getSlotId(), "0_1") && game.isFinal()) {
                // set selected winner state
                mWinnerView.setWinner(game.getTeam(game.getWinner()), TourneyBracketGameTeamBaseView.TeamState.REGULAR);

            }
        }
        // In phase 3 the status shows the correct-pick count instead of the number of picks made.
        if(isPhase3() && hasUserBracket()) {
            int numCorrectPicks = getNumCorrectPicks();
            mHeader.setStatusText(mHeader.getContext().getString(R.string.tourney_picks_correct, numCorrectPicks));
        }
    }

    /**
     * Count final games whose winner matches the user's server pick.
     */
    private int getNumCorrectPicks() {
        // Only final games count, and they are compared with the server picks, not the UI;
        // mServerPicks must be loaded.
        int numCorrect = 0;
        TourneyBracketGameMvo game;
        TourneyPickYql pick;
        for (Map.Entry<String, TourneyBracketGameMvo> gameEntry : mGames.getSlots().entrySet()) {
            game = gameEntry.getValue();
            if(game.isFinal()) {
                pick = mServerPicks.getPicks().get(game.getSlotId());
                if(pick != null && StrUtl.equals(pick.getTeamId(), game.getTeam(game.getWinner()).getYahooId())) {
                    numCorrect++;
                }
            }
        }

        return numCorrect;
    }

    /**
     * Show the given picks in the UI
     */
    private void showPickData(TourneyPicksYql picksToShow) {
        // populate picks into UI
        for(String slotId : TourneyBracketUtil.getSlotIdsFromStart()) {
            // get game view for this slotID
            TourneyBracketGameBaseView gameView = mSlotIdToGameView.get(slotId);

            // get user pick for this slotID
            TourneyPickYql pick = picksToShow.getPicks().get(slotId);

            if (isPhase2()) {
                showPhase2Picks(gameView, pick);
            }

            if (isPhase3()) {
                showPhase3Picks(gameView, pick);
            }
        }

        //set final tiebreaker scores for editing
        if(isPhase2()) {
            mTiebreaker.setTiebreakerScoresPhase2(picksToShow.getWinnerScore(), picksToShow.getLoserScore());
            // Also refreshes the save button, since the shown picks may now differ from the
            // server's.
            updateNumPicksMade();
        }

        // set final tiebreaker score numbers
        if(isPhase3()) {
            mTiebreaker.showScores(picksToShow.getWinnerScore(), picksToShow.getLoserScore());
        }
    }

    /**
     * Show a pick in the edit phase and propagate it forward
     */
    public void showPhase2Picks(TourneyBracketGameBaseView gameView, TourneyPickYql pick) {
        // Slots without a picked team are skipped. A picked team id must exist in mGames.
        if (pick != null && pick.hasTeam()) {
            TourneyTeam pickedTeam = mGames.getTeamByYahooId(pick.getTeamId());
            gameView.setPick(pickedTeam.getYahooId());
            setPickToFutureSlot(gameView.getSlotId(), pickedTeam);
        }
    }

    private void showPhase3Picks(TourneyBracketGameBaseView gameView, TourneyPickYql pick) {
        // get game from server games
        TourneyBracketGameMvo game = mGames.getGameBySlotId(gameView.getSlotId());

        // set pick info on game view
        gameView.showPhase3Picks(pick, game);

        if(StrUtl.equals(gameView.getSlotId(), "0_1")) {
            // set pick info on winner view
            mWinnerView.showPhase3Picks(pick, game);
        }
    }

    /**
     * Set the picked team as a candidate in the next round's slot, or as winner after the finals
     */
    private void setPickToFutureSlot(String slotId, TourneyTeam pickedTeam) {
        // The final has no next slot view; its pick goes to the winner view below.
        String futureSlotId = TourneyBracketUtil.getFutureSlotId(slotId);
        TourneyBracketGameBaseView futureGameView = mSlotIdToGameView.get(futureSlotId);
        if(futureGameView != null) {
            TopBottom topOrBottom = TourneyBracketUtil.isTopOrBottomInFutureSlot(slotId);

            //set candidate team on future game
            futureGameView.setCandidateTeam(pickedTeam, topOrBottom);
        }

        // set final round win
        if(StrUtl.equals(slotId, "0_1")) {
            mWinnerView.setWinner(pickedTeam, TourneyBracketGameTeamBaseView.TeamState.REGULAR);
        }
    }

    /**
     * @return string Team Yahoo Id if found. null if not
     */
    public String getPickedTeamYahooIdBySlotId(String slotId) {
        // Throws when no view is registered for the slot.
        return mSlotIdToGameView.get(slotId).getPickedTeamYahooId();
    }

    public TourneyTeam getTeamByYahooId(String teamYahooId) {
        return mGames.getTeamByYahooId(teamYahooId);
    }

    /**
     * Build a picks value object from the current UI state
     */
    private TourneyPicksYql getUserPicksFromUiAsVo() {
        Map<String, TourneyPickYql> currentUserPicks = Maps.newHashMap();
        Map<String, String> picksFromUi = getUserPicksFromUi();
        for (Map.Entry<String, String> entry : picksFromUi.entrySet()) {
            currentUserPicks.put(entry.getKey(), new TourneyPickYql(entry.getKey(), entry.getValue()));
        }
        Integer winnerScore = mTiebreaker.getTiebreakerWinnerScore();
        Integer loserScore = mTiebreaker.getTiebreakerLoserScore();
        // The team comes from the server picks, so this requires mServerPicks to be loaded.
        return new TourneyPicksYql(mServerPicks.getTeam(), currentUserPicks, winnerScore, loserScore);
    }

    /**
     * Save pick data
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Any failure is logged and swallowed so saving state never takes the activity down.
        try {
            if (isInitialized()) {
                //save user pick data for state restoration on rotations
                TourneyPicksYql userPickData = null;

                //have user pick data in phase 2
                if(isPhase2()) {
                    // In phase 2 the user's picks are whatever the UI shows, unsaved edits
                    // included, and exist only with a bracket.
                    if (hasUserBracket()) {
                        userPickData = getUserPicksFromUiAsVo();
                    }

                } else if(isPhase3()) { //user pick data is server pick data in phase 3
                    // In phase 3 picks can no longer change, so the server copy is saved.
                    userPickData = mServerPicks;
                } else {
                    // Phase 1 returns before anything is written: no picks, page or name.
                    TLog.e("should not happen");
                    return;
                }

                if(userPickData != null) {
                    savedInstanceState.putSerializable("userPickDataKey", userPickData);
                }

                // server pick data might be null
                savedInstanceState.putSerializable("serverPickDataKey", mServerPicks);

                TLog.d("writing %s to instance state", userPickData);

                //the visible round
                savedInstanceState.putInt("selectedPage", mMainView.getCurrentPage());

                //the bracket name (may have been edited)
                savedInstanceState.putString("bracketName", mBracketName);
            } else {
                TLog.w("onSaveInstanceState called on uninitialized controller");
            }
        } catch (Exception e) {
            TLog.e(e);
        }
    }

    /**
     * The inverse of onSaveInstanceState
     */
    public void restoreFromInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            try {
                // These keys must match the ones written in onSaveInstanceState.
                mInstanceUserPicks = (TourneyPicksYql)savedInstanceState.getSerializable("userPickDataKey");
                mServerPicks = (TourneyPicksYql)savedInstanceState.getSerializable("serverPickDataKey");

                //selected round
                mInstanceSelectedRound = savedInstanceState.getInt("selectedPage");

                //bracket name
                String bracketName = savedInstanceState.getString("bracketName");
                // An empty saved name keeps the name passed to the constructor.
                if(StrUtl.isNotEmpty(bracketName)) {
                    mBracketName = bracketName;
                    mHeader.setBracketName(mBracketName);
                }
            } catch(Exception e) {
                TLog.e(e);
            }
        }
    }

    /**
     * Load games, picks and config, then show the bracket and start the refresh handlers
     */
    public void loadData(final TourneyBracketGamesRefreshHandler gameHandler, final TourneyBracketConfigRefreshHandler configHandler) {
        // One countdown per source: games, config and the view pager make 3, and picks make 4 when
        // the user has a bracket. Every branch below, including errors and picks restored from
        // instance state, counts down exactly once so the latch can reach zero.
        final boolean hasBracketId = hasUserBracket();

        //wait for requests to finish
        final int numRequests = hasBracketId ? 4 : 3;
        final CountDownLatch latch = new CountDownLatch(numRequests);

        // this will be run on the UI thread when viewPager is done initializing
        Runnable countDownLatch = new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        };
        mDao.loadGames(new ResultListener<TourneyBracketGamesMvo>() {
            @Override
            public void onResult(TourneyBracketGamesMvo result) {
                mGames = result;
                latch.countDown();
            };

            @Override
            public void onError(Exception e) {
                latch.countDown();
            }
        });

            
        if (hasBracketId) {
            // Picks restored from instance state skip the network but still count down.
            if(mInstanceUserPicks == null) {
                mDao.loadPicks(mBracketKey, new ResultListener<TourneyPicksYql>() {
                    @Override
                    public void onResult(TourneyPicksYql result) {
                        mServerPicks = result;
                        latch.countDown();
                    };

                    @Override
                    public void onError(Exception e) {
                        latch.countDown();
                    }
                });
            } else {
                TLog.d("doInit got picks from instance state");
                latch.countDown();
            }
        }
            
        //always load config async
        mDao.loadConfig(new ResultListener<TourneyConfigMvo>() {
            @Override
            public void onResult(TourneyConfigMvo result) {
                mConfig = result;
                latch.countDown();
            };

            @Override
            public void onError(Exception e) {
                //missing config is handled after all requests finish
                latch.countDown();
            }
        });

        //the view pager counts down the latch as well once initialized
        mMainView.initViewPagerInAMoment(countDownLatch);

        new AsyncTaskSimple() {
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception
            {
                try {
                    // The timeout result is ignored: after 30 seconds onPostExecute runs with
                    // whatever has arrived, and the null check there turns missing data into the
                    // error dialog.
                    latch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    TLog.e(e, "loading tourney data took longer than 30 seconds");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {

                //launching an alert dialog can crash if the activity has finished
                try
                {
                    // The view's context must be an Activity; a finishing activity gets no UI or
                    // dialog.
                    Activity activity = (Activity)mMainView.getContext();
                    if(activity.isFinishing()) {
                        return;
                    }

                    // Games and config are always required; picks only when the user has a
                    // bracket.
                    if(    mGames == null
                            || mConfig == null
                            || (hasBracketId && mServerPicks == null)) {

                        throw new Exception("did not have all the data required to show bracket");
                    }

                    //initialize
                    showGameData();

                    // show picks
                    if (hasBracketId) {
                        TourneyPicksYql picksToShow;
                        // Restored picks are shown once and then dropped, so later redraws use the
                        // server picks.
                        if (mInstanceUserPicks != null) {
                            picksToShow = mInstanceUserPicks;
                            mInstanceUserPicks = null;
                        } else {
                            picksToShow = mServerPicks;
                        }
                        showPickData(picksToShow);
                    }

                    mMainView.hideLoading();
                    mMainView.showAllGames(); // render games on the bracket

                    // set region names
                    mRegionPanel.setRegionNames(mConfig.getRegionNames());

                    // update bracket phase information
                    mHeader.updatePhase(mConfig.getPhase(), new Runnable() {
                        @Override
                        public void run()
                        {
                            onEditBracketName();
                        }
                    });

                    // The tiebreaker view must be registered before data arrives.
                    mTiebreaker.updatePhase();

        
                    // update view position from instance. (setCurrentPage has to be after ViewPager was initialized)
		            if (mInstanceSelectedRound != null) {
		                // By this point the latch has normally seen the view pager finish, which
		                // setCurrentPage requires.
		                mMainView.setCurrentPage(mInstanceSelectedRound);
		                mInstanceSelectedRound = null;
		            } else if (isPhase3()) {
			            // With no restored page, phase 3 opens at the active round.
			            mMainView.setCurrentPage(mGames.getActiveRound());
		            }

		            //start refresh
                    mInitialized = true;

                    // First try to start it if needed, then simply start the refresh timer
                    gameHandler.startRefreshIfNeeded();
                    // Config refresh starts after mInitialized is set, since refreshConfig does
                    // nothing before that.
                    configHandler.startRefresh();
                } catch(Exception e) {
                    TLog.e(e, "failed to show data after loading");

                    //show error popup
                    try
                    {
                        // Failure to show the dialog is only logged, so nothing here can throw out
                        // of onPostExecute.
                        String errorMsg = mMainView.getResources().getString(R.string.bracket_failed_to_load);
                        handleLoadDataError(errorMsg);
                    } catch(Exception e2) {
                        TLog.e(e2, "failed to show failed to load dialog");
                    }
                }
            }
        }.execute();
    }

    /**
     * User friendly error on load failure.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleLoadDataError(final String message) {

        // Not cancelable: the user must either close the bracket or retry.
        LoadErrorDialog dialogFragment = new LoadErrorDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialogFragment.setArguments(args);

        dialogFragment.setCancelable(false);
        dialogFragment.show(((Activity)mMainView.getContext()).getFragmentManager(), "errorShown");
    }

    public static class LoadErrorDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getArguments().getString("message"));
            builder.setNegativeButton(R.string.bracket_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getActivity().finish();
                }
            });
            builder.setPositiveButton(R.string.bracket_try_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartActivity(getActivity());
                }
            });

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    private static void restartActivity(Activity activity) {
        // Restarting reuses the original intent, so the new activity gets the same extras.
        activity.finish();
        Intent intent = activity.getIntent(); // Get the intent that started this activity
        activity.startActivity(intent); // Start the activity (again)
    }

    private void onEditBracketName() {
        // Editing the name is refused while the loading view is up.
        if(!mMainView.isBusy()) {
            TourneyBracketUtil.trackEvent(mDelegate, "bracket-details-ph-two_edit-pencil_click");
            FragmentActivity act = (FragmentActivity)mMainView.getContext();
            TourneyBracketEditNameDialog.newInstance(mBracketName, new TourneyBracketEditNameDialog.BracketEditNameDialogCallback() {
                @Override
                public void onBracketNameChanged(CharSequence bracketName) {
                	new AsyncTaskSafe<String>() {
                        @Override
                        protected void onPreExecute() {
                            mMainView.showLoading();
                        }

                        @Override
                        protected String doInBackground(Map<String, Object> keyvals)
                                throws Exception
                        {
                            // The "bracket_name" key must match the key passed to execute below.
                            return mDelegate.saveBracketName(mBracketKey, (String)keyvals.get("bracket_name"));
                        }
                	    
                        @Override
                        protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<String> payload)
                        {
                            try {
                                if (payload.hasException()) {
                                    throw payload.getException();
                                }
                                // The name returned by the server, not the typed text, is shown
                                // and kept.
                                final String newName = payload.getData();
                                mHeader.setBracketName(newName);
                                mBracketName = newName;
                            } catch (Exception e) {
                                TLog.e(e, "could not save bracket name");
                                Toast.makeText(mMainView.getContext(), R.string.bracket_unable_to_save_name, Toast.LENGTH_SHORT).show();
                            } finally {
                                // Runs on success and failure alike, so the loading view always
                                // goes away.
                                mMainView.hideLoading();
                            }
                        }
                        
                    // these keyvals are passed to doInBackground
					}.execute("bracket_name", bracketName.toString());
                }
            }).show(act.getSupportFragmentManager(), "bracketEditNameDialog");
        } else {
            TLog.w("don't edit bracket name while loading view is up");
        }
    }

    /**
     * Background update, don't make the user wait
     */
    public void refreshGames() {
        TLog.d("loading games");
        mDao.loadGames(new ResultListener<TourneyBracketGamesMvo>() {
            @Override
            public void onResult(TourneyBracketGamesMvo gamesToShow) {
                try {
                    // Clearing first means a deferred result is replaced by each newer one and
                    // never applied twice.
                    mPendingGames = null;
                    TLog.d("loaded games");

                    //only do something if server returns different data
                    if (gamesToShow == null || mGames == null || !StrUtl.equals(gamesToShow.getETag(), mGames.getETag())) {
                        //delay update a little if we're busy
                        if (mUiBusy) {
                            mPendingGames = gamesToShow;
                        } else {
                            mGames = gamesToShow;

                            showGamesAndPicks();
                            TLog.d("done setting games");
                        }
                    }
                } catch (Exception e) {
                    TLog.e(e, "could not render games after refresh");
                }
            }

            @Override
            public void onError(Exception e) {
                TLog.e(e);
            }
        });
    }

    /**
     * Show the server picks again on top of the refreshed games
     */
    private void showGamesAndPicks() {
        showGameData();
        // Server picks are null when the user has no bracket; only games are redrawn then.
        if(mServerPicks != null) {
            showPickData(mServerPicks);
        }
    }

    /**
     * When config (phase, etc) is updated, do something about it here
     */
    public void refreshConfig() {
        // Before initialization mConfig may be unset and the bracket is still loading, so no
        // refresh is made.
        if(isInitialized()){
            mDao.loadConfig(new ResultListener<TourneyConfigMvo>() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onResult(TourneyConfigMvo result) {
                    TLog.d("vcn new config: phase is %s", result.getPhase());

                    Activity activity = (Activity)mMainView.getContext();
                    // A phase change stops refreshing and forces a restart through a dialog that
                    // cannot be cancelled; mConfig is still replaced below.
                    if(mConfig.getPhase() != result.getPhase()) {
                        mMainView.stopRefresh();
                        int messageResId;
                        if (result.getPhase() == BracketPhase.PHASE2_Edit) {
                            messageResId = R.string.bracket_change_to_phase_2;
                        } else if (result.getPhase() == BracketPhase.PHASE3_PostEdit) {
                            messageResId = R.string.bracket_change_to_phase_3;
                        } else {
                            // Any phase other than 2 or 3 gets the invalid-change message.
                            messageResId = R.string.bracket_change_invalid;
                        }
                        PhaseChangedDialog dialogFragment = new PhaseChangedDialog();
                        Bundle args = new Bundle();
                        args.putInt("messageResId", messageResId);
                        dialogFragment.setArguments(args);

                        dialogFragment.setCancelable(false);
                        dialogFragment.show(activity.getFragmentManager(), "phaseUpdated");
                    }

                    mConfig = result;
                }

                @Override
                public void onError(Exception e) {
                    TLog.w(e, "could not load config");
                }
            });
        }
    }

    public static class PhaseChangedDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getArguments().getInt("messageResId"))
                    .setPositiveButton(R.string.bracket_change_OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            restartActivity(getActivity());
                        }
                    });

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Display a game's information
     */
    public void showGamePopup(String slotId) {
        mGamePopup.showGame(mGames.getGameBySlotId(slotId), this);
    }

    /**
     * Return true if a team is confirmed to be eliminated from win condition.
     *
     * Always return false if team provided is null
     */
    public boolean isTeamEliminated(TourneyTeam team) {
        // Null means no team in that position, which is never eliminated.
        if (team == null) {
            return false;
        }

        return mGames.hasTeamLost(team.getCsnId());
    }

    public boolean isPhase2() {
        // Config must be loaded before any phase query.
        Preconditions.checkNotNull(mConfig, "isPhase2 called but config was not loaded");
        return mConfig.getPhase() == BracketPhase.PHASE2_Edit;
    }

    public boolean isPhase3() {
        Preconditions.checkNotNull(mConfig, "isPhase3 called but config was not loaded");
        return mConfig.getPhase() == BracketPhase.PHASE3_PostEdit;
    }

    /**
     * Register the final tiebreaker view
     */
    public void registerPhase3Tiebreaker(TourneyBracketFinalTiebreakerView phase3Tiebreaker) {
        mTiebreaker = phase3Tiebreaker;
    }

    /**
     * get normal game height
     */
    public int getGameBaseHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.tourneyPlayoffGameBaseHeight);
    }
    
    /**
     * Both refresh intervals require the config to be loaded.
     */
    public int getGamesAutoRefreshIntervalSeconds() {
        return mConfig.getGamesAutoRefreshIntervalSecs();
    }
    
    public int getConfigAutoRefreshIntervalSeconds() {
        return mConfig.getConfigAutoRefreshIntervalSecs();
    }

    /**
     * return true if games have been loaded
     */
	public boolean hasGames()
	{
		return mGames != null;
	}

    /**
     * return true if team info has been loaded.
     */
    public boolean hasTeamInfo(String teamCsnId) {
        // False when games are not yet loaded or have no info for the team.
        if (mGames == null) {
            return false;
        } else if (mGames.getTeamInfo(teamCsnId) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Launch a game in an activity
     */
    public void openGame(String gameCsnId, Activity activity) {
        mDelegate.openGame(gameCsnId, activity);
    }

    /**
     * return true if current user has a bracket
     */
    public boolean hasUserBracket() {
        // A null or empty bracket key means the user has no bracket: picks are not loaded and
        // cannot be edited.
        return StrUtl.isNotEmpty(mBracketKey);
    }

    /**
     * Launch the matchup preview activity
     * @param topTeam the team as it lies in the bracket; used when the game is a placeholder
     * @param bottomTeam the team as it lies in the bracket; used when the game is a placeholder
     * @param game the game as it lies in the bracket
     */
    public void launchMatchupPreview(Activity activity, TourneyTeam topTeam, TourneyTeam bottomTeam, TourneyBracketGameMvo game) {
        // Any failure, such as missing team info, is logged and no activity starts.
        try {
            int round = TourneyBracketUtil.getRound(game.getSlotId());
            boolean roundHasVideo = mGames.showVideoForRound(round + 1);

            //if game is not placeholder, take the teams from the game
            if (!game.isPlaceholder()) {
                topTeam = game.getTeam(TopBottom.TOP);
                bottomTeam = game.getTeam(TopBottom.BOTTOM);
            }

            NcaabTeamInfoMvo topTeamInfo = mGames.getTeamInfo(topTeam.getCsnId());
            NcaabTeamInfoMvo bottomTeamInfo = mGames.getTeamInfo(bottomTeam.getCsnId());
            Intent intent = new Intent(activity, mDelegate.getMatchupActivityClass());
            TourneyMatchupView.addIntentExtras(intent, topTeam, topTeamInfo, bottomTeam, bottomTeamInfo, game, roundHasVideo);
            activity.startActivity(intent);
        } catch(Exception e) {
            TLog.e(e);
        }
    }
}

/*
 * Shows one user's tournament bracket as ten swipeable round columns, lets the owner change picks
 * and tiebreaker scores, and saves the changes. Picks and games load in two background tasks, and
 * the bracket is drawn only after the delayed layout and both loads have finished, in whatever
 * order they arrive. Each matchup view is stored by slot id, with the championship under "0_1".
 * Picking a team moves it into the next slot and removes the losing team from later slots; the
 * final pick drives the winner box and the tiebreaker. Unsaved changes are found by comparing the
 * picks in the UI with the server copy, which decides whether the action bar offers Save and
 * whether back asks for confirmation. Page scrolling resizes the columns, fades the region and
 * championship overlays, and keeps every column scrolled to the same relative position.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import static com.yahoo.kiwi.collect.Maps.newHashMap;
import static com.yahoo.kiwi.collect.Sets.newHashSet;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.data.BracketWebDao.AutoFillType;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.ContextAsyncTask;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarLeftOption;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.LeftRight;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGamesMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyPickYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyPicksYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneySavePicksVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyTeamVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyTieBreakerVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyTieBreakerVo.TieBreakerWinner;
import com.yahoo.kiwi.base.Objects;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.util.BracketBracketDetailsEditHandler;
import com.yahoo.mobile.ysports.bracket.util.BracketCenterToastService;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil.AnimationSize;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseMatchupView;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseMatchupView.Team1Team2;
import com.yahoo.mobile.ysports.bracket.view.BracketMatchupViewChamp;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketBracketDetailsEdit320w;
import com.yahoo.mobile.ysports.view.VerticalTextView;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class BracketBracketDetailsEditActivity extends BracketLoginActivity implements BracketTieBreakerDialog.BracketTieBreakerDialogCallback {
    /**
     * Used only after a successful save, to log a user-action event.
     */
    private final Lazy<SportTracker> mSportTracker = Lazy.attain(this, SportTracker.class);

    /**
     * Key under which the bracket key is handed to the picks task; doInBackground reads it back
     * from the same key map.
     */
    private static final String ASYNC_TASK_KEY_bracketKey = "bracketKey";
    /**
     * Key that carries the refresh flag through the games task, so onPostExecute can pass it on to
     * onGamesLoaded.
     */
    private static final String ASYNC_TASK_KEY_shouldRefresh = "shouldRefreshDataAfterDone";
    /**
     * Tag for the contest icon. It is checked before adding, so repeated action bar updates add
     * the icon only once.
     */
    private static final String ACTION_BAR_CONTEST_DOLLAR_BILL = "ACTION_BAR_CONTEST_DOLLAR_BILL";
    /**
     * Bundle keys for the two pick snapshots written in onSaveInstanceState and read in
     * onCreateInit. Both are written together, and a restore only happens when the user snapshot
     * is present.
     */
    private static final String SERVER_PICK_DATA_KEY= "serverPickDataKey";
    private static final String USER_PICK_DATA_KEY= "userPickDataKey";

    private final Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private final Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<BracketCenterToastService> toastService = Lazy.attain(this, BracketCenterToastService.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    /**
     * Three readiness flags; the bracket renders only when all of them are true. Each is set to
     * true once its step finishes and nothing here sets it back to false, so whichever step
     * finishes last triggers the render.
     */
    private final AtomicBoolean hasLayoutRendered = new AtomicBoolean(false);
    private final AtomicBoolean havePicksReturned = new AtomicBoolean(false);
    private final AtomicBoolean haveGamesReturned = new AtomicBoolean(false);
    /**
     * Set when a load result arrives while the screen is inactive. onResumeInit clears the flag
     * and fetches that data again.
     */
    private boolean picksResultDropped = false;
    private boolean gamesResultDropped = false;
    /**
     * contains all the logic to handle refresh
     */
    private BracketBracketDetailsEditHandler handler;

    // the actual games
    TourneyBracketGamesMvo games;

    // this is from the server and never changed after (unless we save)
    TourneyPicksYql serverPickData;
    // while this is the picks that have been changed from the server pick data
    TourneyPicksYql instanceUserPickData;
    /**
     * The ten round columns in pager order, from the leftmost 64-team column to the rightmost. The
     * pager position, regionScrollColumnIndex and setSwipeBasePage all index into this list, so
     * its order must match the pager.
     */
    private final List<BracketBracketDetailsEdit320w> bracketRoundsList = Lists.newArrayList();
    /**
     * Every matchup view keyed by slot id, filled in setUpLayout from each column plus the
     * championship view under "0_1". Rendering, advancing and clearing picks all look views up
     * here.
     */
    private final Map<String, BracketBaseMatchupView> matchupItems = Maps.newHashMap();
    /**
     * Holds the tiebreaker scores, the winner side and the finalists' short names; a score of -1
     * means no score. It may be replaced by the copy restored from saved state.
     */
    private TourneyTieBreakerVo tieBreakerVo = new TourneyTieBreakerVo();
    /**
     * True from the end of onResumeInit until onSaveInstanceState or onStopInit. Load callbacks
     * and the delayed layout runnable only act while it is true.
     */
    private boolean isActive = false;
    /**
     * Guard for scroll syncing. It is cleared while one handler scrolls all the columns, so the
     * scroll callbacks caused by those moves do nothing. Because it is static, every instance of
     * this activity shares it.
     */
    public static boolean interceptScroll = true;
    private BracketDetailsPagerAdapter bracketDetailsPagerAdapter;
    private ViewPager bracketDetailsViewPager;

    // championship views
    private ViewGroup bracketChampionshipBox;
    private View championshipScoresSection;
    private View tiebreakerSection;
    private View tiebreakerEnterScoreButton;
    private View tiebreakerTextSection;
    private TextView leftSideTiebreakerScore;
    private TextView rightSideTiebreakerScore;
    private ViewGroup bracketWinnerBox;
    private TextView bracketWinnerName;
    private ImageView bracketWinnerLogo;
    private TextView bracketWinnerNameWrong;
    private View bracketChallengeRulesFooter;

    // sliding division views
    private View regionLeftContainer;
    private View regionLeftDivider;
    private VerticalTextView regionLeftTopLabel;
    private VerticalTextView regionLeftBottomLabel;
    private View regionRightContainer;
    private View regionRightDivider;
    private VerticalTextView regionRightTopLabel;
    private VerticalTextView regionRightBottomLabel;
    /**
     * Index into bracketRoundsList of the column whose scroll position places the region divider
     * and labels. onPageScrolled sets it from the pager position.
     */
    private int regionScrollColumnIndex;

    // loading view so people don't see missing layout tricks
    private View loadingOverlay;

    // round of 64
    private BracketBracketDetailsEdit320w roundOf64Left;
    private BracketBracketDetailsEdit320w roundOf64Right;

    // round of 32
    private BracketBracketDetailsEdit320w roundOf32Left;
    private BracketBracketDetailsEdit320w roundOf32Right;

    // round of 16
    private BracketBracketDetailsEdit320w roundOf16Left;
    private BracketBracketDetailsEdit320w roundOf16Right;

    // round of 8
    private BracketBracketDetailsEdit320w roundOf8Left;
    private BracketBracketDetailsEdit320w roundOf8Right;

    // round of 4
    private BracketBracketDetailsEdit320w roundOf4Left;
    private BracketBracketDetailsEdit320w roundOf4Right;

    /**
     * Builds the launch intent that carries the bracket key read back by getBracketKey.
     */
    public static SportacularIntent newIntent(String bracketKey) {
        return new BracketBracketDetailsEditActivityIntent(bracketKey);
    }

    /**
     * Intent wrapper that stores the bracket key as a string extra under the tourney sport.
     */
    public static class BracketBracketDetailsEditActivityIntent extends SportacularIntent {
        private static final String KEY_bracketKey = "bracketKey";

        // For inbound intent
        protected BracketBracketDetailsEditActivityIntent(final Intent intent) {
            super(intent);
        }

        /**
         * Used by newIntent to build an outbound intent aimed at this activity.
         */
        protected BracketBracketDetailsEditActivityIntent(String bracketKey) {
            super(BracketBracketDetailsEditActivity.class, Sport.TOURNEY);
            putString(KEY_bracketKey, bracketKey);
        }

        /**
         * Falls back to the default passed to getString when the extra is absent.
         */
        public String getBracketKey() {
            return getString(KEY_bracketKey, "");
        }
    }

    /**
     * Assumes the activity was started with a BracketBracketDetailsEditActivityIntent; the cast
     * fails otherwise.
     */
    private String getBracketKey() {
        return ((BracketBracketDetailsEditActivityIntent) getSIntent()).getBracketKey();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The screen is marked inactive first, so load results that arrive after this point are
        // dropped and fetched again on resume instead of touching a screen that is being saved.
        isActive = false;
        try {
            // Picks are snapshotted only while the bracket is not in phase 3, which matches the
            // check in onCreateInit; in phase 3 the screen is always rebuilt from server data
            // alone.
            if (!bracketState.get().isPhase3()) {
                // Each matchup view yields at most one pick, so keying by slot id gives one entry
                // per picked slot, which is the shape the picks object stores.
                Map<String, TourneyPickYql> currentUserPicks = newHashMap();
                Set<TourneyPickYql> pickSet = getPicksFromUi();
                for (TourneyPickYql userPick : pickSet) {
                    currentUserPicks.put(userPick.getSlotId() , userPick);
                }
                // The snapshot is written only after the layout exists and both server picks and
                // games have loaded, so a restore never starts from a half-built bracket.
                // Otherwise nothing is stored and the screen reloads from scratch.
                if(serverPickData != null && tieBreakerVo != null && hasLayoutRendered.get() && haveGamesReturned.get()) {
                    // The user snapshot reuses the team from the server data and adds the current
                    // UI picks and tiebreaker scores. The unchanged server data is stored beside
                    // it, so unsaved changes can still be detected after a restore.
                    TourneyPicksYql userPickData = new TourneyPicksYql(serverPickData.getTeam(), currentUserPicks, tieBreakerVo.getWinnerScore(), tieBreakerVo.getLoserScore());
                    savedInstanceState.putSerializable(USER_PICK_DATA_KEY, userPickData);
                    savedInstanceState.putSerializable(SERVER_PICK_DATA_KEY, serverPickData);
                    savedInstanceState.putParcelable("tourneyTieBreakerVo", tieBreakerVo);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so saving state never takes the activity down.
            SLog.e(e);
        }
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);

        // The handler owns the periodic refresh. It is started after the games load and cancelled
        // in onPauseInit.
        handler = new BracketBracketDetailsEditHandler(this, bracketState.get());

        try {
            // Uses the same phase-3 check as onSaveInstanceState, so snapshots are read only when
            // they could have been written.
            if (savedInstanceState != null && !bracketState.get().isPhase3()) {
                TourneyPicksYql userPickData = (TourneyPicksYql) savedInstanceState.getSerializable(USER_PICK_DATA_KEY);
                // picks are only stored once they were loaded
                if (userPickData != null) {
                    serverPickData = (TourneyPicksYql) savedInstanceState.getSerializable(SERVER_PICK_DATA_KEY);
                    instanceUserPickData = userPickData;
                    // The restored tiebreaker object then takes its scores from the user snapshot,
                    // which holds the values captured when state was saved.
                    tieBreakerVo = savedInstanceState.getParcelable("tourneyTieBreakerVo");
                    tieBreakerVo.setWinnerScore(userPickData.getWinnerScore());
                    tieBreakerVo.setLoserScore(userPickData.getLoserScore());
                }
            }

            // On create, you know nothing....
            getPickDataAsync();
            // Both loads start at once. With restored picks, getPickDataAsync completes
            // immediately without a request. Passing true makes a successful games load start the
            // handler's refresh.
            getGameDataAsync(true);

        } catch (Exception e) {
            BracketUtil.handleError(e, "onCreate failed", this);
        }
    }

    @Override
    public RotationPref getRotationPreference() {
        // The bracket only lays out in portrait.
        return RotationPref.PORTRAIT;
    }

    @Override
    public ViewGroup buildContentView() {
        // Inflated without a parent; the result is returned as the screen's content view.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_details_edit, null);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();

        try {
            // roundOf64Left stays null until setUpLayout runs, so the layout is built once and
            // later resumes skip this step.
            if (roundOf64Left == null) {
                // The layout is built 750 ms later rather than here. The runnable checks isActive,
                // so it does nothing if the screen was paused or stopped in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive) {
                            try {
                                setUpLayout(getContentLayout());
                                // The layout flag is set before renderOnceAllIsDone is called. If
                                // both loads have already finished, the bracket renders now;
                                // otherwise the last load to finish renders it.
                                hasLayoutRendered.set(true);
                                renderOnceAllIsDone();
                            } catch (Exception e) {
                                BracketUtil.handleError(e, "failed to lay out BracketBracketDetailsEditActivity", BracketBracketDetailsEditActivity.this);
                            }
                        }
                    }
                }, 750);
            }
        } catch (Exception e) {
            BracketUtil.handleError(e, "failed to postDelayed the BracketBracketDetailsEditActivity layout", this);
        }

        // if we're coming back from some other dependent activity we must refresh
        try {
            // A refresh is restarted here only once games have loaded, for example when returning
            // from another screen; the first start happens in onGamesLoaded.
            if (haveGamesReturned.get()) {
                handler.startRefreshIfNeeded();
            }
        } catch (Exception e) {
            SLog.e(e, "onResume- couldn't do refresh");
        }

        // Results dropped while the screen was inactive are fetched again. getPickDataAsync
        // returns at once if restored picks are already present.
        if (picksResultDropped) {
            picksResultDropped = false;
            getPickDataAsync();
        }
        if (gamesResultDropped) {
            gamesResultDropped = false;
            getGameDataAsync(true);
        }

        // Set last, after any refetches have been started; their results arrive later on the main
        // thread and are accepted.
        isActive = true;
    }

    @Override
    public void onStopInit() {
        // Cleared before the superclass stops, so later load callbacks are dropped.
        isActive = false;
        super.onStopInit();
    }

    @Override
    public void onPauseInit() {
        super.onPauseInit();

        // Stops the refresh while paused; onResumeInit restarts it if games have loaded.
        handler.cancelRefresh();
    }

    /**
     * Called by the tiebreaker dialog with accepted scores. The scores are stored, the score text
     * replaces the enter-score button, and the winner's score goes on the champion's side.
     * Example: winner 70 and loser 65 with a right-side winner show 65 on the left and 70 on the
     * right. If no winner side is set, the score texts stay as they were.
     */
    @Override
    public void onTieBreakerValuesChanged(int winnerScore, int loserScore) {
        try {
            tieBreakerVo.setWinnerScore(winnerScore);
            tieBreakerVo.setLoserScore(loserScore);
            tiebreakerSection.setVisibility(View.VISIBLE);
            tiebreakerTextSection.setVisibility(View.VISIBLE);
            tiebreakerEnterScoreButton.setVisibility(View.GONE);
            if (tieBreakerVo.isWinnerLeft()) {
                leftSideTiebreakerScore.setText(String.valueOf(winnerScore));
                rightSideTiebreakerScore.setText(String.valueOf(loserScore));
            } else if (tieBreakerVo.isWinnerRight()) {
                leftSideTiebreakerScore.setText(String.valueOf(loserScore));
                rightSideTiebreakerScore.setText(String.valueOf(winnerScore));
            }
            // The scores feed hasSomethingToSave, so the action bar may now need its Save button.
            updateActionBar();
        } catch (Exception e) {
            SLog.e(e);
            // A failure shows a generic toast instead of crashing.
            toastService.get().showCenterToast(getResources().getString(R.string.bracket_generic_failure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called when the dialog rejects the entered scores. They are kept in tieBreakerVo and the
     * dialog is reopened, so the user edits the same values again.
     */
    @Override
    public void onTieBreakerValuesInvalid(int winnerScore, int loserScore) {
        try {
            tieBreakerVo.setWinnerScore(winnerScore);
            tieBreakerVo.setLoserScore(loserScore);
            showTieBreakerDialog();
        } catch (Exception e) {
            SLog.e(e);
            toastService.get().showCenterToast(getResources().getString(R.string.bracket_generic_failure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the dialog with the current tiebreaker state and this activity as its callback.
     */
    private void showTieBreakerDialog() {
        BracketTieBreakerDialog.newInstance(tieBreakerVo, this).show(getSupportFragmentManager(),
                "bracketTieBreakerDialog");
    }

    /**
     * Initializes references to all views in the layout
     */
    private ViewGroup setUpLayout(ViewGroup bracketGroupHome) {

        // The ten columns are created in code. The order in which they are added to
        // bracketRoundsList below is the pager order that every index into that list relies on.
        roundOf64Left = new BracketBracketDetailsEdit320w(this, null);
        roundOf32Left = new BracketBracketDetailsEdit320w(this, null);
        roundOf16Left = new BracketBracketDetailsEdit320w(this, null);
        roundOf8Left = new BracketBracketDetailsEdit320w(this, null);
        roundOf4Left = new BracketBracketDetailsEdit320w(this, null);

        roundOf4Right = new BracketBracketDetailsEdit320w(this, null);
        roundOf8Right = new BracketBracketDetailsEdit320w(this, null);
        roundOf16Right = new BracketBracketDetailsEdit320w(this, null);
        roundOf32Right = new BracketBracketDetailsEdit320w(this, null);
        roundOf64Right = new BracketBracketDetailsEdit320w(this, null);
        bracketRoundsList.add(roundOf64Left);
        bracketRoundsList.add(roundOf32Left);
        bracketRoundsList.add(roundOf16Left);
        bracketRoundsList.add(roundOf8Left);
        bracketRoundsList.add(roundOf4Left);
        bracketRoundsList.add(roundOf4Right);
        bracketRoundsList.add(roundOf8Right);
        bracketRoundsList.add(roundOf16Right);
        bracketRoundsList.add(roundOf32Right);
        bracketRoundsList.add(roundOf64Right);

        // setData builds a column with the given number of matchups (16, 8, 4, 2, 1 per side) and
        // returns its views by slot id. These are merged into the single lookup map.
        matchupItems.putAll(roundOf64Left.setData(R.string.bracket_round_of_64, 16, LeftRight.LEFT));
        matchupItems.putAll(roundOf32Left.setData(R.string.bracket_round_of_32, 8, LeftRight.LEFT));
        matchupItems.putAll(roundOf16Left.setData(R.string.bracket_round_of_16, 4, LeftRight.LEFT));
        matchupItems.putAll(roundOf8Left.setData(R.string.bracket_round_of_8, 2, LeftRight.LEFT));
        matchupItems.putAll(roundOf4Left.setData(R.string.bracket_round_of_4, 1, LeftRight.LEFT));

        matchupItems.putAll(roundOf4Right.setData(R.string.bracket_round_of_4, 1, LeftRight.RIGHT));
        matchupItems.putAll(roundOf8Right.setData(R.string.bracket_round_of_8, 2, LeftRight.RIGHT));
        matchupItems.putAll(roundOf16Right.setData(R.string.bracket_round_of_16, 4, LeftRight.RIGHT));
        matchupItems.putAll(roundOf32Right.setData(R.string.bracket_round_of_32, 8, LeftRight.RIGHT));
        matchupItems.putAll(roundOf64Right.setData(R.string.bracket_round_of_64, 16, LeftRight.RIGHT));

        // The championship view is built separately and stored under "0_1", the slot id the rest
        // of the code treats as the final.
        matchupItems.put("0_1", layoutChampionshipView(bracketGroupHome));

        // The region labels start on the first column until a page scroll updates the index.
        regionScrollColumnIndex = 0;
        for (BracketBracketDetailsEdit320w round : bracketRoundsList) {
            // Each column gets its own listener, but all of them behave the same way: record a new
            // swipe base unless a drag is under way, then scroll every other column to the same
            // relative position.
            ScrollViewListener scrollViewListener = new ScrollViewListener() {

                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                            int x, int y, int oldx, int oldy) {
                    bracketDetailsPagerAdapter.setSwipeBasePage(regionScrollColumnIndex, false);
                    setAllScrollers(scrollView, x, y, oldx, oldy);
                }
            };
            round.setOnScrollListener(scrollViewListener);
        }

        // Each side's two region labels take their names from bracketState.
        regionLeftContainer = bracketGroupHome.findViewById(R.id.bracket_left_region_label);
        regionLeftDivider = regionLeftContainer.findViewById(R.id.bracket_left_region_divider);
        regionLeftTopLabel = (VerticalTextView) regionLeftContainer.findViewById(R.id.bracket_top_left_region_label);
        regionLeftTopLabel.setText(bracketState.get().getRegionName(BracketRegion.TOP_LEFT));
        regionLeftBottomLabel = (VerticalTextView) regionLeftContainer.findViewById(R.id.bracket_bottom_left_region_label);
        regionLeftBottomLabel.setText(bracketState.get().getRegionName(BracketRegion.BOTTOM_LEFT));

        regionRightContainer = bracketGroupHome.findViewById(R.id.bracket_right_region_label);
        regionRightDivider = regionRightContainer.findViewById(R.id.bracket_right_region_divider);
        regionRightTopLabel = (VerticalTextView) regionRightContainer.findViewById(R.id.bracket_top_right_region_label);
        regionRightTopLabel.setText(bracketState.get().getRegionName(BracketRegion.TOP_RIGHT));
        regionRightBottomLabel = (VerticalTextView) regionRightContainer.findViewById(R.id.bracket_bottom_right_region_label);
        regionRightBottomLabel.setText(bracketState.get().getRegionName(BracketRegion.BOTTOM_RIGHT));

        // bracketWinnerBox is found in layoutChampionshipView above, so this lookup must stay
        // after that call.
        bracketWinnerNameWrong = (TextView) bracketWinnerBox.findViewById(R.id.bracket_winner_name_wrong);

        bracketChallengeRulesFooter = bracketGroupHome.findViewById(R.id.bracket_challenge_rules_footer);
        bracketDetailsPagerAdapter = new BracketDetailsPagerAdapter();
        // Each page is half the pager's width, so two columns show at once. An offscreen limit of
        // 10 keeps all ten columns attached while swiping.
        bracketDetailsViewPager = (ViewPager) bracketGroupHome.findViewById(R.id.bracket_picking_pager);
        bracketDetailsViewPager.setAdapter(bracketDetailsPagerAdapter);
        bracketDetailsViewPager.setOnPageChangeListener(bracketDetailsPagerAdapter);
        bracketDetailsViewPager.setOffscreenPageLimit(10);
        bracketDetailsPagerAdapter.onPageSelected(0);
        // Places the divider and labels for the starting scroll position.
        setSlidingDivisionLabels();

        // Guards against a null tiebreaker object restored from saved state.
        if (tieBreakerVo == null) {
            tieBreakerVo = new TourneyTieBreakerVo();
        }

        loadingOverlay = bracketGroupHome.findViewById(R.id.bracket_details_loading_overlay);

        // we set all scrollviews to GONE immediately after they've been laid out, then we wait for API response and do everything at once.
        // See renderOnceAllIsDone() for how it's revealed
        roundOf64Left.getScrollView().setVisibility(View.GONE);
        roundOf32Left.getScrollView().setVisibility(View.GONE);
        roundOf16Left.getScrollView().setVisibility(View.GONE);
        roundOf8Left.getScrollView().setVisibility(View.GONE);
        roundOf4Left.getScrollView().setVisibility(View.GONE);
        roundOf4Right.getScrollView().setVisibility(View.GONE);
        roundOf8Right.getScrollView().setVisibility(View.GONE);
        roundOf16Right.getScrollView().setVisibility(View.GONE);
        roundOf32Right.getScrollView().setVisibility(View.GONE);
        roundOf64Right.getScrollView().setVisibility(View.GONE);
        SLog.d("vcn done laying out ui");

        // Returns the same root it was given.
        return bracketGroupHome;
    }

    /**
     * Creates the championship matchup for slot "0_1", adds it to the championship box, and caches
     * its score and tiebreaker views along with the winner box views. The tiebreaker score views
     * start disabled. getTiebreakerScore returns null while they are disabled, and
     * setChampionshipWinner enables them once a champion who has not lost is picked.
     */
    private BracketBaseMatchupView layoutChampionshipView(View rootView) {
        bracketChampionshipBox = (ViewGroup) rootView.findViewById(R.id.bracket_championship_box);

        BracketBaseMatchupView championshipView = new BracketMatchupViewChamp(getContext(),
                null);
        championshipView.setId(R.id.bracket_game_0_1);
        championshipView.setSlotId("0_1");
        // Lists the later slots a pick here can affect; the generic click path removes the losing
        // team from these slots.
        championshipView.setFutureSlotsThatThisCanUpdate(BracketUtil.getFutureSlotIds("0_1"));
        championshipScoresSection = championshipView.findViewById(R.id.championship_scores_section);
        tiebreakerSection = championshipView.findViewById(R.id.championship_tiebreaker_section);
        tiebreakerEnterScoreButton = championshipView.findViewById(R.id.tiebreakers_enter_score);
        tiebreakerTextSection = championshipView.findViewById(R.id.tiebreakers_text);

        leftSideTiebreakerScore = (TextView) tiebreakerSection.findViewById(R.id.team_one_score_tiebreaker);
        rightSideTiebreakerScore = (TextView) tiebreakerSection.findViewById(R.id.team_two_score_tiebreaker);

        leftSideTiebreakerScore.setEnabled(false);
        rightSideTiebreakerScore.setEnabled(false);

        bracketChampionshipBox.addView(championshipView);

        bracketWinnerBox = (ViewGroup) rootView.findViewById(R.id.bracket_winner_box);
        bracketWinnerName = (TextView) bracketWinnerBox.findViewById(R.id.bracket_winner_name);
        bracketWinnerLogo = (ImageView) bracketWinnerBox.findViewById(R.id.bracket_winner_champion_picture);

        return championshipView;
    }

    @Override
    public boolean onBackPressed(Object caller) {
        boolean handled = false;

        if (!bracketState.get().isPhase3() && hasSomethingToSave()) {

            new UnsavedBracketDialog().show(getSupportFragmentManager(), "unsavedBracket");
            handled = true;
        } else {
            handled = super.onBackPressed(caller);
        }

        return handled;
    }

    /**
     * Go back only dismisses the dialog and stays on the screen; discard finishes the activity
     * without saving.
     */
    public static class UnsavedBracketDialog extends BaseDialogFragment {

        /**
         * Prompts the user when trying to leave the bracket details edit screen
         * that they will lose any changes they've made
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.bracket_picks_unsaved_warning)
           .setNegativeButton(R.string.bracket_picks_unsaved_go_back, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            })
            .setPositiveButton(R.string.bracket_picks_discard_changes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    getActivity().finish();
                }
            });
            return builder.create();
        }

    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        // Shows a loading title until the picks arrive and updateActionBar replaces it with the
        // team name.
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(gardarel.stateside.R.string.loading)));
    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.BRACKET_EDIT;
    }

    /**
     * Needs serverPickData to be loaded. Returns true only for the user's own team in phase 2, and
     * for a contest team only while contest registration is still open. Example: the user's own
     * contest team after registration closes gets false and cannot be edited.
     */
    private boolean isUserAbleToMakePicks() {
        return serverPickData.getTeam().isMine() && bracketState.get().isPhase2()
                && (!serverPickData.getTeam().isInContest() || !bracketState.get().isContestRegistrationOver());
    }

    private BracketWebDao getBracketWebDao() {
        return bracketDao.get();
    }


    /**
     * When both snapshots were restored there is nothing to fetch, so the picks step is marked
     * done at once. Otherwise the picks for the bracket key load in the background, and the result
     * or its exception goes to onPicksLoaded on the activity passed to the callback.
     */
    private void getPickDataAsync() {
        if (serverPickData != null && instanceUserPickData != null) {
            havePicksReturned.set(true);
            renderOnceAllIsDone();
        } else {
            new ContextAsyncTask<BracketBracketDetailsEditActivity, TourneyPicksYql>(this) {
                @Override
                protected TourneyPicksYql doInBackground(BracketBracketDetailsEditActivity activity, Map<String, Object> keyVals) throws Exception {

                    return activity.getBracketWebDao().getTourneyPicks(
                            (String) keyVals.get(ASYNC_TASK_KEY_bracketKey));
                }

                @Override
                protected void onPostExecute(BracketBracketDetailsEditActivity context, Map<String, Object> keyvals, AsyncPayload<TourneyPicksYql> payload) {
                    context.onPicksLoaded(payload.getException(), payload.getData());
                }
            }.execute(ASYNC_TASK_KEY_bracketKey, getBracketKey());
        }
    }

    /**
     * Results that arrive while the activity is inactive are discarded and fetched again on resume.
     */
    private void onPicksLoaded(Exception e, TourneyPicksYql picks) {
        if (isActive) {
            // On failure havePicksReturned stays false, so the bracket does not render; the error
            // goes to the shared handler.
            if (e != null) {
                SLog.w(e); //important error, but don't fail
                BracketUtil.handleError(e, "could not load picks", this);
            } else {
                SLog.d("vcn done getting picks");
                // The fetched picks become the server copy that getUnsavedPicks compares against.
                serverPickData = picks;
                havePicksReturned.set(true);
                renderOnceAllIsDone();
            }
        } else {
            picksResultDropped = true;
        }
    }

    /**
     * Loads all bracket games in the background. The flag travels in the task's key map and comes
     * back to onGamesLoaded.
     */
    public void getGameDataAsync(boolean shouldRefreshDataAfterDone) {

        new ContextAsyncTask<BracketBracketDetailsEditActivity, TourneyBracketGamesMvo>(BracketBracketDetailsEditActivity.this) {
            @Override
            protected TourneyBracketGamesMvo doInBackground(
                    BracketBracketDetailsEditActivity activity,
                    Map<String, Object> keyVals) throws Exception {
                return activity.getBracketWebDao().getBracketGames();
            }

            @Override
            protected void onPostExecute(
                    BracketBracketDetailsEditActivity context,
                    Map<String, Object> keyvals,
                    AsyncPayload<TourneyBracketGamesMvo> payload) {
                context.onGamesLoaded(payload.getException(), payload.getData(), (Boolean) keyvals.get(ASYNC_TASK_KEY_shouldRefresh));
            }
        }.execute(ASYNC_TASK_KEY_shouldRefresh, shouldRefreshDataAfterDone);
    }


    /**
     * While inactive, a result is dropped and refetched on resume only if no games are held yet; a
     * result for a screen that already has games is ignored.
     */
    private void onGamesLoaded(Exception e, TourneyBracketGamesMvo freshGames, Boolean shouldRefreshDataAfterDone) {
        if (isActive) {
            try {
                // if we're trying to refresh and can't, we need to crash because we don't know the state of all the information
                // as the data could be different as to change the whole design of the screen
                if (e != null) {
                    // With the refresh flag set, an error is rethrown into the catch below and
                    // goes to handleError. Without it, the existing games are kept and only a
                    // warning is logged.
                    if (shouldRefreshDataAfterDone) {
                        throw e;
                    } else {
                        SLog.w("could not load fresh games data");
                    }
                } else {
                    SLog.d("vcn done getting games");
                    // The games are replaced on each successful load. Then the render gate is
                    // tried and, if requested, the periodic refresh starts.
                    games = freshGames;
                    haveGamesReturned.set(true);
                    renderOnceAllIsDone();
                    if (shouldRefreshDataAfterDone) {
                        handler.startRefreshIfNeeded();
                    }
                }
            } catch (Exception e2) { // NOPMD
                SLog.w(e2); //important error, but don't fail
                BracketUtil.handleError(e2, "could not load games", this);
            }
        } else if (!haveGamesReturned.get()) {
            gamesResultDropped = true;
        }
    }

    /**
     * Waits for the layout, pick data, and game data to return from the
     * server before rendering anything. In addition, this method reveals
     * all the scroll views when all the data is here and properly seeds
     * all the data for the matchups.
     */
    private void renderOnceAllIsDone() {
        try {
            if (SLog.isDebug()) {
                SLog.d("vcn renderOnceAllIsDone - layout: %s, picks: %s, games: %s", hasLayoutRendered.get(), havePicksReturned.get(), haveGamesReturned.get());
            }
            // Called after the layout and after each load, in any order. The render happens on the
            // call that finds all three flags set, and again on any later call, such as another
            // games load.
            if (hasLayoutRendered.get() && havePicksReturned.get() && haveGamesReturned.get()) {
                // Only the two leftmost columns are shown here; onPageScrolled makes the others
                // visible as the pager reaches them.
                roundOf64Left.getScrollView().setVisibility(View.VISIBLE);
                roundOf32Left.getScrollView().setVisibility(View.VISIBLE);
                // Restored user picks are swapped into serverPickData only for this render, so the
                // UI shows them, and then the server copy is put back. getUnsavedPicks still
                // compares against the server copy, so the restored changes count as unsaved and
                // Save appears.
                if (instanceUserPickData != null) {
                    TourneyPicksYql temp = serverPickData;
                    serverPickData = instanceUserPickData;
                    updateAllMatchups();
                    serverPickData = temp;
                } else {
                    updateAllMatchups();
                }
                // After rendering, the bar shows Save only if the rendered picks differ from the
                // server copy.
                updateActionBar();
            }
        } catch (Exception e){
            SLog.e(e);
            BracketUtil.handleError(e, "could not render once all was done", this);
        }
    }

    /**
     * Chooses between three cases: an editable bracket with changes gets Save, while an editable
     * bracket without changes and a read-only bracket both get the plain title.
     */
    private void updateActionBar() {
        if (isUserAbleToMakePicks()) {
            if (hasSomethingToSave()) { // we have changes, we can save
                setActionBarSaveButtonState();
            } else { // they can edit picks but they haven't changed anything to save
                setActionBarToPlainState();
            }
        } else { // nothing to save
            setActionBarToPlainState();
        }
    }

    /**
     * Shows the team name as the title and adds the contest icon when it applies.
     */
    private void setActionBarToPlainState() {
        SportacularActionBar actionBar = getYActionBar();
        actionBar.setActionMode(new TitleModeBasic(this).setTitle(serverPickData.getTeam().getName()));
        addActionBarContestIcon();

    }

    /**
     * Replaces the title mode with one that carries a Save action. The option uses a transparent
     * image with a text label, and tapping it runs savePicks.
     */
    private void setActionBarSaveButtonState() {
        SportacularActionBar actionBar = getYActionBar();

        YActionBarSecondaryOption action = new YActionBarSecondaryOption(this, R.drawable.transparent1x1) {

            @Override
            public void onClick() {
                savePicks();
            }
        };

        TitleModeWithAction mode = new TitleModeWithAction(this, serverPickData.getTeam().getName(), action, getString(R.string.bracket_picks_save), "actionBarDoneButton");
        actionBar.setActionMode(mode);
        addActionBarContestIcon();
    }

    /**
     * Adds the contest icon for teams in a contest, looked up by tag so it appears only once;
     * tapping it does nothing.
     */
    private void addActionBarContestIcon() {
        if (serverPickData.getTeam().isInContest()) {
            SportacularActionBar actionBar = getYActionBar();
            if (!actionBar.hasLeftMenuOptionByTag(ACTION_BAR_CONTEST_DOLLAR_BILL)) {
                YActionBarLeftOption action = new YActionBarLeftOption(this, R.drawable.bracket_contest_bracket_dollar_sign) {
                    @Override
                    public void onClick() {
                            // do nothing
                    }
                };
                actionBar.addLeftMenuOption(action, ACTION_BAR_CONTEST_DOLLAR_BILL);
            }

        }
    }

    /**
     * Returns true in phase 2 when the tiebreaker scores or any pick differ from the server copy.
     * Scores are compared only when at least one is entered, and the comparison treats two nulls
     * as equal. Example: server 70/65 and entered 72/65 give true. If both entered scores are
     * null, for instance while the score views are disabled, only the picks are compared. An
     * exception keeps whatever flags were already set.
     */
    protected boolean hasSomethingToSave() {

        boolean tiebreakerScoreDiffers = false;
        boolean hasUnsavedPicks = false;
        boolean hasChanges = false;
        try {
            // picks can only be saved in phase 2
            if (!bracketState.get().isPhase2()) {
                return hasChanges;
            }

            Integer winnerScore = getTiebreakerScore(BracketUtil.WinnerLoser.WINNER);
            Integer loserScore = getTiebreakerScore(BracketUtil.WinnerLoser.LOSER);

            // compare the entered tiebreaker scores with the saved ones
            if ((winnerScore != null || loserScore != null) && serverPickData != null) {
                // they can have picked a champ and then changed their mind
                if (!Objects.equal(serverPickData.getWinnerScore(), winnerScore)) {
                    tiebreakerScoreDiffers = true;
                }
                if (!Objects.equal(serverPickData.getLoserScore(), loserScore)) {
                    tiebreakerScoreDiffers = true;
                }
            }

            // if there are no unsaved picks, the picks themselves have not changed
            if (!getUnsavedPicks().isEmpty()) {
                hasUnsavedPicks = true;
            } else {
                hasUnsavedPicks = false;
            }
        } catch (Exception e) { // we don't want to fail
            SLog.e(e);
        }

        if (tiebreakerScoreDiffers || hasUnsavedPicks) {
            hasChanges = true;
        }

        return hasChanges;
    }

    /**
     * Builds one pick for each matchup view that has a picked team, the championship included;
     * views without a pick are skipped.
     */
    private Set<TourneyPickYql> getPicksFromUi() {
        Set<TourneyPickYql> picksInUi = newHashSet();
        for (BracketBaseMatchupView matchupView : matchupItems.values()) {
            if (matchupView.getPickedTeamId() != null) {
                picksInUi.add(new TourneyPickYql(matchupView.getSlotId(), matchupView.getPickedTeamId()));
            }
        }
        return picksInUi;
    }

    /**
     * Returns the picks shown in the UI that are not in the server data, using the picks' own
     * equality. A pick that was only removed from the UI is not reported. Example: server {A: x}
     * and UI {A: y, B: z} give both UI picks, while UI {A: x} gives an empty set. Without server
     * data, every UI pick counts as new.
     */
    private Set<TourneyPickYql> getUnsavedPicks() {
        Set<TourneyPickYql> oldPicks;
        if (serverPickData != null) {
            oldPicks = TourneySavePicksVo.fromPicks(serverPickData.getPicks());
        } else {
            oldPicks = newHashSet();
            SLog.e(new IllegalStateException("serverPickData null"));
        }
        Set<TourneyPickYql> picksInUi = getPicksFromUi();

        Set<TourneyPickYql> newPicks = Sets.difference(picksInUi, oldPicks);
        if (SLog.isDebug()) {
            SLog.d("new picks: %s", newPicks);
        }
        return newPicks;
    }



    /**
     * Saves the picks that are not part of the originally loaded picks,
     * together with the tiebreaker scores.
     */
    private void savePicks() {
        try {
            // Invalid scores stop the save with a toast, and nothing is sent.
            if (!isValidTiebreakerScores()) {
                toastService.get().showCenterToast(getResources().getString(R.string.bracket_invalid_tiebreaker), Toast.LENGTH_SHORT);
            } else {
                // The save runs in a progress task that shows the saving message while the request
                // is in flight.
                SimpleProgressTask task = new SimpleProgressTask(this, getResources().getString(R.string.bracket_saving_picks), true) {

                    @Override
                    protected void doInBackground() throws Exception {
                        Set<TourneyPickYql> unsavedPicks = getUnsavedPicks();
                        TourneySavePicksVo picksToSave = new TourneySavePicksVo(unsavedPicks, getTiebreakerScore(BracketUtil.WinnerLoser.WINNER),
                                getTiebreakerScore(BracketUtil.WinnerLoser.LOSER));
                        // the save returns the latest picks data
                        serverPickData = bracketDao.get().saveBracketPicks(picksToSave, getBracketKey(), AutoFillType.NONE);
                        mSportTracker.get().logEventUserAction("Bracket Edited");
                    }

                    @Override
                    protected void onPostExecute(Exception err) {
                        try {
                            if (err != null) {
                                // Rethrowing sends a failed save to the same failure toast as any
                                // other exception below.
                                throw err;
                            }
                            toastService.get().showCenterToast(R.string.bracket_picks_saved, Toast.LENGTH_SHORT);
                            updateActionBar();
                            // Redraws the bracket from the data the save returned.
                            renderUI();
                        } catch (Exception e) {
                            SLog.e(e, "failed to save picks");
                            toastService.get().showCenterToast(R.string.bracket_picks_save_fail, Toast.LENGTH_LONG);
                        }

                    }

                };
                task.execute();
            }
        } catch (Exception e) {
            // Errors while setting up the save go to the shared error handler with the
            // save-failure message.
            BracketUtil.handleError(e, getString(R.string.bracket_picks_save_fail), this);
        }

    }


    /**
     * Returns whether the tiebreaker scores set by the user are valid.
     *
     * Tiebreaker values are valid:
     * <ul>
     * <li> If both scores are set to -1. In this case we do not submit a tie breaker.
     * <li> If both scores are set and the side of the picked champion does not have the lower score.
     * </ul>
     * Any other value is not valid. If the scores cannot be read then false is returned.
     *
     * @return boolean returns is valid tiebreaker or not
     *
     */
    private boolean isValidTiebreakerScores() {
        boolean isValidTiebreakerScore = false;
        try {
            int leftScore = tieBreakerVo.getLeftSideTieBreakerScore();
            int rightScore = tieBreakerVo.getRightSideTieBreakerScore();

            // Both scores at -1 means no tiebreaker was entered, which is allowed.
            if (leftScore == -1 && rightScore == -1) {
                isValidTiebreakerScore = true;
            } else if (leftScore != -1 && rightScore != -1) {
                BracketBaseMatchupView championshipView = matchupItems.get("0_1");

                if (championshipView == null) {
                    // not expected, but without a championship view the scores cannot be checked
                    isValidTiebreakerScore = false;
                } else {
                    // The scores are rejected when the champion's side has the lower score.
                    // Example: the champion is team 1 on the left, with left 60 and right 70, so
                    // the first check is true and the scores are invalid. Equal scores pass both
                    // checks.
                    boolean team1ChampAndLeftHasHigherScore = championshipView.isTeamYahooId(BracketBaseMatchupView.Team1Team2.TEAM1, championshipView.getPickedTeamId()) && leftScore < rightScore
                            ? true : false;
                    boolean team2ChampAndRightHasHigherScore = championshipView.isTeamYahooId(BracketBaseMatchupView.Team1Team2.TEAM2, championshipView.getPickedTeamId()) && leftScore > rightScore
                            ? true : false;

                    if (team1ChampAndLeftHasHigherScore || team2ChampAndRightHasHigherScore) {
                        isValidTiebreakerScore = false;
                    } else {
                        isValidTiebreakerScore = true;
                    }
                }
            } else { // -1 one side will not ever happen from the user, but to cover possible exceptions cases
                isValidTiebreakerScore = false;
            }
        } catch (Exception e) {
            // An exception leaves the result false.
            SLog.e(e);
        }
        return isValidTiebreakerScore;
    }

    /**
     * Returns null while the tiebreaker score views are disabled. Otherwise the winner score is
     * the larger of the two sides and the loser score the smaller, whichever side the champion is
     * on, and -1 maps to null. Example: left 68 and right 72 give WINNER 72 and LOSER 68; left -1
     * and right 70 give WINNER 70 and LOSER null.
     */
    private Integer getTiebreakerScore(BracketUtil.WinnerLoser winnerOrLoser) {
        Integer out = null;
        if (leftSideTiebreakerScore.isEnabled()) {
            int leftScore = tieBreakerVo.getLeftSideTieBreakerScore();
            int rightScore = tieBreakerVo.getRightSideTieBreakerScore();
            int tempOut;
            if (winnerOrLoser == BracketUtil.WinnerLoser.WINNER) {
                tempOut = max(leftScore, rightScore);
            } else {
                tempOut = min(leftScore, rightScore);
            }
            if (tempOut != -1) { // -1 means no score was entered
                out = tempOut;
            }
        }
        return out;
    }

    /**
     * Shows the contest rules footer for contest teams; nothing here hides it again.
     */
    private void updateAllMatchups() {
        if (serverPickData.getTeam().isInContest()) {
            bracketChallengeRulesFooter.setVisibility(View.VISIBLE);
        }
        renderUI();
    }

    /**
     * Redraws the whole bracket from serverPickData and games. For an editable bracket it first
     * wires the tiebreaker views to open the score dialog when a winner side exists, or a
     * no-champion alert when it does not.
     */
    private void renderUI() {
        if (isUserAbleToMakePicks()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (tieBreakerVo.hasWinner()) {
                            showTieBreakerDialog();
                        } else {
                            BaseDialogFragment fragment = new NoChampionAlertDialog();
                            fragment.show(getSupportFragmentManager(), "noChampionAlertDialog");
                        }

                    } catch (Exception e) { // we do not want to fail on this
                        SLog.e(e);
                    }
                }
            };
            tiebreakerTextSection.setOnClickListener(listener);
            tiebreakerEnterScoreButton.setOnClickListener(listener);
        }

        // First pass: every slot in every round gets its game and its click handlers.
        for (BracketUtil.TourneyRound round : BracketUtil.TourneyRound.values()) {
            for (String slotId : BracketUtil.getSlotsForRound(round)) {
                try {
                    TourneyPickYql pick = serverPickData.getPicks().get(slotId);
                    TourneyBracketGameMvo game = games.getGameBySlotId(slotId);
                    BracketBaseMatchupView matchupView = matchupItems.get(slotId);
                    updateMatchup(matchupView, game, pick);
                } catch (Exception e) {
                    SLog.e(e); // if there are errors in a particular game, we'd rather just fail quitely without crashing the app
                }
            }
        }

        // second pass to render picks
        for (BracketUtil.TourneyRound round : BracketUtil.TourneyRound.values()) {
            // Second pass: each saved pick is matched against the teams now in its slot and then
            // moved on. A slot's teams come from picks in earlier slots, so this relies on
            // TourneyRound.values() and getSlotsForRound producing earlier slots first.
            for (String slotId : BracketUtil.getSlotsForRound(round)) {
                try {
                    BracketBaseMatchupView matchupView = matchupItems.get(slotId);
                    String teamIdToLookFor;
                    if (serverPickData.getPicks().get(slotId) != null) {
                        teamIdToLookFor = serverPickData.getPicks().get(slotId).getTeamId();
                        if (teamIdToLookFor != null) {
                            // A saved team that is on neither side of the slot is left unpicked.
                            if (matchupView.isTeamYahooId(BracketBaseMatchupView.Team1Team2.TEAM1, teamIdToLookFor)) {
                                setAndHighlightPickAndMovePickedToNextRound(games.getGameBySlotId(slotId), matchupView, BracketBaseMatchupView.Team1Team2.TEAM1);
                            } else if (matchupView.isTeamYahooId(BracketBaseMatchupView.Team1Team2.TEAM2, teamIdToLookFor)) {
                                setAndHighlightPickAndMovePickedToNextRound(games.getGameBySlotId(slotId), matchupView, BracketBaseMatchupView.Team1Team2.TEAM2);
                            }
                        }
                    } else {
                        //possible if we can't get the real picks, which can fail.
                       SLog.w("skipping rendering picks of %s", slotId);
                    }
                } catch (Exception e) {
                    SLog.e(e); // if there are errors in a particular game, we'd rather just fail quitely without crashing the app
                }
            }
        }
        // Hides the loading overlay once both passes are done.
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Shown when the tiebreaker is tapped before a champion is picked; OK only closes it.
     */
    public static class NoChampionAlertDialog extends BaseDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.bracket_tiebreaker_not_chosen).
            setPositiveButton(gardarel.stateside.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            return builder.create();
        }

    }

    /**
     * Wires click handling only for an editable bracket, then attaches the game for display in
     * either case. The championship handler is used only when a saved pick exists for "0_1".
     * Otherwise the championship view gets the generic handler, whose advance step still sends
     * "0_1" to the championship branch of movePickedToNextRound.
     */
    private void updateMatchup(final BracketBaseMatchupView matchupView, final TourneyBracketGameMvo game, TourneyPickYql pick) {
        if (isUserAbleToMakePicks()) {
            if (pick != null && StrUtl.equals(pick.getSlotId(), "0_1")) {
                matchupView.setPickChangedListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tiebreaker is cleared before the new champion is applied, so
                            // scores and names from the previous pick do not carry over.
                            tieBreakerVo.clear();
                            BracketBaseMatchupView.Team1Team2 clickedTeam = matchupView.getWhichTeamByViewResId(v.getId());
                            if (matchupView.hasTeam(clickedTeam)) {
                                matchupView.setPick(clickedTeam);
                                setChampionshipWinner(game, matchupView, clickedTeam);
                                setTiebreakerScores(matchupView, clickedTeam);
                            }
                            updateActionBar();
                            // This runs even when the tap hit an empty side, in which case nothing
                            // else changes apart from the action bar refresh.
                            tiebreakerSection.setEnabled(true);
                        } catch (Exception e) {
                            SLog.e(e);
                            toastService.get().showCenterToast(getResources().getString(R.string.bracket_generic_failure), Toast.LENGTH_SHORT);
                        }
                    }
                });

            } else {
                matchupView.setPickChangedListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            BracketBaseMatchupView.Team1Team2 clickedTeam = matchupView.getWhichTeamByViewResId(v.getId());
                            if (matchupView.hasTeam(clickedTeam)) {
                                // The other team in this matchup is the one losing this pick, so
                                // it is removed from any later slots it had been moved into before
                                // the clicked team moves up. Example: B was picked and moved on
                                // two rounds; clicking A removes B from those slots, then A is
                                // picked and moved into the next slot.
                                String otherTeamYahooId = matchupView.getTeamYahooId(clickedTeam.getOtherTeam());
                                // remove team
                                List<String> futureSlotsThatCouldBeUpdated = matchupView.getFutureSlotsThatThisCanUpdate();
                                clearTeamFromFutureSlots(otherTeamYahooId, futureSlotsThatCouldBeUpdated);
                                setAndHighlightPickAndMovePickedToNextRound(game, matchupView, clickedTeam);
                            }
                            updateActionBar();
                        } catch (Exception e) {
                            SLog.e(e);
                            toastService.get().showCenterToast(getResources().getString(R.string.bracket_generic_failure), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }

        // The game is attached even when the bracket is read-only, so scores and status still
        // show.
        if (game != null) {
            matchupView.setGame(game);
        }
    }

    /**
     * Fills the winner box. For a final game, the winner is the home team if its score is higher
     * and the away team otherwise, so a tie goes to away; a name that matches the pick turns
     * green, and otherwise the pick is shown struck through under the real winner. For any other
     * game the picked team is shown, struck through in red if games reports it has lost, and only
     * otherwise are the tiebreaker score views enabled. Example: home 70, away 65 with the away
     * team picked shows the pick as eliminated.
     */
    private void setChampionshipWinner(TourneyBracketGameMvo finalsGame, BracketBaseMatchupView finalsMatchupView, BracketBaseMatchupView.Team1Team2 whichTeamPickedAsChamp) {
        TourneyTeamVo teamPickedAsChamp = finalsMatchupView.getTeam(whichTeamPickedAsChamp);
        String gameWinnerTeamYahooId;
        String winnerTeamName;

        boolean pickedTeamIsChamp;
        if (finalsGame != null && finalsGame.getGameStatus() == GameStatus.FINAL) {
            championshipScoresSection.setVisibility(View.VISIBLE);
            if (finalsGame.getHomeScore() > finalsGame.getAwayScore()) {
                gameWinnerTeamYahooId = finalsGame.getHomeTeamYahooId();
                winnerTeamName = finalsGame.getHomeTeam();
                pickedTeamIsChamp = StrUtl.equals(teamPickedAsChamp.getYahooId(), finalsGame.getHomeTeamYahooId());
            } else {
                gameWinnerTeamYahooId = finalsGame.getAwayTeamYahooId();
                winnerTeamName = finalsGame.getAwayTeam();
                pickedTeamIsChamp = StrUtl.equals(teamPickedAsChamp.getYahooId(), finalsGame.getAwayTeamYahooId());
            }
            imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(gameWinnerTeamYahooId), ImgHelper.ImgSize.LARGE, bracketWinnerLogo, false, false);
            if (pickedTeamIsChamp) {
                bracketWinnerName.setText(winnerTeamName);
                bracketWinnerName.setTextColor(getResources().getColor(R.color.bracket_matchup_green_winner));
            } else {
                setChampionshipEliminated(winnerTeamName, teamPickedAsChamp.getName());
            }
        } else {
            if (finalsGame != null && finalsGame.getGameStatus() == GameStatus.STARTED) {
                // A final that has started also shows the scores section.
                championshipScoresSection.setVisibility(View.VISIBLE);
            }
            bracketWinnerName.setText(teamPickedAsChamp.getName());
            imgHelper.get().loadYahooTeamImageAsync(BracketUtil.getYahooTeamLogoUrl(teamPickedAsChamp.getYahooId()), ImgHelper.ImgSize.LARGE, bracketWinnerLogo, false, false);
            if (games.hasTeamLost(teamPickedAsChamp.getCsnId())) {
                bracketWinnerName.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
                bracketWinnerName.setPaintFlags(bracketWinnerName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                leftSideTiebreakerScore.setEnabled(true);
                rightSideTiebreakerScore.setEnabled(true);
            }
        }

    }

    /**
     * Shows the real winner and, below it, the picked team's name in red with a strike-through.
     */
    private void setChampionshipEliminated(String winnerName, String loserName) {
        bracketWinnerName.setText(winnerName);
        bracketWinnerNameWrong.setVisibility(View.VISIBLE);
        bracketWinnerNameWrong.setTextColor(getResources().getColor(R.color.bracket_matchup_red_loser));
        bracketWinnerNameWrong.setPaintFlags(bracketWinnerNameWrong.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        bracketWinnerNameWrong.setText(loserName);
    }

    /**
     * Clears the winner box and all tiebreaker data only when the displayed winner name equals the
     * name of the team being removed; otherwise only the loser name in tieBreakerVo is cleared.
     * Example: with champion A shown, removing A clears everything, while removing B leaves the
     * champion in place.
     */
    private void clearTiebreakerScoresAndChamp(String oldChampionTeamName){
        if(StrUtl.equals(oldChampionTeamName, bracketWinnerName.getText().toString())) {
            String dash = getString(R.string.bracket_no_tiebreaker);
            bracketWinnerName.setText("");
            bracketWinnerLogo.setImageBitmap(null);
            leftSideTiebreakerScore.setText(dash);
            rightSideTiebreakerScore.setText(dash);
            tiebreakerTextSection.setVisibility(View.GONE);
            tiebreakerEnterScoreButton.setVisibility(View.GONE);
            tiebreakerSection.setVisibility(View.GONE);
            tieBreakerVo.clear();
        } else {
            tieBreakerVo.clearLoserName();
        }
    }

    /**
     * Sets the finalists' short names, works out both scores, puts them on the winner's and
     * loser's sides, and shows either the score text or the enter-score button.
     */
    private void setTiebreakerScores(BracketBaseMatchupView currentMatchup, BracketBaseMatchupView.Team1Team2 selectedTeam) {
        if (currentMatchup != null) {
            TourneyTeamVo team = currentMatchup.getTeam1();

            if (team != null) {
                tieBreakerVo.setLeftTeamName(currentMatchup.getTeam1().getShortName());
            }
            team = currentMatchup.getTeam2();
            if (team != null) {
                tieBreakerVo.setRightTeamName(team.getShortName());
            }
        }

        // Each score comes from tieBreakerVo unless it is -1, in which case it comes from the
        // server picks, or stays -1 if the server has none. Example: a local winner score of -1
        // with a server value of 70 gives 70.
        int loserScore = tieBreakerVo.getLoserScore() == -1 ? serverPickData.getLoserScore() == null ? -1 : serverPickData.getLoserScore() : tieBreakerVo.getLoserScore();
        int winnerScore = tieBreakerVo.getWinnerScore() == -1 ? serverPickData.getWinnerScore() == null ? -1 : serverPickData.getWinnerScore() : tieBreakerVo.getWinnerScore();
        String dash = getString(R.string.bracket_no_tiebreaker);
        // A score of -1 is shown as the no-tiebreaker text; any other score is shown as its
        // number.
        String displayWinnerScore = String.valueOf(winnerScore == -1 ? dash : winnerScore);
        String displayLoserScore = String.valueOf(loserScore == -1 ? dash : loserScore);

        // The winner score goes on the picked side: TEAM1 means left, anything else means right.
        if (selectedTeam == BracketBaseMatchupView.Team1Team2.TEAM1) {
            tieBreakerVo.setWinner(TieBreakerWinner.LEFT);
            leftSideTiebreakerScore.setText(displayWinnerScore);
            rightSideTiebreakerScore.setText(displayLoserScore);
        } else {
            tieBreakerVo.setWinner(TieBreakerWinner.RIGHT);
            leftSideTiebreakerScore.setText(displayLoserScore);
            rightSideTiebreakerScore.setText(displayWinnerScore);
        }
        // The scores worked out above are written back, so values taken from the server become the
        // local ones from here on.
        tieBreakerVo.setLoserScore(loserScore);
        tieBreakerVo.setWinnerScore(winnerScore);
        tiebreakerSection.setVisibility(View.VISIBLE);
        // Outside phase 3, if either score is missing the enter-score button replaces the score
        // text to ask for input.
        boolean hasAMissingTiebreakerScore = StrUtl.equals(displayWinnerScore, dash) || StrUtl.equals(displayLoserScore, dash);
        if (hasAMissingTiebreakerScore && !bracketState.get().isPhase3()) {
            tiebreakerTextSection.setVisibility(View.GONE);
            tiebreakerEnterScoreButton.setVisibility(View.VISIBLE);
        } else {
            tiebreakerTextSection.setVisibility(View.VISIBLE);
            tiebreakerEnterScoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the pick before moving the team on, so the matchup shows the selection first.
     */
    private void setAndHighlightPickAndMovePickedToNextRound(TourneyBracketGameMvo game, BracketBaseMatchupView matchupView,
                                                             Team1Team2 selectedTeam) {
        matchupView.setPick(selectedTeam);
        movePickedToNextRound(game, matchupView, selectedTeam);
    }

    /**
     * For the final, this checks for losses, enables the tiebreaker and fills the winner box and
     * scores; a null pick hides the tiebreaker. For any other slot it copies the picked team into
     * the next slot, with a flag set by whether this slot's number is even, then checks the pick
     * against results. Slots "0_2" and "0_3" supply the finalists' left and right names.
     */
    private void movePickedToNextRound(TourneyBracketGameMvo game, BracketBaseMatchupView currentMatchup, Team1Team2 pickedTeam) {
        String currentSlotId = currentMatchup.getSlotId();
        if (StrUtl.equals(currentSlotId, "0_1")) {
            // check if pick won yet
            checkFutureTeamIdsForLosses(currentMatchup);
            tiebreakerSection.setEnabled(true);
            setChampionshipWinner(game, currentMatchup, pickedTeam);
            setTiebreakerScores(currentMatchup, pickedTeam);
            if (pickedTeam == null) {
                tiebreakerSection.setVisibility(View.GONE);
            }
        } else {
            String futureSlotId = BracketUtil.getFutureSlotId(currentSlotId);
            TourneyTeamVo teamToAdvance;
            // Any value other than TEAM1, null included, moves team 2 on.
            if (pickedTeam == BracketBaseMatchupView.Team1Team2.TEAM1) {
                teamToAdvance = currentMatchup.getTeam1();
            } else {
                teamToAdvance = currentMatchup.getTeam2();
            }

            BracketBaseMatchupView futureMatchup = matchupItems.get(futureSlotId); // also update the next team
            // Even slot numbers pass true and odd ones false, so slots 4 and 5 send opposite flags
            // to their shared next matchup.
            futureMatchup.setFutureSlotInfo(teamToAdvance, currentMatchup.getSlotNum() % 2 == 0);

            // check if pick won yet
            if (game != null && game.getGameStatus() == GameStatus.FINAL) {
                // When this game is final, the next slot is checked against its actual game for
                // the team moved on; otherwise each side of this matchup is only marked if its
                // team has lost a game.
                futureMatchup.checkIfFutureSlotWrong(games.getGameBySlotId(futureSlotId), currentMatchup.getTeamYahooId(pickedTeam), currentMatchup.getSlotNum() % 2 == 0);
            } else {
                checkFutureTeamIdsForLosses(currentMatchup);
            }

            // The two semifinal slots name the finalists for the tiebreaker dialog.
            if (currentSlotId.equals("0_2")) {
                tieBreakerVo.setLeftTeamName(teamToAdvance.getShortName());
            }
            else if (currentSlotId.equals("0_3")) {
                tieBreakerVo.setRightTeamName(teamToAdvance.getShortName());
            }
        }
    }

    /**
     * Removes a team from every listed later slot where it sits on either side; a slot without the
     * team is left alone. Every listed slot must have a view in matchupItems.
     */
    private void clearTeamFromFutureSlots(String teamIdToCheckFor, List<String> futureSlotsThatCouldBeUpdated) {
        for (String futureSlotId : futureSlotsThatCouldBeUpdated) {
            BracketBaseMatchupView futureMatchupView = matchupItems.get(futureSlotId);
            if (futureMatchupView.isTeamYahooId(BracketBaseMatchupView.Team1Team2.TEAM1, teamIdToCheckFor)) {
                clearInfoForThisPick(futureSlotId, futureMatchupView, BracketBaseMatchupView.Team1Team2.TEAM1);
            } else if (futureMatchupView.isTeamYahooId(BracketBaseMatchupView.Team1Team2.TEAM2, teamIdToCheckFor)) {
                clearInfoForThisPick(futureSlotId, futureMatchupView, BracketBaseMatchupView.Team1Team2.TEAM2);
            }
        }
    }

    /**
     * For the final, the winner box is cleared before the team info, because the comparison needs
     * the team's name still in the view.
     */
    private void clearInfoForThisPick(String futureSlotId, BracketBaseMatchupView futureMatchupView, Team1Team2 whichTeam) {
        if (StrUtl.equals(futureSlotId, "0_1")) {
            clearTiebreakerScoresAndChamp(futureMatchupView.getTeamName(whichTeam));
        }
        futureMatchupView.clearTeamInfo(whichTeam);
    }

    /**
     * Marks each side whose team games reports as having lost.
     */
    private void checkFutureTeamIdsForLosses(BracketBaseMatchupView currentMatchupView) {
        if (games.hasTeamLost(currentMatchupView.getTeamCsnId(Team1Team2.TEAM1))) {
            currentMatchupView.setLoser(Team1Team2.TEAM1);
        }
        if (games.hasTeamLost(currentMatchupView.getTeamCsnId(Team1Team2.TEAM2))) {
            currentMatchupView.setLoser(Team1Team2.TEAM2);
        }
    }

    /**
     * Repositions only a label set that is at least partly visible.
     */
    private void setSlidingDivisionLabels() {
        if (regionLeftContainer.getAlpha() > 0) {
            setSlidingDivisionLabelsLeft();
        }
        if (regionRightContainer.getAlpha() > 0) {
            setSlidingDivisionLabelsRight();
        }
    }
    private void setSlidingDivisionLabelsLeft() {
        setSlidingDivisionLabels(regionLeftContainer, regionLeftDivider, regionLeftTopLabel, regionLeftBottomLabel);
    }

    private void setSlidingDivisionLabelsRight() {
        setSlidingDivisionLabels(regionRightContainer, regionRightDivider, regionRightTopLabel, regionRightBottomLabel);
    }

    /**
     * Moves the divider to where the middle of the driving column now sits, and keeps each label
     * centered unless the divider would cross it, in which case the label is pushed aside.
     * Example: a column 1000 high scrolled by 300 puts the divider at 200. With a container 800
     * high and labels 100 high, the top label's margin becomes 350 - (450 - 200) = 100, so its
     * bottom meets the divider, and the bottom label stays centered at 350.
     */
    private void setSlidingDivisionLabels(View regionContainer, View divider, View topLabel, View bottomLabel) {
        BracketBracketDetailsEdit320w matchupView = bracketRoundsList.get(regionScrollColumnIndex);
        ObservableScrollView scrollView = matchupView.getScrollView();
        int scrollPosition = scrollView.getScrollY();
        int containerHeight = matchupView.getBracketLayout().getLayoutParams().height;
        float halfwayPoint = (containerHeight / 2f);
        float dividerOffset = halfwayPoint - scrollPosition;
        // The divider is centered on that point and raised by one density-independent pixel.
        int dividerTopMargin = (int) (dividerOffset - divider.getHeight() / 2f) - ViewTK.dipToPixel(app.get(), 1);

        // Set the divider's new position
        MarginLayoutParams dividerLayoutParams = (MarginLayoutParams) divider.getLayoutParams();
        dividerLayoutParams.topMargin = dividerTopMargin;
        divider.setLayoutParams(dividerLayoutParams);
        divider.setVisibility(View.VISIBLE);

        // Compute the label's new positions
        float centeredTopOfTopLabel = regionContainer.getHeight()/2f - topLabel.getHeight() / 2f;
        float centeredBottomOfTopLabel = regionContainer.getHeight()/2f + topLabel.getHeight() / 2f;
        // How far the centered top label would reach past the divider, or zero when it does not.
        float topLabelDistanceFromDivider = max(centeredBottomOfTopLabel - dividerOffset, 0);

        // Set the top side label's new position
        MarginLayoutParams topLabelLayoutParams = (MarginLayoutParams) topLabel.getLayoutParams();
        topLabelLayoutParams.topMargin = (int) (centeredTopOfTopLabel - topLabelDistanceFromDivider);
        topLabel.setLayoutParams(topLabelLayoutParams);
        topLabel.setVisibility(View.VISIBLE);

        // Compute the label's new positions
        float centeredTopOfBottomLabel = regionContainer.getHeight()/2f - bottomLabel.getHeight() / 2f;
        // The same overlap for the bottom label, which moves down by that amount.
        float bottomLabelDistanceFromDivider = max(dividerOffset - centeredTopOfBottomLabel, 0);

        // Set the bottom side label's new position
        MarginLayoutParams bottomLabelLayoutParams = (MarginLayoutParams) bottomLabel.getLayoutParams();
        bottomLabelLayoutParams.topMargin = (int) (centeredTopOfBottomLabel + bottomLabelDistanceFromDivider);
        bottomLabel.setLayoutParams(bottomLabelLayoutParams);
        bottomLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the ten prebuilt columns as pager pages, two on screen at a time, and reacts to
     * page scrolling by resizing columns, fading overlays and keeping the same content at the
     * middle of the viewport.
     */
    private class BracketDetailsPagerAdapter extends PagerAdapter implements OnPageChangeListener {
        /**
         * Fraction of the base column's content height that sat at the middle of the viewport when
         * the swipe base was recorded.
         */
        private float startingPct = 0;
        /**
         * True from the start of a drag until the pager settles. While it is true, scroll
         * listeners cannot move the swipe base.
         */
        private boolean swiping = false;
        /**
         * Column index recorded as the swipe base; setScrollOffset uses it to choose the reference
         * height.
         */
        private int swipeStartIndex;
        /**
         * Viewport height, measured again from the first column on every page scroll callback.
         */
        private int viewPortHeight;

        /**
         * Detaches a page's column when the pager releases it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Ten pages, one for each column in bracketRoundsList.
            return 10;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes half the pager width.
            return .5f;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every item as changed, so the pager rebuilds its pages when the data set
            // changes.
            return POSITION_NONE;
        }

        /**
         * The page object is the column view itself, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View toAdd = bracketRoundsList.get(position);
            if (toAdd != null) {
                ((ViewPager) container).addView(toAdd);
            }
            return toAdd;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Tracks drags so that scroll listeners do not move the swipe base in the middle of a
         * swipe.
         */
        @Override
        public void onPageScrollStateChanged(int scrollState) {
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                swiping = true;
            }
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                swiping = false;
            }
        }

        /**
         * For each leftmost position, this makes the columns about to appear visible and sets the
         * label column. It then either settles the page (offsetPixels 0: new swipe base, fades and
         * final sizes) or animates by offset. Left-side positions keep the scroll centered with
         * isShrinking false, right-side positions with true. The championship box is shown at
         * positions 3 and 4 and hidden at 2 and 5.
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Columns are sized the same height, so measuring the first one is enough.
            BracketBracketDetailsEdit320w round = bracketRoundsList.get(0);
            viewPortHeight = round.getScrollView().getHeight();

            // position is the left-most page currently visible
            switch (position) {
                case 0:
                    roundOf16Left.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 0;
                    if (offsetPixels == 0) {
                        setSwipeBasePage(0, true);
                        doFadeChampionship(0);
                        doFadeLeftRegion(1);
                        doFadeRightRegion(0);
                        roundOf64Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf32Left.resizeBrackets(AnimationSize.QUARTER);
                        roundOf16Left.resizeBrackets(AnimationSize.HALF);
                        setScrollOffset(0, 0, false);
                    } else {
                        roundOf64Left.doResizeAnimation(offset, AnimationSize.EIGHTH, true);
                        roundOf32Left.doResizeAnimation(offset, AnimationSize.QUARTER, true);
                        roundOf16Left.doResizeAnimation(offset, AnimationSize.HALF, true);
                        setScrollOffset(offset, 0, false);
                    }
                    break;
                case 1:
                    roundOf16Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf8Left.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 1;
                    if (offsetPixels == 0) {
                        setSwipeBasePage(1, true);
                        doFadeChampionship(0);
                        doFadeLeftRegion(1);
                        doFadeRightRegion(0);
                        roundOf64Left.resizeBrackets(AnimationSize.SIXTEENTH);
                        roundOf32Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf16Left.resizeBrackets(AnimationSize.QUARTER);
                        roundOf8Left.resizeBrackets(AnimationSize.HALF);
                        setScrollOffset(0, 1, false);
                    } else {
                        roundOf64Left.doResizeAnimation(offset, AnimationSize.SIXTEENTH, true);
                        roundOf32Left.doResizeAnimation(offset, AnimationSize.EIGHTH, true);
                        roundOf16Left.doResizeAnimation(offset, AnimationSize.QUARTER, true);
                        roundOf8Left.doResizeAnimation(offset, AnimationSize.HALF, true);
                        setScrollOffset(offset, 1, false);
                    }
                    break;
                case 2:
                    roundOf16Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf8Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf4Left.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 2;
                    bracketChampionshipBox.setVisibility(View.GONE);
                    bracketWinnerBox.setVisibility(View.GONE);

                    if (offsetPixels == 0) {
                        setSwipeBasePage(2, true);
                        doFadeChampionship(0);
                        doFadeLeftRegion(1);
                        doFadeRightRegion(0);
                        roundOf16Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf8Left.resizeBrackets(AnimationSize.QUARTER);
                        roundOf4Left.resizeBrackets(AnimationSize.QUARTER);
                        setScrollOffset(0, 2, false);
                    } else {
                        roundOf16Left.doResizeAnimation(offset, AnimationSize.EIGHTH, true);
                        roundOf8Left.doResizeAnimation(offset, AnimationSize.QUARTER, true);
                        roundOf4Left.doResizeAnimation(offset, AnimationSize.QUARTER, true);
                        setScrollOffset(offset, 2, false);
                    }
                    break;
                case 3:
                    roundOf8Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf4Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf4Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf8Right.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 3;
                    bracketChampionshipBox.setVisibility(View.VISIBLE);
                    bracketWinnerBox.setVisibility(View.VISIBLE);

                    if (offsetPixels == 0) {
                        setSwipeBasePage(3, true);
                        doFadeChampionship(0);
                        doFadeLeftRegion(1);
                        doFadeRightRegion(0);
                        roundOf8Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf4Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf4Right.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf8Right.resizeBrackets(AnimationSize.EIGHTH);
                    } else {
                        // Swiping on from position 3 fades the championship and the right region
                        // in as the offset goes from 0 to 1.
                        doFadeChampionship(offset);
                        doFadeRightRegion(offset);
                        roundOf4Right.resizeBrackets(AnimationSize.EIGHTH);
                    }
                    setSlidingDivisionLabels();
                    break;
                case 4:
                    roundOf8Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf4Left.getScrollView().setVisibility(View.VISIBLE);
                    roundOf4Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf8Right.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 4;
                    bracketChampionshipBox.setVisibility(View.VISIBLE);
                    bracketWinnerBox.setVisibility(View.VISIBLE);

                    if (offsetPixels == 0) {
                        setSwipeBasePage(4, true);
                        // Once settled, the offset is at or near 0, so these fade values are at or
                        // near 1.
                        doFadeChampionship(1 - offset);
                        doFadeLeftRegion(1 - offset);
                        doFadeRightRegion(1 - offset);

                        roundOf8Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf4Left.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf4Right.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf8Right.resizeBrackets(AnimationSize.EIGHTH);
                    } else {
                        // Swiping on from position 4 fades the championship and the left region
                        // out.
                        doFadeChampionship(1 - offset);
                        doFadeLeftRegion(1 - offset);

                        roundOf8Right.resizeBrackets(AnimationSize.EIGHTH);
                    }
                    setSlidingDivisionLabels();
                    break;
                case 5:
                    roundOf4Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf8Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf16Right.getScrollView().setVisibility(View.VISIBLE);
                    // From this position on, the label column is the right-hand column of the
                    // visible pair, one more than the position.
                    regionScrollColumnIndex = 6;
                    bracketChampionshipBox.setVisibility(View.GONE);
                    bracketWinnerBox.setVisibility(View.GONE);

                    if (offsetPixels == 0) {
                        setSwipeBasePage(6, true);
                        doFadeRightRegion(1);
                        doFadeLeftRegion(0);
                        doFadeChampionship(0);
                        roundOf4Right.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf8Right.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf16Right.resizeBrackets(AnimationSize.SIXTEENTH);
                    } else {
                        roundOf4Right.doResizeAnimation(offset, AnimationSize.EIGHTH, false);
                        roundOf8Right.doResizeAnimation(offset, AnimationSize.EIGHTH, false);
                        roundOf16Right.doResizeAnimation(offset, AnimationSize.SIXTEENTH, false);
                    }
                    setSlidingDivisionLabels();
                    break;
                case 6:
                    roundOf8Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf16Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf32Right.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 7;

                    if (offsetPixels == 0) {
                        setSwipeBasePage(7, true);
                        doFadeRightRegion(1);
                        doFadeLeftRegion(0);
                        doFadeChampionship(0);
                        roundOf8Right.resizeBrackets(AnimationSize.QUARTER);
                        roundOf16Right.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf32Right.resizeBrackets(AnimationSize.SIXTEENTH);
                        setScrollOffset(0, 7, true);
                    } else {
                        roundOf8Right.doResizeAnimation(offset, AnimationSize.QUARTER, false);
                        roundOf16Right.doResizeAnimation(offset, AnimationSize.EIGHTH, false);
                        roundOf32Right.doResizeAnimation(offset, AnimationSize.SIXTEENTH, false);
                        setScrollOffset(offset, 7, true);
                    }
                    break;
                case 7:
                    roundOf16Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf32Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf64Right.getScrollView().setVisibility(View.VISIBLE);
                    regionScrollColumnIndex = 8;

                    if (offsetPixels == 0) {
                        setSwipeBasePage(8, true);
                        doFadeRightRegion(1);
                        doFadeLeftRegion(0);
                        doFadeChampionship(0);
                        roundOf16Right.resizeBrackets(AnimationSize.QUARTER);
                        roundOf32Right.resizeBrackets(AnimationSize.EIGHTH);
                        roundOf64Right.resizeBrackets(AnimationSize.SIXTEENTH);
                        setScrollOffset(0, 8, true);
                    } else {
                        doFadeRightRegion(1);
                        doFadeLeftRegion(0);
                        doFadeChampionship(0);
                        roundOf16Right.doResizeAnimation(offset, AnimationSize.QUARTER, false);
                        roundOf32Right.doResizeAnimation(offset, AnimationSize.EIGHTH, false);
                        roundOf64Right.doResizeAnimation(offset, AnimationSize.SIXTEENTH, false);
                        setScrollOffset(offset, 8, true);
                    }

                    break;
                case 8:
                    roundOf16Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf32Right.getScrollView().setVisibility(View.VISIBLE);
                    roundOf64Right.getScrollView().setVisibility(View.VISIBLE);
                    // This case does not depend on offset and always applies the settled sizes and
                    // scroll.
                    regionScrollColumnIndex = 9;
                    roundOf16Right.resizeBrackets(AnimationSize.HALF);
                    roundOf32Right.resizeBrackets(AnimationSize.QUARTER);
                    roundOf64Right.resizeBrackets(AnimationSize.EIGHTH);
                    setScrollOffset(0, 9, true);

                    break;
                default:
                    break;

            }
        }

        /**
         * Scrolls every column so that the content point recorded by setSwipeBasePage stays at the
         * middle of the viewport while the column heights change. Left example: base 0, page 0,
         * offset 0.5 gives 1 - 0.25 = 0.75 of the 16-matchup height; with a matchup height of 100
         * that is 1200, and with startingPct 0.5 and a viewport of 800, scrollY = 600 - 400 = 200.
         */
        private void setScrollOffset(float offset, int page, boolean isShrinking) {

            int effectiveStartRound;
            float pctChangeOnePage;
            float percentChangeHere;
            if (isShrinking) {
                // On the right the reference column is at least 6; on the left, below, it is at
                // most 4.
                effectiveStartRound = max(6, swipeStartIndex);

                pctChangeOnePage = (1 - offset) / 2f;
                pctChangeOnePage = 1 - pctChangeOnePage;
                // The height halves for each column between the page and the reference column.
                // Example: base 8, page 7 and offset 0 give 0.5 × 1 × the 8-matchup height.
                float multiplier = (float) Math.pow(.5, effectiveStartRound - page - 1);

                percentChangeHere = pctChangeOnePage * multiplier;
            } else {
                effectiveStartRound = min(4, swipeStartIndex);

                pctChangeOnePage = offset / 2f;
                pctChangeOnePage = 1 - pctChangeOnePage;

                float multiplier = (float) Math.pow(.5, page - effectiveStartRound);

                percentChangeHere = pctChangeOnePage * multiplier;
            }

            int startingHeight = getRoundContentHeight(effectiveStartRound);
            float currHeight = percentChangeHere * startingHeight;

            // Subtracting half the viewport puts the tracked fraction at the viewport's center.
            int newScrollY = (int) (startingPct * currHeight - viewPortHeight / 2);
            setAllScrollersDirect(newScrollY);
        }

        /**
         * Records the column and the fraction of its content at the middle of the viewport, unless
         * a drag is under way and override is false. Example: scrollY 200, viewport 800 and
         * content 1600 give (200 + 400) / 1600 = 0.375.
         */
        void setSwipeBasePage(int currentItem, boolean override) {
            if (override || !swiping) {
                swipeStartIndex = currentItem;
                BracketBracketDetailsEdit320w round = bracketRoundsList.get(currentItem);
                int scrollY = round.getScrollView().getScrollY();
                int startingHeight = getRoundContentHeight(currentItem);
                // Content shorter than the viewport is treated as centered.
                if (startingHeight < viewPortHeight) {
                    startingPct = .5f;
                } else {
                    startingPct = (scrollY + viewPortHeight / 2f) / startingHeight;
                }
            }
        }

        /**
         * Reference content height of a column: the matchup height at EIGHTH size times the
         * column's matchup count, which is 16, 8, 4, 2, 1, 1, 2, 4, 8, 16 by index. Any other
         * index throws.
         */
        private int getRoundContentHeight(int currentItem) {
            int i;
            switch (currentItem) {
                case 0:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 16;
                    break;
                case 1:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 8;
                    break;
                case 2:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 4;
                    break;
                case 3:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 2;
                    break;
                case 4:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 1;
                    break;
                case 5:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 1;
                    break;
                case 6:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 2;
                    break;
                case 7:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 4;
                    break;
                case 8:
                    i = BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 8;
                    break;
                case 9:
                    i =  BracketUtil.getMatchupHeight(AnimationSize.EIGHTH, getContext()) * 16;
                    break;
                default:
                    throw new IllegalStateException();
            }
            return i;
        }

        @Override
        public void onPageSelected(int position) {
            // unused

        }

        /**
         * Alpha 0 hides the container and 1 shows it fully; values in between come from the swipe
         * offset.
         */
        private void doFadeLeftRegion(float offset) {
            regionLeftContainer.setAlpha(offset);
        }

        private void doFadeRightRegion(float offset) {
            regionRightContainer.setAlpha(offset);
        }

        private void doFadeChampionship(float offset) {
            bracketChampionshipBox.setAlpha(offset);
            bracketWinnerBox.setAlpha(offset);
        }

    }

    /**
     * Scrolls every column, the dragged one included, to the same y and then moves the labels. The
     * guard is cleared during the loop, so any scroll callback those scrollTo calls set off
     * returns at once.
     */
    private void setAllScrollersDirect(int scrollY) {
        if (interceptScroll) {
            interceptScroll = false;
            for (BracketBracketDetailsEdit320w round : bracketRoundsList) {
                round.getScrollView().scrollTo(0, scrollY);
            }
            setSlidingDivisionLabels();
            interceptScroll = true;
        }
    }

    /**
     * Scrolls every other column to the same fraction of its own content height as the source
     * column, then leaves the source alone. Example: the source at y 400 of 1600 is 0.25, so a
     * column 800 high goes to 200. The labels move first, using the column selected by
     * regionScrollColumnIndex.
     */
    private void setAllScrollers(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (interceptScroll) {
            interceptScroll = false;

            setSlidingDivisionLabels();

            int totalHeight = scrollView.getChildAt(0).getHeight();
            double percentage = ((double) y / (double) totalHeight );

            for (BracketBracketDetailsEdit320w round : bracketRoundsList) {
                int heightOfThisRound = round.getScrollView().getChildAt(0).getHeight();
                if (scrollView != round.getScrollView()) {
                    round.getScrollView().scrollTo(0, (int) (heightOfThisRound * percentage));

                }
            }
            interceptScroll = true;
        }
    }
}

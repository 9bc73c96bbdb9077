/*
 * Shows one team's player stat tables for a game as a list with sticky table headers, loaded from
 * the player game stat data service. A caller sets the team with setTeamId and the game with
 * setDataContext. onGetData then fetches every group for the game, picks the one keyed by the team
 * id, and gives its tables to the adapter; onRender swaps the loading view for the list once that
 * group exists. A layout change posts a width update to the adapter. A row click opens a player
 * page, and a header click shows a legend dialog for that table. Errors switch the view to a
 * "stats unavailable" text.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.TableLegendDialogFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableCellMvo;
import com.yahoo.citizen.vdata.data.table.DataTableGroupMvo;
import com.yahoo.citizen.vdata.data.table.DataTableRowMvo;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.adapter.GamePlayerStatsStickyAdapter;
import com.yahoo.mobile.ysports.adapter.TableLayoutHelper;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.PlayerGameStatTableDataSvc;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.BaseRefreshingLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Displays player stats as a group of tables.
 */
public class GamePlayerStats320w extends BaseDataLinearLayout {
    /**
     * Tag the legend dialog is shown under in the activity's fragment manager.
     */
    private final String TAG_DATATABLE_FRAGMENT = "TAG_GAME_STATS_DATATABLE_DIALOG";
    private final StickyListHeadersListView mListView;
    private final TextView mEmptyText;
    private final View mLoading;
    private final BaseRefreshingLayout mRefreshingLayout;
    /**
     * Resolved lazily. It is used for obtaining the key, fetching the data and forcing a refresh
     * on swipe.
     */
    private final Lazy<PlayerGameStatTableDataSvc> mPlayerStatSvc = Lazy.attain(this, PlayerGameStatTableDataSvc.class);
    private final Lazy<ScreenEventManager> mScreenEventManager = Lazy.attain(this, ScreenEventManager.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Handler mHandler = new Handler();
    /**
     * Runs updateWidth later, posted from onLayout, rather than inside the layout pass; any error
     * in the width update shows the fail state.
     */
    private final Runnable mPostUpdateWidth = new Runnable() {
        @Override
        public void run() {
            try {
                updateWidth();
            } catch (Exception ex) {
                showFailState();
                SLog.e(ex);
            }
        }
    };

    /**
     * Holds the tables, their column layouts and the row lookup used by the click listeners.
     */
    private GamePlayerStatsStickyAdapter mAdapter;
    private GameYVO mGame;
    private DataKey mPlayerStatsDataKey;
    /**
     * Group for mTeamId, or null until onGetData finds one. onRender and onDoGetDataFailed both
     * check it, and the header click reads its table list.
     */
    private DataTableGroupMvo mPlayerStats;
    /**
     * Used as the lookup key in onGetData, so it must be set before data is requested.
     */
    private String mTeamId;

    public GamePlayerStats320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_game_player_stats, this, true);
        setOrientation(LinearLayout.VERTICAL);

        mEmptyText = (TextView) findViewById(R.id.player_game_stats_empty_text);
        mLoading = findViewById(R.id.player_game_stats_loading);

        mListView = (StickyListHeadersListView) findViewById(R.id.game_player_stats_list_view);
        mRefreshingLayout = (BaseRefreshingLayout) findViewById(R.id.game_player_stats_refresh_layout);

        try {
            mRefreshingLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Only asks the service for new data. onRender ends the spinner once the data
                    // arrives.
                    mPlayerStatSvc.get().forceRefresh();
                }
            });

            mAdapter = new GamePlayerStatsStickyAdapter();
            // Keeps the first row of each table from being drawn beneath its pinned header.
            mListView.setDrawingListUnderStickyHeader(false);
            mListView.setDivider(null);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showPlayerCard(position);
                }
            });

            mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                    try {
                        // The header id serves as a table index. The same id picks the column
                        // layout from the adapter and the table from mPlayerStats, so header ids
                        // must match positions in getTables(). For example, header id 2 opens the
                        // legend for the third table.
                        TableLayoutHelper.TableLayout tableLayout = GamePlayerStats320w.this.mAdapter.getTableLayout((int) headerId);
                        TableLegendDialogFragment dialogFragment = new TableLegendDialogFragment();
                        dialogFragment.setData(tableLayout, GamePlayerStats320w.this.mPlayerStats.getTables().get((int) headerId));
                        dialogFragment.show(mActivity.get().getSupportFragmentManager(), TAG_DATATABLE_FRAGMENT);
                    } catch (Exception ex) {
                        SLog.e(ex);
                    }
                }
            });
        } catch (Exception ex) {
            showFailState();
            SLog.e(ex);
        }
    }

    // Opens the player page when the user presses on a player row
    private void showPlayerCard(int position) {
        try {
            // Only for sports that have a player card
            if (mGame != null && mGame.getSport().hasPlayerCard()) {
                DataTableRowMvo playerStat = mAdapter.getRowForPosition(position);

                // Placeholder rows have no player to show
                if (playerStat.isPlaceholder() == false) {
                    // The first cell names the player: its data is the id given to the intent
                    // builder, and its value is the display name.
                    DataTableCellMvo cell = playerStat.getCells().get(0);
                    PlayerPageActivity.PlayerPageActivityIntent pi = new PlayerPageActivity.PlayerPageActivityIntent.Builder(mGame.getSport(), cell.getData()).playerName(cell.getValue()).build();
                    mScreenEventManager.get().firePlayerPageOpen(pi);
                }
            }
        } catch (Exception ex) {
           SLog.e(ex);
        }

    }

    /**
     * Must be called before data is requested, because onGetData reads both mGame and the key
     * built here from the game id.
     */
    public void setDataContext(GameYVO game) {
        mGame = game;
        mPlayerStatsDataKey = mPlayerStatSvc.get().obtainKey(game.getGameId());
        setDataContext(mPlayerStatsDataKey);
    }

    public void setTeamId(String teamId) {
        this.mTeamId = teamId;
    }

    @Override
    public boolean onGetData(boolean isRequired) {
        // A null list means the service has nothing yet. mPlayerStats keeps whatever an earlier
        // call found.
        List<DataTableGroupMvo> categories = mPlayerStatSvc.get().getData(mPlayerStatsDataKey, isRequired);
        if (categories != null) {
            mPlayerStats = DataTableGroupMvo.getTableByKey(categories, mTeamId);
            if (mPlayerStats != null) {
                // The empty-table message depends on game state: "no stats recorded" for a final
                // game, "no stats yet" otherwise.
                int emptyResId = mGame.isFinal() ? R.string.no_stats_recorded : R.string.no_stats_yet;
                mAdapter.setData(mPlayerStats.getTables(), getResources().getString(emptyResId));
                // Run after setData so the column widths are measured against the new tables.
                mAdapter.doColumnLayout();
            } else {
                showFailState();
                SLog.e(new IllegalStateException("onGetData no data for the given team"), "onGetData no data for the given team: %s", mTeamId);
            }
        }
        // Also true when this call got no data but an earlier call found a group, since
        // mPlayerStats is not cleared.
        return mPlayerStats != null;
    }

    @Override
    protected void onDoGetDataFailed(int failCount, Exception ex) {
        super.onDoGetDataFailed(failCount, ex);
        // A failure only replaces the view when nothing was loaded before, so earlier stats stay
        // on screen after a failed refresh.
        if (mPlayerStats == null) {
            showFailState();
        }
    }

    private void showFailState() {
        try {
            mEmptyText.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mRefreshingLayout.setVisibility(View.GONE);
            mEmptyText.setText(getResources().getString(R.string.gamestats_unavail));
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a change in bounds can change the width the adapter fits its columns into.
        if (changed) {
            mHandler.post(mPostUpdateWidth);
        }
    }

    private void updateWidth() {
        mAdapter.setAvailableWidth(getWidth());
    }

    @Override
    protected RenderStatus onRender() {
        // Stops the swipe-refresh indicator on every render, whether or not data is ready.
        mRefreshingLayout.onRefreshCycleComplete();
        try {
            // A hidden view, such as the unselected team tab, returns SUCCESS_WAIT.
            if (isShown() && mGame != null && mPlayerStats != null && mPlayerStats.getTables() != null) {
                mEmptyText.setVisibility(View.GONE);
                mRefreshingLayout.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
                return RenderStatus.SUCCESS;
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return RenderStatus.SUCCESS_WAIT;
    }

}

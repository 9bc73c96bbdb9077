/*
 * Base for components that show games in a pull-to-refresh matchups list with a status message
 * above it. The constructor inflates the layout and wires the tap, long-press and refresh
 * handlers, and subclasses supply the adapter and how to fill it. Callers push data through
 * updateAndRenderGames, which ends the refresh indicator and then shows either the no-games text
 * or the filled adapter. Tapping a game opens its game screen, and a long press opens a dialog for
 * that game.
 */
package com.zaldedex.sportacular.activities.team;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.activities.scores.ScoresComponentLongClickDialog;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.AppStateException;
import com.yahoo.citizen.android.ui.widget.MatchupsListView;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.analytics.telemetry.StartupTimerService;

import java.util.List;
import java.util.Set;

// The base class for scores view components
public abstract class ScoresComponent extends Component implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<StartupTimerService> startupTimer = Lazy.attain(this, StartupTimerService.class);

    private MatchupsListView matchupsListView;
    private TextView message;
    private final LinearLayout componentLayout;
    private final SportacularActivity activity;
    private OnRefreshCallback callback;

    public static interface OnRefreshCallback {
        public void onRefresh();
    }

    public ScoresComponent(SportacularActivity sActivity, OnRefreshCallback callback) {
        super(sActivity);
        this.activity = sActivity;
        this.callback = callback;
        // getComponentLayout can be overridden and is called from this constructor, so an override
        // runs before the subclass's own fields are assigned.
        componentLayout = getComponentLayout();
        initComponent(componentLayout);
    }

    protected void initComponent(LinearLayout componentLayout) {
        // Reads the componentLayout field rather than the parameter, so the field has to be
        // assigned before this runs, as the constructor does.
        message = (TextView) this.componentLayout.findViewById(R.id.emptyText);
        matchupsListView = (MatchupsListView) this.componentLayout.findViewById(R.id.all_matchups);
        matchupsListView.setOnItemClickListener(this);
        // Pull-to-refresh is passed to the owner's callback; its exceptions are logged and go no
        // further.
        matchupsListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    callback.onRefresh();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
        ListView listView = matchupsListView.getRefreshableView();
        listView.setOnItemLongClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(1);
        // Components start in the loading state until updateAndRenderGames is called.
        renderLoading();
    }

    public void updateAndRenderGames(List<GameMVO> allGames, Set<TeamMVO> teams) {
        // Ends the refresh cycle in every case, including a null or empty list.
        matchupsListView.onRefreshCycleComplete();
        if (allGames == null || allGames.size() <= 0) {
            renderNoGames();
        } else {
            renderHasGames(allGames, teams);
        }
    }

    protected void renderLoading() {
        message.setVisibility(View.VISIBLE);
        message.setText(R.string.loading_scores);
    }

    protected void renderNoGames() {
        message.setVisibility(View.VISIBLE);
        message.setText(R.string.no_games_found);
    }

    protected void renderHasGames(List<GameMVO> allGames, Set<TeamMVO> teams) {
        message.setVisibility(View.GONE);
        populateAdapter(allGames, teams);
        // The adapter is attached again after each fill, then the list is moved to its first
        // visible position.
        matchupsListView.setAdapter(getAdapter());
        matchupsListView.setFirstVisible();
    }

    protected abstract BaseAdapter getAdapter();

    protected abstract void populateAdapter(List<GameMVO> allGames, Set<TeamMVO> teams);

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long idx) {
        // Reads through the list's own adapter, so a non-game row such as a header is ignored and
        // the long press is still consumed.
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof GameMVO)) {
            return true;
        }
        GameMVO game = (GameMVO) item;
        new ScoresComponentLongClickDialog().showDialog(app.get(), activity, game, sportFactory.get());
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        try {
            activity.lch().clearAllMessages();
            GameMVO game = (GameMVO) getAdapter().getItem(position);
            // A null item becomes an AppStateException, so it is logged and reported through
            // sendErrorResults like any other failure here.
            if (game == null) {
                throw new AppStateException("Game is null");
            }
            startupTimer.get().gameSelected(game.getGameId(), game.getSport());
            tracker.get().logEventUserAction("ScoresComponent#gameClick", "game", String.valueOf(game.getGameId()));
            DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(game, sportFactory.get());

            activity.app().startActivity(getActivity(), intent);
        } catch (Exception e) {
            SLog.e(e);
            activity.lch().sendErrorResults(e);
        }
    }

    protected LinearLayout getComponentLayout() {
        return inflateLinearLayout(R.layout.scores_component);
    }

    @Override
    public View getView() {
        return componentLayout;
    }
}

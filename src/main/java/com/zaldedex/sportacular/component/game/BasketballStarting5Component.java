/*
 * Shows a basketball game's starting five inside a pull-to-refresh scroll view that init inflates
 * and attaches. setGame builds a Starting5Module for the game, places its view in that scroll view
 * and starts the first load. Every refresh, whether from a swipe or a direct call, launches an
 * UpdateTask that fetches BasketballGameStatsLite for the game through WebDao. When the task
 * finishes it ends the refresh indicator and then either renders the data, shows the no-data
 * state, or leaves the last render as it was. The task reads game, module and refreshingLayout
 * directly from the component, so setGame must run before any refresh.
 */
package com.zaldedex.sportacular.component.game;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.nba.Starting5Module;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.basketball.BasketballGameStatsLite;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.BaseRefreshingLayout;

import java.util.Map;

public class BasketballStarting5Component extends BaseGameDetailsComponent {

    /**
     * Resolved lazily and read by UpdateTask through the component reference, not passed in as an
     * argument.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    private GameYVO game;
    private BaseRefreshingLayout refreshingLayout;
    private ScrollView scrollView;
    private Starting5Module module;

    public BasketballStarting5Component(Context context) {
        super(context);
    }

    public BasketballStarting5Component(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketballStarting5Component(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameYVO getGame() {
        return game;
    }

    public void setGame(GameYVO game) {
        this.game = game;
        // The module only exists from this point on, so onRefresh must not run earlier, because
        // the task's post-execute step dereferences it.
        module = new Starting5Module(getSportacularActivity(), game);
        scrollView.addView(module.getView());
        // Loads data as soon as the game is known, so the module does not wait for a user swipe.
        onRefresh();
    }

    @Override
    protected void init() {
        super.init();

        // Set up the pull-to-refresh layout
        refreshingLayout = (BaseRefreshingLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_scrollview, null);
        scrollView = (ScrollView) refreshingLayout.findViewById(R.id.refreshable_scrollview);
        refreshingLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Exceptions from a swipe-started refresh are logged here rather than passed
                    // back into the layout's callback.
                    BasketballStarting5Component.this.onRefresh();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
        addView(refreshingLayout);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The activity's user-refresh flag becomes the task's forceRefresh, which is handed on to
        // the WebDao fetch.
        UpdateTask task = new UpdateTask(getSportacularActivity(), this, getSportacularActivity().isUserRefresh());
        task.execute();
    }

    //
    // UpdateTask
    //
    public static class UpdateTask extends SportacularActivity.TitleProgressTask<SportacularActivity, Void, Void, BasketballGameStatsLite> {

        /**
         * The component whose game, WebDao, module and refreshing layout the task reads and
         * updates.
         */
        private final BasketballStarting5Component comp;
        private final boolean forceRefresh;

        public UpdateTask(SportacularActivity activity, BasketballStarting5Component comp, boolean forceRefresh) {
            super(activity);
            this.comp = comp;
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected BasketballGameStatsLite doInBackground(Map<String, Object> args) throws Exception {
            BasketballGameStatsLite ret = null;
            try {
                WebDao webDao = comp.webDao.get();
                ret = webDao.sendGetBasketballGameStatsLite(comp.game.getGameId(), forceRefresh);
            } catch (Exception e) {
                // Any fetch failure is turned into a cancellation with a null result, which the
                // post-execute step checks so it can show the no-data state.
                cancel(false);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Map<String, Object> args, AsyncPayload<BasketballGameStatsLite> load) {
            try {
                // The refresh indicator is stopped first, so it ends whatever the outcome.
                comp.refreshingLayout.onRefreshCycleComplete();
                if (isCancelled()) {
                    comp.module.showNoData();
                    return;
                }
                // A null result without a cancellation leaves whatever the module last rendered on
                // screen.
                if (load.getData() == null) {
                    return;
                }
                comp.module.render(load.getData());
            } finally {
                // In a finally block so the parent's completion handling still runs if rendering
                // throws.
                super.onPostExecute(args, load);
            }
        }
    }
}

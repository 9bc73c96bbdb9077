/*
 * Shows trending games, together with the user's favorite teams, in a list component inside a
 * frame. The component is created on first attach, and its refresh callback, like onShown, calls
 * doRefresh. Each refresh runs a new UpdateTask that loads trending games and favorite teams into
 * the view's fields in the background. On post-execute the task passes them to the component
 * unfiltered. A failed load cancels the task, so that round renders nothing.
 */
package com.yahoo.mobile.ysports.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.team.NoSportGameListComponent;
import com.zaldedex.sportacular.activities.team.ScoresComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrendingGamesView extends BaseLinearLayout implements IRefreshableView {

    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    private List<GameMVO> games;
    private Set<TeamMVO> favoriteTeams;

    private NoSportGameListComponent gamesComponent;
    private final FrameLayout mainBody;

    public TrendingGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.default_frame_layout, this, true);
        // The frame view in the layout must be a FrameLayout, or this cast fails.
        mainBody = (FrameLayout) findViewById(R.id.frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The frame is cleared first because Android refuses to add a child view that already has
        // a parent. Without this, a second attach would fail.
        mainBody.removeAllViews();

        // The component is created only once per view instance, so the same component is reused
        // across detach and re-attach.
        if (gamesComponent == null) {
            gamesComponent = new NoSportGameListComponent(sActivity.get(),
                                                          new ScoresComponent.OnRefreshCallback() {
                    @Override
                    public void onRefresh() {
                        try {
                            doRefresh();
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                },
                R.string.trend);
        }

        // Re-add on every attach, since the frame was just emptied.
        mainBody.addView(gamesComponent.getView());
    }

    @Override
    protected void onShown(boolean firstShow) {
        super.onShown(firstShow);

        // The view reloads every time it is shown.
        doRefresh();
    }

    @Override
    public void doRefresh() {
        // Each call creates and starts its own task, which writes the shared games and
        // favoriteTeams fields.
        UpdateTask updateTask = new UpdateTask(sActivity.get());
        updateTask.execute();
    }

    private class UpdateTask extends SportacularActivity.TitleProgressTask<SportacularActivity, Void, Void, Void> {

        public UpdateTask(SportacularActivity activity) {
            super(activity);
        }

        @Override
        protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
            try {
                games = webDao.get().getTrendingGames(false);
                favoriteTeams = faveService.get().getFavorites();
            } catch (Exception ex) {
                // A failure in either load cancels the task so post-execute skips rendering. A
                // games list fetched before the failure still stays in the field.
                cancel(false);
                SLog.e(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<Void> payload) {
            try {
                if (isCancelled()) {
                    return;
                }

                // Unlike the live games view, trending games are passed to the component without
                // filtering by followed sport.
                gamesComponent.updateAndRenderGames(games, favoriteTeams);

            } finally {
                // This runs even after the cancelled early return, so the base task's post-execute
                // step is never skipped.
                super.onPostExecute(keyvals, payload);
            }
        }
    }
}

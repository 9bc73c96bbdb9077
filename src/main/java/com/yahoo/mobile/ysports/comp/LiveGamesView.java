/*
 * Shows live games, limited to the sports the user follows, in a list component inside a frame. On
 * first attach it builds one game-list component whose refresh callback, like onShown, calls
 * doRefresh. Each refresh starts a new UpdateTask that loads active games, favorite teams and
 * followed sports into the view's fields in the background. On post-execute the task filters the
 * games by followed sport and passes them, with the favorite teams, to the component.
 */
package com.yahoo.mobile.ysports.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.team.NoSportGameListComponent;
import com.zaldedex.sportacular.activities.team.ScoresComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveGamesView extends BaseLinearLayout implements IRefreshableView {

    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private final Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    /**
     * These three are written by UpdateTask in the background and read in its post-execute step,
     * so they hold whatever the latest load set.
     */
    private Collection<Sport> followedSports;
    private List<GameMVO> games;
    private Set<TeamMVO> favoriteTeams;

    private NoSportGameListComponent gamesComponent;
    private final ViewGroup mainBody;

    public LiveGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attach set to true puts the frame inside this view, so the frame can be
        // looked up right away.
        LayoutInflater.from(context).inflate(R.layout.default_frame_layout, this, true);
        mainBody = (ViewGroup) findViewById(R.id.frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Built once per view instance. Because the frame is never emptied, this null check also
        // keeps a re-attach from adding the component's view a second time.
        if (gamesComponent == null) {
            gamesComponent = new NoSportGameListComponent(sActivity.get(),
                                                          new ScoresComponent.OnRefreshCallback() {
                    @Override
                    public void onRefresh() {
                        // A refresh triggered from the component logs any exception instead of
                        // throwing it.
                        try {
                            doRefresh();
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                    }
                },
                R.string.live_games);

            mainBody.addView(gamesComponent.getView());
        }
    }

    @Override
    protected void onShown(boolean firstShow) {
        super.onShown(firstShow);

        // The view reloads every time it is shown, not only on the first show.
        doRefresh();
    }

    @Override
    public void doRefresh() {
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
                games = webDao.get().getActiveGames(false);
                favoriteTeams = faveService.get().getFavorites();
                followedSports = faveSportsDao.get().getFavoriteSports();
            } catch (Exception ex) {
                // A failure in any of the three loads cancels the task, so post-execute renders
                // nothing. Fields set before the failure keep their new values.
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

                // Only games whose sport is in the followed collection are kept. For example, with
                // one followed sport and active games from two sports, only that sport's games
                // pass. With no followed sports, an empty list is rendered.
                List<GameMVO> gamesFromFollowedSports = new ArrayList<GameMVO>();

                for (GameMVO game : games) {
                    if (followedSports.contains(game.getSport())) {
                        gamesFromFollowedSports.add(game);
                    }
                }

                gamesComponent.updateAndRenderGames(gamesFromFollowedSports, favoriteTeams);

            } finally {
                // This runs on every path, including the cancelled early return, so the base
                // task's post-execute handling always happens.
                super.onPostExecute(keyvals, payload);
            }
        }
    }
}

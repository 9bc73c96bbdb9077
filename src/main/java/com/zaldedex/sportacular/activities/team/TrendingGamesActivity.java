/*
 * Shows one list of trending games. Each resume or refresh runs an UpdateTask that fetches
 * trending games from WebDao and favorite teams from FavoritesDao off the UI thread. It stores
 * both in this activity's fields, then hands them to the TrendingGamesComponent on the UI thread.
 * onStart relies on mainBody, which buildContentView sets.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;
import java.util.Set;

public class TrendingGamesActivity extends SportacularActivity{
    //Injected
    @Inject private Sportacular app;
    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private WebDao webDao;
    @Inject private FavoritesDao favoritesDao;

    private ViewGroup mainBody;
    /**
     * Created lazily in onStart; later onStart calls reuse it, so its view is never added to
     * mainBody twice.
     */
    private TrendingGamesComponent gamesComponent;
    /**
     * Written on the background thread and read in onPostExecute; these hold the values from the
     * latest load.
     */
    private List<GameMVO> games;
    private Set<Team> favoriteTeams;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        mainBody = (ViewGroup)rootView.findViewById(R.id.mainBody);
        return rootView;
    }

    @Override
    public short getRootMenuId() {
        return 5000;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Guards against re-adding the view when the activity is restarted.
        if (gamesComponent == null) {
            gamesComponent = new TrendingGamesComponent(this);
            mainBody.addView(gamesComponent.getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh(null);
        lch().scheduleRefreshLoop();
    }

    @Override
    public void onRefresh(Message msg) {
        super.onRefresh(msg);
        UpdateTask task = new UpdateTask(this);
        taskExecute(task);
    }

    /**
     * Returns nothing; data is passed through the activity's fields instead of the task result.
     */
    public static class UpdateTask extends TitleProgressTask<TrendingGamesActivity, Void, Void, Void> {
        protected static IBaseLogger logger = BaseLogger.getInstance(UpdateTask.class);
        
        public UpdateTask(TrendingGamesActivity activity) {
            super(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both fetches share one try block. If the favorites fetch fails, games already holds
            // the new list, but the cancel keeps it from being shown.
            try{
                //Get Trending Games
                getActivity().games = getActivity().webDao.getTrendingGames();
                //Get favorites
                getActivity().favoriteTeams = getActivity().favoritesDao.getFavorites();
            } catch(Exception ex) {
                // Cancelling makes onPostExecute skip the UI update.
                cancel(false);
                logger.error(ex);
            }
            return null;
        }
        @Override
        public void onPostExecute(Void v) {
            try{
                if(isCancelled()) { return; }
                // Passes the values fetched in doInBackground to the component.
                getActivity().gamesComponent.updateGames(getActivity().games, getActivity().favoriteTeams);
            } finally {
                // In finally so the base cleanup runs even after the cancelled early return.
                super.onPostExecute(v);
            }
        }
    }
    
    /**
     * Intent that opens this activity under Sport.TREND; the protected constructor wraps an
     * existing Intent.
     */
    public static class TrendingGamesActivityIntent extends SportacularIntent{
        protected TrendingGamesActivityIntent(Intent intent) {
            super(intent);
        }
        
        public TrendingGamesActivityIntent() {
            super(TrendingGamesActivity.class, Sport.TREND);
        }
    }
}

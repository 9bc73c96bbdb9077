/*
 * Shows today's active games, limited to the sports the user follows, in one list, and reloads it
 * on each resume and on each scheduled refresh. buildContentView captures mainBody, and onStart
 * then adds the games list component to it, so the content view must exist before onStart runs.
 * Each refresh starts an UpdateTask that fetches games, favourite teams and followed sports off
 * the UI thread into the activity's fields. The task's onPostExecute then filters the games by
 * sport and passes them, with the favourite teams, to the list component.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.ContextModeBasic;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class LiveGamesActivity extends SportacularActivity {
    
    /**
     * These three handles are only reached from UpdateTask.doInBackground, so the web and
     * favourites lookups stay off the UI thread.
     */
    private Lazy<WebDao>             webDao   = Lazy.attain(this, WebDao.class);
    private Lazy<FavoritesDao>       favesDao = Lazy.attain(this, FavoritesDao.class);
    private Lazy<FavoriteTeamsService> faveService = Lazy.attain(this, FavoriteTeamsService.class);
    
    private ViewGroup                mainBody;
    private SeparatedGamesListComponent    gamesComponent;

    /**
     * games, favoriteTeams and followedSports are written on the background thread and read in
     * onPostExecute, and each refresh overwrites them.
     */
    private List<GameMVO> games;

    private Set<TeamMVO>     favoriteTeams;

    private Collection<Sport> followedSports;
    
    
    
    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new ContextModeBasic(this));
    }

    @Override
    public ViewGroup buildContentView() {
        // The layout is inflated with no parent and returned for the base activity to attach;
        // mainBody must be set here because onStart adds the list view to it.
        ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        mainBody = (ViewGroup) layout.findViewById(R.id.mainBody);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard builds the list component only once, so a later onStart after a stop reuses
        // the existing view instead of adding a second copy to mainBody.
        if (gamesComponent == null) {
            gamesComponent = new SeparatedGamesListComponent(this);
            mainBody.addView(gamesComponent.getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first refresh runs at once with a null message so data appears on resume, and the
        // loop then repeats refreshes on its schedule.
        onRefresh(null); 
        lch().scheduleRefreshLoop();
    }

    @Override
    public void onRefresh(Message msg) {
        super.onRefresh(msg);
        
        // A new task is made for every refresh, since an AsyncTask-style task can only be executed
        // once.
        UpdateTask task = new UpdateTask(this);
        taskExecute(task);
    }
    
    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    public static class LiveGamesActivityIntent extends SportacularIntent {
        protected LiveGamesActivityIntent(Intent intent) {
            super(intent);
        }
        public LiveGamesActivityIntent() {
            super(LiveGamesActivity.class, Sport.LIVE);
        }
    }
    
    public static class UpdateTask extends TitleProgressTask<LiveGamesActivity, Void, Void, Void>{
        
        public UpdateTask(LiveGamesActivity activity) {
            super(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // get game data
                getActivity().games = getActivity().webDao.get().getActiveGames(false);
                
                // get favorites
                getActivity().favoriteTeams = getActivity().faveService.get().getFavorites();

                // get favorite sports
                getActivity().followedSports = getActivity().favesDao.get().getFavoriteSports();

            }catch(Exception ex){
                // cancel(false) marks the task without interrupting it, so onPostExecute skips the
                // update and the list keeps what it showed before; fields assigned before the
                // failure keep their new values.
                cancel(false);
                SLog.e(ex);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            try{
                if(isCancelled()){
                    return;
                }
                //Only live games for followed sports
                List<GameMVO> gamesFromFollowedSports = new ArrayList<GameMVO>();
                // A game is kept only when its sport is in followedSports: for five games in NFL,
                // NBA, NBA, MLB, NHL with followed {NBA, NHL}, three games are kept, in their
                // original order.
                for(GameMVO game : getActivity().games){
                    if(getActivity().followedSports.contains(game.getSport())){
                        gamesFromFollowedSports.add(game);
                    }
                }
                getActivity().gamesComponent.updateGames(gamesFromFollowedSports, getActivity().favoriteTeams);           
            }finally{
                // The superclass step runs in finally, so it happens on the cancelled early return
                // and also when filtering or updating throws.
                super.onPostExecute(unused);
            }
        }
    }

}

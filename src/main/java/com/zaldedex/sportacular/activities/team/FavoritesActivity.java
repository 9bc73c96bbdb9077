/*
 * Shows games for the user's favorite teams in four tabs (Past, Yesterday, Today, Future) and
 * opens on Today. Every resume, tab change and refresh starts a RefreshTask. The task records the
 * selected tab index, then loads the favorites and that day's games off the UI thread. When it
 * finishes, it either swaps in an empty-favorites page or shows the tabs and pushes the games into
 * the selected tab's ScoresComponent. The tab at index i is looked up as
 * FavoritesDao.FavoriteDay.values()[i], so the tab order must match that enum's order.
 */
package com.zaldedex.sportacular.activities.team;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.yahoo.citizen.android.core.IViewController;
import com.yahoo.citizen.android.core.data.webdao.FavoritesDao;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Team;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FavoritesActivity extends SportacularActivity implements TabsComponentOld.OnTabChangeListener{
	
	/**
	 * Static so the static RefreshTask can log without holding an activity reference.
	 */
	protected static IBaseLogger logger = BaseLogger.getInstance(FavoritesActivity.class);

    //Injected
    @Inject private Sportacular app;
    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private FavoritesDao favoritesDao;


    /**
     * Null until constructTabs runs; RefreshTask treats null as not ready and cancels itself.
     */
    private TabsComponentOld tabs;
    /**
     * Container whose single child is swapped between the tabs view and the empty-favorites page.
     */
    private ViewGroup mainBody;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        mainBody = (ViewGroup)rootView.findViewById(R.id.mainBody);
        // Builds the tabs but does not attach them; showTabs adds their view to mainBody only once
        // a refresh returns games.
        constructTabs();
        return rootView;
    }

    @Override
    public short getRootMenuId() {
        return 5000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 19 shows the hint; every other result just goes to super.
        if (requestCode == 19) {
            Toast.makeText(this, "To change your Favorites go to Settings", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        onRefresh(null);
        lch().scheduleRefreshLoop();
    }
    
    private void showEmptyPage(){
        // Clearing first keeps mainBody to one child; a fresh EmptyFavoritesModuleComponent is
        // created on each call.
        mainBody.removeAllViews();
        mainBody.addView(new EmptyFavoritesModuleComponent(FavoritesActivity.this).getInnerLayout());    
    }
    
    /**
     * Show the Tabs
     */
    private void showTabs(){
        mainBody.removeAllViews();
        mainBody.addView(tabs.getView());        
    }

    private void constructTabs() {
        try{
            // Tabs are built once; later calls reuse them but still reselect Today, render and set
            // the listener.
            if(tabs == null) {
                tabs = new TabsComponentOld(this);
            	// Tab indexes are Past 0, Yesterday 1, Today 2 and Future 3. Only Today uses the
            	// separated-adapter component.
            	ScoresComponent pCom = new FavoritesComponent(this);
            	tabs.addTab("Past", pCom);
            	pCom = new FavoritesComponent(this);
            	tabs.addTab("Yesterday", pCom);
                pCom = new FavoriteTodayGamesListComponent(this);
                tabs.addTab("Today", pCom);
                pCom = new FavoritesComponent(this);
                tabs.addTab("Future", pCom);
            }
            
            // Index 2 is the Today tab.
            tabs.setSelected(2);
            tabs.render();
            tabs.setOnTabChangeListener(this);
            
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }
    
    @Override
    public void onTabChanged(IViewController item) {
        // Each tab switch reloads games for the newly selected day rather than reusing earlier
        // results.
        onRefresh(null);
    }
    
    @Override
    public void onRefresh(Message msg) {
        super.onRefresh(msg);
        taskExecute(new RefreshTask(this));
    }
    

    /**
     * Result convention: null means the user has no favorites, and a list means games to show for
     * the captured tab.
     */
    public static class RefreshTask extends TitleProgressTask<FavoritesActivity, Void, Void, List<GameMVO>> {

        private final int tabIndex;

        public RefreshTask(FavoritesActivity favoritesActivity) {
            super(favoritesActivity);
            // Captured at creation on the UI thread. It is -1 when there are no tabs yet; in that
            // case doInBackground cancels before using the index.
            tabIndex = favoritesActivity.tabs != null ? favoritesActivity.tabs.getSelectedIndex() : -1;
        }

        @Override
        protected List<GameMVO> doInBackground(Void... params) {
            List<GameMVO> games = null;
            FavoritesActivity activity = getActivity();
            if(activity != null && activity.tabs != null) {
                try{
                    Set<Team> favTeams = activity.favoritesDao.getFavorites();
                    // With no favorites, games stays null, which onPostExecute turns into the
                    // empty page.
                    if(!favTeams.isEmpty()) {
                            // For example, tabIndex 2 (Today) selects FavoriteDay.values()[2].
                            FavoritesDao.FavoriteDay favDay = FavoritesDao.FavoriteDay.values()[tabIndex];
                            games = activity.favoritesDao.getFavoriteGames(favDay);
                    }
                } catch(Exception ex) {
                    logger.error(ex);
                    // Cancelling makes onPostExecute return early, so this empty list is never
                    // displayed.
                    cancel(false);
                    games = Collections.emptyList();
                }
            } else {
                cancel(false);
            }
            return games;
        }
        @Override
        protected void onPostExecute(List<GameMVO> result) {
            try{
                // A cancelled task shows nothing, but the finally block still runs
                // super.onPostExecute.
                if(isCancelled()) { return; }
                FavoritesActivity activity = getActivity();
                if(activity != null && activity.tabs != null) {
                    if(result == null) {
                    activity.showEmptyPage();
                    } else if(activity.tabs.getSelectedIndex() == tabIndex) {
                        activity.showTabs();
                        ((ScoresComponent)activity.tabs.getSelectedTab()).updateGames(result, null);
                    }
                }
            } finally {
                // In finally so the base cleanup runs on every path, including the early return.
                super.onPostExecute(result);
            }
        }
    }
    
    /**
     * Intent that opens this activity under Sport.FAV; the protected constructor wraps an existing
     * Intent.
     */
    public static class FavoritesActivityIntent extends SportacularIntent{
        protected FavoritesActivityIntent(Intent intent) {
            super(intent);
        }
        
        public FavoritesActivityIntent() {
            super(FavoritesActivity.class, Sport.FAV);
        }
    }
}

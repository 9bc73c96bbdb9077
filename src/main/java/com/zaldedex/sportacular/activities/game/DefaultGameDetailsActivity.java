/*
 * Shows details for one game, choosing a pre-game, in-game or post-game display from the game's
 * status each time the tab starts. Each display module is built by the sport's component builder
 * the first time it is needed and is then reused. runDetailsAfterLookup fills the shared
 * gameDetails field from the cache or from a background request before the chosen module draws it.
 * Failures are logged and reported through lch().sendErrorResults().
 */
package com.zaldedex.sportacular.activities.game;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.GameStatus;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.GameDetailsComponentBuilder;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.data.GameDetails;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.persistent.CachedWebRequest;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class DefaultGameDetailsActivity extends BaseGameDetailsSubTabActivity {
    private Game game;                       
    private GameDetailsComponentBuilder gameDetailsComponentBuilder;
    private GameDetails gameDetails;
    /**
     * Each controller is built the first time its status is shown and then kept, so later
     * refreshes draw into the same module.
     */
    private GameDetailsRootModule preGameController;
    private GameDetailsRootModule inGameController;
    private GameDetailsRootModule postGameController;

    /**
     * Callback that runs once gameDetails holds data, either at once from a fresh cache entry or
     * after the background request finishes.
     */
    private interface OnLookupSuccess {
        public void doWork();
    }
    
    @Override
    public ViewGroup buildContentView(){
        LinearLayout scrollView = (LinearLayout)getLayoutInflater().inflate(R.layout.default_scrollview_activity, null);
        return scrollView;
    }

    public void onStartup(Message msg) {
        try{
            startAutoRefresh();
            gameDetailsComponentBuilder = SportUtl.config(state().getSport()).getGameDetailsComponentBuilder();
            game = getStartIntent().getGame();
            // The status picks the module: INGAME and POSTGAME must match exactly, and any other
            // status, including null, falls through to the pre-game view.
            if(GameStatus.INGAME.equals(game.getStatus())){
                renderInGame();
            } else if(GameStatus.POSTGAME.equals(game.getStatus())){
                renderPostGame();
            } else {
                renderPreGame();
            }
        }catch(Exception e){
            log().error(e);
            lch().sendErrorResults();
        }       
    }
    
    protected void renderPreGame(){
        if(preGameController == null){
            preGameController = gameDetailsComponentBuilder.buildPreGameDetailsController(this, game, getContentLayout());
        }
        runDetailsAfterLookup(new OnLookupSuccess(){
            public void doWork() {
                preGameController.displayDetails(gameDetails);
            }
        });
    }
    
    protected void renderInGame(){
        if(inGameController == null){
            inGameController = gameDetailsComponentBuilder.buildInGameDetailsController(this, game, getContentLayout());
        }
        runDetailsAfterLookup(new OnLookupSuccess(){
            public void doWork() {
                inGameController.displayDetails(gameDetails);
            }
        });
    }
    
    protected void renderPostGame(){
        if(postGameController == null){
            postGameController = gameDetailsComponentBuilder.buildPostGameDetailsController(this, game, getContentLayout());
        }
        runDetailsAfterLookup(new OnLookupSuccess(){
            public void doWork() {
                postGameController.displayDetails(gameDetails);
            }
        });
    }
    
    private void runDetailsAfterLookup(final OnLookupSuccess onLookupSuccess) {
        // A cached entry is decoded even when it is stale, so gameDetails still holds that older
        // data if the fresh request returns null.
        CachedWebRequest cachedGameDetails = WebDao.getCachedGameDetailsResponse(app(), game.getSportId(), game.getGameId());
        if(cachedGameDetails != null){
            gameDetails = WebDao.gameDetailsFromCachedWebRequest(cachedGameDetails);
        }
        
        // Cached details at most 15 seconds old are used without a new request.
        if(cachedGameDetails != null && cachedGameDetails.getAge(System.currentTimeMillis()) <= 15*1000){
            // For example, an entry 10000 ms old runs the callback at once, while one 16000 ms old
            // goes to the worker below.
            onLookupSuccess.doWork();
        } else {
            getTitleBar().showLoadingSymbol();
            // Cache entry missing or stale: the details are fetched on a worker, and the loading
            // symbol shown above is hidden again in finished.
            Worker.execInProgress(this, new Worker.WorkerDelegate(){
                public void run() throws Exception {
                    GameDetails freshGameDetails = WebDao.sendGameDetailsRequestInline(app(), game.getSportId(), game.getGameId());
                    // A null result keeps any earlier details, so a failed refresh falls back to
                    // the stale cached copy.
                    if(freshGameDetails != null){
                        gameDetails = freshGameDetails;
                    }
                }
            }, new Worker.FinishedDelegate(){
                public void finished(boolean success) {
                    try {
                        getTitleBar().hideLoadingSymbol();
                        // This is an error only when neither the cache nor the request produced
                        // details; the thrown exception is handled by the catch below.
                        if(gameDetails == null){
                            throw new Exception("Unable to get gamedetails");
                        }
                       onLookupSuccess.doWork();
                    }catch(Exception e){
                        log().error(e);
                        lch().sendErrorResults();
                    }
                }
            });
            
        }       
    }
}

/*
 * Shows a game's starting five and keeps it refreshed. The first onStartup creates the module,
 * adds its view to mainBody and loads data with Worker.execInProgress; later startups reuse the
 * module and reload with Worker.exec. GetThatBoxScore stores the result in the shared boxScore
 * field, and FinishHim then renders it and starts auto-refresh, so the two delegates must run in
 * that order.
 */
package com.zaldedex.sportacular.activities.game.nba;

import android.os.Message;
import android.view.ViewGroup;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.BaseGameDetailsSubTabActivity;
import com.zaldedex.sportacular.component.nba.Starting5Module;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.nba.BasketballGameStatsLite;

public class BasketballStarting5Activity extends BaseGameDetailsSubTabActivity {

    private Starting5Module module;
    private BasketballGameStatsLite boxScore;
    
    @Override
    public ViewGroup buildContentView() {
        ViewGroup layout = (ViewGroup)getLayoutInflater().inflate(R.layout.default_scrollview_activity, null);
        return layout;
    }

    public void onStartup(Message msg) {
        super.onStartup(msg);

        final Game game = getStartIntent().getGame();

        // A null module marks the first startup; only then is the view added, so repeated startups
        // do not stack views.
        if (module == null) {
            module = new Starting5Module(this, game);
            ((ViewGroup)getContentLayout().findViewById(R.id.mainBody)).addView(module.getView());

            Worker.execInProgress(this, new GetThatBoxScore(game), new FinishHim());
        } else {
            Worker.exec(this, new GetThatBoxScore(game), new FinishHim());
            
        }


    }

    private final class FinishHim implements Worker.FinishedDelegate {
        @Override
        public void finished(boolean success) {
            // Renders whatever boxScore holds even when success is false, so it may be the
            // previous result or null.
            module.render(boxScore);
            startAutoRefresh();
        }            
    }

    private final class GetThatBoxScore implements Worker.WorkerDelegate {
        private final Game game;

        private GetThatBoxScore(Game game) {
            this.game = game;
        }

        @Override
        public void run() throws Exception {
            // The lite stats are fetched by game id rather than by the whole Game.
            boxScore = WebDao.sendGetBasketballGameStatsLite(app(), game.getGameId());
        }            
    }
    
}

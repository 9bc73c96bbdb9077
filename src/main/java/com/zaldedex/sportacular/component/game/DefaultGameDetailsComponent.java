/*
 * Shows details for one game inside a vertical scrolling container and chooses a pre-game, in-game
 * or post-game controller from the game's state. setGame stores the game and refreshes. onRefresh
 * gets the sport's component factory, builds the controller for the current state once, drops the
 * other two, and starts an UpdateTask. The task fetches game details by the game's CSN id in the
 * background and, when it gets a result, passes it to the controller that matches the game's state
 * at that moment. init creates the container that the controllers are built into, so it must run
 * before any refresh.
 */
package com.zaldedex.sportacular.component.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

public class DefaultGameDetailsComponent extends BaseGameDetailsComponent {

    /*--------*/
    /* Fields */
    /*--------*/
    @Inject
    private WebDao webDao;
    @Inject
    private LayoutInflater layoutInflater;
    @Inject
    private SportConfigFactory sportConfigFactory;
    /**
     * Holds the inner vertical LinearLayout, not the ScrollView, because the controllers are built
     * into it.
     */
    private ViewGroup layout;
    private Game game;
    private GameDetailsRootModule preGameController;
    private GameDetailsRootModule inGameController;
    private GameDetailsRootModule postGameController;
    /**
     * Replaced on every onRefresh from the current game's sport config, so a game of another sport
     * gets that sport's factory.
     */
    private CompFactory gameDetailsComponentBuilder;

    /*-------------*/
    /* Constructor */
    /*-------------*/
    public DefaultGameDetailsComponent(Context context) {
        super(context);
    }

    public DefaultGameDetailsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultGameDetailsComponent(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /*------------------*/
    /* Accessors/State  */
    /*------------------*/
    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
        // onRefresh needs a non-null game; with null, game.getSport() throws, and the error is
        // logged and sent through lch().sendErrorResults.
        onRefresh();
    }

    /** Creates the layout container */
    @Override
    protected void init() {
        super.init();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(LayoutUtlOld.newLFF());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A ScrollView holds a single direct child, so all content goes into the LinearLayout it
        // wraps.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(LayoutUtlOld.newLFF());
        scrollView.addView(linearLayout);
        this.layout = linearLayout;
        this.addView(scrollView);
    }

    public boolean isPreGame() {
        // These checks are null-safe and are used after the lookup, while onRefresh reads the game
        // without a null check.
        return game != null && game.isPreGame();
    }

    public boolean isInGame() {
        return game != null && game.isInGame();
    }

    public boolean isPostGame() {
        return game != null && game.isFinal();
    }

    /*-----------*/
    /* Rendering */
    /*-----------*/
    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            this.gameDetailsComponentBuilder = sportConfigFactory.getConfig(game.getSport()).getCompFactory();
            // The in-game state is checked first, then final, and any other state is rendered as
            // pre-game; for example, a game that is neither in-game nor final gets the pre-game
            // controller.
            if (this.game.isInGame()) {
                this.renderInGame();
            } else if (this.game.isFinal()) {
                this.renderPostGame();
            } else {
                this.renderPreGame();
            }
        } catch (Exception e) {
            log().error(e);
            this.lch().sendErrorResults(e);
        }
    }

    protected void renderPreGame() {
        // Only the current state's controller is kept, so moving from pre-game to in-game and back
        // builds a new pre-game controller.
        this.inGameController = null;
        this.postGameController = null;
        // Within one state the controller is reused, so repeated refreshes only start a new
        // lookup.
        if (this.preGameController == null) {
            this.preGameController = this.gameDetailsComponentBuilder.buildPreGameDetailsController(
                                this.getSportacularActivity(), this.game,
                                this.layout);
        }
        this.runDetailsAfterLookup();
    }

    protected void renderInGame() {
        this.preGameController = null;
        this.postGameController = null;
        if (this.inGameController == null) {
            this.inGameController = this.gameDetailsComponentBuilder.buildInGameDetailsController(
                                this.getSportacularActivity(), this.game,
                                this.layout);
        }
        this.runDetailsAfterLookup();
    }

    protected void renderPostGame() {
        this.preGameController = null;
        this.inGameController = null;
        if (this.postGameController == null) {
            this.postGameController = this.gameDetailsComponentBuilder.buildPostGameDetailsController(
                                this.getSportacularActivity(), this.game,
                                this.layout);
        }
        this.runDetailsAfterLookup();
    }

    /*---------------*/
    /* DataLookup    */
    /*---------------*/
    private void displayDetails(GameDetails gameDetails) {
        // The dispatch uses the game's state when the result arrives; a game for which none of the
        // three checks is true shows nothing.
        if (this.isPreGame()) {
            this.preGameController.displayDetails(gameDetails);
        } else if (this.isInGame()) {
            this.inGameController.displayDetails(gameDetails);
        } else if (this.isPostGame()) {
            this.postGameController.displayDetails(gameDetails);
        }
    }

    /**
     * A static nested class that keeps an explicit reference to the component, which also lets it
     * read the component's private webDao.
     */
    static public class UpdateTask extends
            SportacularActivity.TitleProgressTask<SportacularActivity, Void, Void, GameDetails> {

        private final DefaultGameDetailsComponent comp;

        /*-----------*/
        /* Lifecycle */
        /*-----------*/

        public UpdateTask(SportacularActivity context, DefaultGameDetailsComponent comp) {
            super(context);
            this.comp = comp;
        }

        @Override
        protected GameDetails doInBackground(Void... params) {
            GameDetails gameDetails = null;
            try {
                // The request uses the CSN id of whatever game the component holds when the task
                // runs, which may differ from the game at the time the task started.
                Game serviceGame = comp.getGame();
                String csnGameId = serviceGame.getCsnGameId();
                gameDetails = comp.webDao.sendGameDetailsRequestInline(csnGameId);
            } catch (Exception e) {
                // Any failure in the lookup is logged, cancels the task and returns null, so no
                // details are displayed.
                comp.log().error(e);
                cancel(false);
            }
            return gameDetails;
        }

        @Override
        protected void onPostExecute(GameDetails result) {
            try {
                // A null result, from a failed lookup, is skipped; the base onPostExecute runs in
                // finally so it runs even when displayDetails throws.
                if (result != null) {
                    comp.displayDetails(result);
                }
            } finally {
                super.onPostExecute(result);
            }
        }
    }

    private void runDetailsAfterLookup() {
        // Each render starts a new task, and earlier tasks are not cancelled, so several results
        // can arrive and each is displayed in turn.
        UpdateTask task = new UpdateTask(this.getSportacularActivity(), this);
        SportacularActivity.taskExecute(task);
    }
}

/*
 * Lists every game for the current state in a sectioned list, using the user's favourite teams, or
 * shows a message when there are none. performUpdate fetches the games and favourites, and render
 * builds a new adapter from them each time. A tap on a game row logs the event and starts that
 * game's tab intent with a copy of the state. A long press opens a dialog for the game, and rows
 * that are not Game objects are ignored by both handlers.
 */
package com.zaldedex.sportacular.activities.scores;

import android.view.HapticFeedbackConstants;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.adapter.SeparatedGamesListAdapter;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.util.List;
import java.util.Set;

public class GamesListActivity extends ScoresListActivity {
    private SeparatedGamesListAdapter allGamesAdapter;
    private List<Game> allGames;
    private Set<Team> favoriteTeams;

    @Override
    protected void performUpdate() throws Exception {
        allGames = WebDao.sendScoresRequestInline(state());
        favoriteTeams = app().favoritesDao().getFavorites();
    }

    @Override
    protected void render() {
        // With no games the text view is shown and the adapter from any earlier render is kept.
        if (allGames.isEmpty()) {
            showTextView(R.string.noGamesScheduledText);

        } else {
            allGamesAdapter = new SeparatedGamesListAdapter(this, true);
            allGamesAdapter.populateAdapter(allGames, favoriteTeams);

            getMatchupsList().setAdapter(allGamesAdapter);
            showListView();
        }
    }

    @Override
    protected void myOnItemClick(int pos) {
        try {
            // Positions are looked up in the adapter, whose rows can be non-Game objects; only
            // Game rows start an activity.
            Object item = allGamesAdapter.getItem(pos);

            if (item instanceof Game) {
                lch().clearAllMessages();

                Game game = (Game) item;
                getTracker().logEvent(this, "gameClick", "game", game == null ? "" : String.valueOf(game.getGameId()));
                // The sport comes from the game itself, so its config decides which tab intent
                // opens.
                Sport sport = SportUtl.sport(game);
                YCSGameIntent i = SportUtl.config(sport).getGameTabIntent(game);
                // The new activity receives a fresh SAState filled from this activity's state.
                SAState newState = new SAState();
                newState.copyFrom(state());
                app().startActivity(getActivity(), i, newState);
            }
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults();
        }
    }

    @Override
    protected void myOnLongPress(int pos) {
        // Feedback fires before the row type is checked, so non-Game rows also vibrate.
        getMatchupsList().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        Object item = allGamesAdapter.getItem(pos);
        if (!(item instanceof Game)) {
            return;
        }
        Game game = (Game) item;

        new ScoresComponentLongClickDialog().showDialog(this, game);
    }

    @Override
    protected int getLoadingText() {
        return R.string.loadingGamesText;
    }

}

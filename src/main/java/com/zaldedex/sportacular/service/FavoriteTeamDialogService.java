/*
 * Shows a favorite-team prompt on a game screen at most once per injected instance and once per
 * sport. The prompt appears only for a pre-game game whose sport has no favorites. An in-memory
 * flag limits it to the first non-null game seen, and a trueOnce pref key per sport limits it
 * across sessions.
 */
package com.zaldedex.sportacular.service;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.frag.FavoriteTeamDialogFragment;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.config.YConfigManager;

@ContextSingleton
public class FavoriteTeamDialogService {

    private final Lazy<YConfigManager> mConfManager = Lazy.attain(this, YConfigManager.class);
    private final Lazy<FavoriteTeamsService> mfaves = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SqlPrefs> mPrefs = Lazy.attain(this, SqlPrefs.class);
    /**
     * This flag is cleared by the first non-null game checked, whether or not the dialog is then
     * shown.
     */
    private boolean mFirstTimeWithAGame = true;

    public void init(GameYVO game) {
        try {
            if (shouldShowDialog(game)) {
                FavoriteTeamDialogFragment dialogFragment = new FavoriteTeamDialogFragment();
                dialogFragment.setGame(game);
                dialogFragment.show(mActivity.get().getSupportFragmentManager(), "TAG_FAVE_DIALOG");
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private boolean shouldShowDialog(GameYVO game) {

        // The order matters because of short-circuiting. For example, if the first non-null game
        // is already live, the in-memory flag is used up and nothing is shown, and later pre-game
        // games in this instance are refused too. The sport's trueOnce pref is used up only for a
        // pre-game game, even if the favorites count is not zero.
        return (game != null) && trueOnceFirstTimeWithGame() && game.isPreGame()
                && mPrefs.get().trueOnce(getLeagueTrueOnceKey(game))
                && mfaves.get().getNumFavoritesForSport(game.getSport()) == 0;
    }


    /**
     * Returns true exactly once and false on every later call.
     */
    private boolean trueOnceFirstTimeWithGame() {

        boolean firstTimeWithGame = false;
        if (mFirstTimeWithAGame) {
            mFirstTimeWithAGame = false;
            firstTimeWithGame = true;
        }
        return firstTimeWithGame;
    }


    /**
     * For a sport symbol S the key is TO_game_details_fave_prompt_S, so each sport has its own
     * one-time pref.
     */
    private String getLeagueTrueOnceKey(GameYVO game) {

        return String.format("TO_game_details_fave_prompt_%s", game.getSport().getSportacularSymbolModern());
    }
}

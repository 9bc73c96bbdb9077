package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;

/**
 * The root chooser for game details which might be pre-game, in-game or post-game.
 * It asks the sport's SportConfig for its component factory, which builds the
 * screen matching the game's state.
 */
public class DefaultGameDetailsScreen extends BaseDataLinearLayout {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Context context;

    public DefaultGameDetailsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns null if anything fails, such as a missing config, a builder error or a null screen,
     * so callers must check for it.
     */
    public BaseScreenLinearLayout setDataContextAndGetScreen(GameYVO game) {
        BaseScreenLinearLayout gameDetailsScreenToInflate = null;
        try {
            // Figure out which inner screen to inflate/show based on configs/data
            SportConfig config = sportFactory.get().getConfig(game.getSport());
            CompFactory gameDetailsComponentBuilder = config.getCompFactory();
            // In-game is tested before final, so a game reporting both gets the in-game screen.
            // Anything that is neither falls through to pre-game.
            if (game.isInGame()) {
                gameDetailsScreenToInflate = gameDetailsComponentBuilder.buildInGameDetailsScreen(context, game);
            } else if (game.isFinal()) {
                gameDetailsScreenToInflate = gameDetailsComponentBuilder.buildPostGameDetailsScreen(context, game);
            } else { // else pre-game
                gameDetailsScreenToInflate = gameDetailsComponentBuilder.buildPreGameDetailsScreen(context, game);
            }
            // Only the game id is passed on. The built screen obtains its own data key from it and
            // fetches on its own.
            gameDetailsScreenToInflate.setDataContext(game.getGameId());
        } catch (Exception e) {
            SLog.e(e);
        }
        return gameDetailsScreenToInflate;
    }
}

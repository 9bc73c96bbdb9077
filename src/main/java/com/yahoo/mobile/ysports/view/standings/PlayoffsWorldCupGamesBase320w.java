/*
 * Holds a column of bracket match views stacked vertically, one for each slot id. A subclass
 * supplies the layout to inflate. init must run before resize or setGameData, since both only walk
 * the views that init created. Views are kept in a LinkedHashMap, so iteration follows the order
 * of the slot list; resize relies on that order to stack them, and setGameData binds each view by
 * looking up its slot id.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketSlotMvo;
import com.yahoo.mobile.ysports.view.FrameLayoutSimple;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PlayoffsWorldCupGamesBase320w extends FrameLayoutSimple {

    private final Map<String, PlayoffsWorldCupGame320w> mGames;
    private final int mBaseHeight;
    private final int mSideMargin;

    PlayoffsWorldCupGamesBase320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the view
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        mBaseHeight = getResources().getDimensionPixelSize(R.dimen.playoffGameBaseHeight);
        mSideMargin = getResources().getDimensionPixelSize(R.dimen.playoffGameSideMargin);

        mGames = new LinkedHashMap<>();
    }

    /**
     * Called from the base constructor before subclass fields are set, so implementations must
     * return a constant.
     */
    protected abstract int getLayoutResId();

    /**
     * Initializes the number of games.
     *
     * @param gameSlotIds to build these games with, an ordered list of slotIds.
     */
    void init(List<String> gameSlotIds) {
        // Each view starts at base height and is pushed down by its index, e.g. with a base height
        // of 80 the third slot (i = 2) gets a top margin of 160. A repeated slot id replaces the
        // map entry, so only the last view for it is later resized and bound.
        for (int i = 0; i < gameSlotIds.size(); i++) {
            final String gameSlotId = gameSlotIds.get(i);
            final PlayoffsWorldCupGame320w game = new PlayoffsWorldCupGame320w(getContext(), null);
            game.setSlotId(gameSlotId);
            game.setOrientation(VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBaseHeight);
            lp.setMargins(mSideMargin, mBaseHeight * i, mSideMargin, 0);
            addView(game, lp);
            mGames.put(gameSlotId, game);
        }
    }

    void resize(float scrollRatio, float multiplier, float newGameHeight, int containerHeight) {
        final int numGames = getNumGames();

        // Figure out how much to center the content
        final float realCenterAdjustmentTop = numGames * newGameHeight;
        // Centers the column when it is shorter than the container, e.g. 4 games of height 100 in
        // 600 px give (600 - 400) / 2 = 100; a taller column gets 0.
        final float centerAdjustmentTop =
                Math.max(0f, (containerHeight - realCenterAdjustmentTop) / 2f);

        // Set the bounds of the games
        final int vertMargin = getResources().getDimensionPixelSize(R.dimen.spacing_1x);

        int i = 0;
        for (PlayoffsWorldCupGame320w game : mGames.values()) {
            final ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) game.getLayoutParams();
            // Each view loses vertMargin from its height and gains it in its top margin, leaving a
            // gap between rows; in the example above, the second game (i = 1) starts at 100 + 100
            // + vertMargin.
            lp.height = (int) newGameHeight - vertMargin;
            final int topMargin = (int) (i * newGameHeight + centerAdjustmentTop + vertMargin);

            // Left and right margins are static
            lp.setMargins(mSideMargin, topMargin, mSideMargin, 0);

            game.setLayoutParams(lp);
            i++;
        }
    }

    int getNumGames() {
        return mGames.size();
    }

    void setGameData(Map<String, PlayoffBracketSlotMvo> playoffsGamesBracket) {
        for (PlayoffsWorldCupGame320w game : mGames.values()) {
            // A slot missing from the map passes null, which the child catches and turns into
            // cleared fields.
            final PlayoffBracketSlotMvo boundGame = playoffsGamesBracket.get(game.getSlotId());
            game.setGameData(boundGame);
        }
    }
}

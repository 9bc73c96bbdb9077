package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.tourney.R;

import java.util.List;

/**
 * Container for the final game slot on the bracket.
 */
public class TourneyBracketGamesFinalView extends LinearLayout implements IBracketGamesView {

    private TourneyWinnerView winnerView;
    private TourneyBracketGameFinalView game;
    private TourneyBracketFinalTiebreakerView mTieBreakerBottom;

    TourneyBracketGamesFinalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_games_final, this, true);

        winnerView = (TourneyWinnerView) findViewById(R.id.tourney_winner);
        game = (TourneyBracketGameFinalView) findViewById(R.id.final_game);
        mTieBreakerBottom = (TourneyBracketFinalTiebreakerView) findViewById(R.id.final_game_tiebreaker_bottom);

        // Stacks the winner view, the final game and the tiebreaker vertically.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Initializes the final game view for this slot.
     * @param slotIds Ordered list of slot id strings used to identify the slot. Must contain only the final game
     *            slot id
     * @param controller The TourneyBracketController
     */
    @Override
    public void init(final List<String> slotIds, TourneyBracketController controller) {
        // Any slot list other than exactly ["0_1"] fails these preconditions, and init throws.
        Preconditions.checkArgument(slotIds.size() == 1);
        Preconditions.checkArgument(StrUtl.equals(slotIds.get(0), "0_1"));
        game.init("0_1", controller);
        winnerView.init(controller);
        // The tiebreaker is bound to the final game, so the game must be initialized first.
        mTieBreakerBottom.init(game, controller);
        controller.registerPhase3Tiebreaker(mTieBreakerBottom);
    }

    /**
     * The final slot is neither scaled nor hidden on scroll, so resize and showAll do nothing.
     */
    @Override
    public void resize(float scrollRatio, float multiplier, float newGameHeight, int containerHeight, int scrollY,
            int scrollDiff) {
    }

    @Override
    public void showAll() {
    }
}

package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.mobile.ysports.tourney.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Column of regular game views for one bracket slot, positioned by top margins inside a frame.
 */
public class TourneyBracketGamesRegularView extends FrameLayoutSimple implements IBracketGamesView {

    private final int mGameMargin;
    /**
     * Insertion order keeps iteration in slot id order, so in resize the nth value is the nth
     * game.
     */
    private final Map<String, TourneyBracketGameBaseView> mGames;

    private int mBaseHeight;

    public TourneyBracketGamesRegularView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_empty_viewgroup, this, true);

        mGameMargin = getResources().getDimensionPixelSize(R.dimen.playoffGameMargin);

        // LinkedHashMap preserves insertion order.
        mGames = new LinkedHashMap<String, TourneyBracketGameBaseView>();

    }

    /**
     * Creates inner game views for this slot.
     * @param slotIds Ordered list of slot id strings used to identify the slot. A slot has 1 or more
     *            games. The order is relevant because the views must be created in the same order as slot ids
     * @param controller The TourneyBracketController
     */
    @Override
    public void init(final List<String> slotIds, TourneyBracketController controller) {
        mBaseHeight = controller.getGameBaseHeight(getContext());

        for (int i = 0; i < slotIds.size(); i++) {
            String slotId = slotIds.get(i);

            TourneyBracketGameBaseView game = new TourneyBracketGameRegularView(getContext(), null);
            game.init(slotId, controller, true);
            // Game i gets top margin mBaseHeight * i + mGameMargin and height mBaseHeight -
            // mGameMargin. With base 100 and margin 8, game 2 starts at 208 and is 92 high.
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mBaseHeight - mGameMargin);
            lp.setMargins(mGameMargin, (mBaseHeight * i) + mGameMargin, mGameMargin, 0);
            addView(game, lp);
            mGames.put(slotId, game);
        }
        setMinimumHeight(mBaseHeight * slotIds.size());
    }

    /**
     * Lays out the games at the given height, centered in the scroll view, and hides games outside the visible area.
     * 
     * @param scrollRatio scale factor of the bracket (unused here)
     * @param multiplier scale multiplier (unused here)
     * @param newGameHeight the current height of a single game
     * @param scrollViewHeight height of the scroll view in pixels
     * @param scrollY current vertical scroll position in pixels
     * @param scrollDiff offset added to each game's top margin
     */
    @Override
    public void resize(float scrollRatio, float multiplier, float newGameHeight, int scrollViewHeight,
            int scrollY, int scrollDiff) {

        int scrollViewBottom = scrollViewHeight + scrollY;
        int gameNum = 0;

        float totalGameHeight = newGameHeight * this.getNumGames();
        // Centers the games when they are shorter than the scroll view. A height of 1000 with 4
        // games of 150 gives a total of 600 and an offset of 200. Taller content gets no offset.
        float topMarginToCenterContent = Math.max(0, (scrollViewHeight - totalGameHeight) / 2);

        for (TourneyBracketGameBaseView gameView : mGames.values()) {
            TourneyBracketGameRegularView gameViewRegular = (TourneyBracketGameRegularView) gameView;
            float totalMarginSize = (gameNum * newGameHeight) + topMarginToCenterContent;
            int topMargin = (int) totalMarginSize;
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) gameViewRegular.getLayoutParams();
            // The margin is applied at top and bottom, so the drawn game is newGameHeight minus 2
            // * mGameMargin.
            lp.height = (int) newGameHeight - (2 * mGameMargin);
            lp.setMargins(mGameMargin, mGameMargin + topMargin + scrollDiff, mGameMargin, mGameMargin);
            gameViewRegular.setLayoutParams(lp);
            // Visibility is tested with the top margin alone, without scrollDiff or mGameMargin.
            // INVISIBLE keeps each game's layout space, so the other games do not shift.
            boolean hiddenAbove = topMargin + newGameHeight < scrollY;
            boolean hiddenBelow = topMargin > scrollViewBottom;
            gameViewRegular.setVisibility(hiddenAbove
                    || hiddenBelow ? INVISIBLE : VISIBLE);
            gameNum++;
        }
        // resize the game container
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // The container height excludes the centering offset. With no games it becomes 0.
        lp.height = (int) totalGameHeight;
        this.setLayoutParams(lp);
    }

    @Override
    public void showAll() {
        for (TourneyBracketGameBaseView gameView : mGames.values()) {
            // The cast assumes init created only TourneyBracketGameRegularView instances.
            TourneyBracketGameRegularView gameViewRegular = (TourneyBracketGameRegularView) gameView;
            gameViewRegular.setVisibility(VISIBLE);
        }
    }

    private int getNumGames() {
        return mGames.size();
    }
}

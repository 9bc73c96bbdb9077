package com.yahoo.mobile.ysports.view.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.common.ObservableScrollView;
import com.yahoo.citizen.android.ui.common.ScrollViewListener;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketSlotMvo;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;
import java.util.Map;

public class PlayoffsWorldCupColumn320w extends BaseLinearLayout {

    //--------------------------------------------------------------------------------------------
    // View Classes
    //--------------------------------------------------------------------------------------------

    private final ObservableScrollView mscrollView;
    private final TextView mTitleView;
    private final int mBaseHeight;
    private PlayoffsWorldCupGamesBase320w mGames;

    public PlayoffsWorldCupColumn320w(Context context, AttributeSet attr) {
        super(context, attr);

        // setup view
        LayoutInflater.from(getContext()).inflate(R.layout.merge_playoffs_world_cup_column_320w, this, true);

        // get sub-views
        mscrollView = (ObservableScrollView) findViewById(R.id.playoffs_world_cup_column_scrollview);
        mTitleView = (TextView) findViewById(R.id.playoffs_world_cup_column_title);

        // define layout
        setOrientation(VERTICAL);
        mBaseHeight = getResources().getDimensionPixelSize(R.dimen.playoffGameBaseHeight);
    }

    /**
     * This must run before resize, setGameData or the scroll methods, because they use mGames,
     * which is null until set here. pageIndex must be 0 to 3 for the title lookup.
     */
    void addKids(int pageIndex, List<String> slotIds) {

        // set textview with title of round
        mTitleView.setText(getTitleResourceByPageIndex(pageIndex));

        // create games
        if (pageIndex == 3) {
            // Page 3 is the last round and gets the final-round layout. Every other page uses the
            // regular games layout.
            mGames = new PlayoffsWorldCupGamesFinal320w(getContext(), null);
        } else {
            mGames = new PlayoffsWorldCupGames320w(getContext(), null);
        }
        mGames.init(slotIds);

        // add games to scroll view
        mscrollView.addView(mGames);
    }

    /**
     * Resize the games for the given scroll position and height multiplier, using the current
     * height of the ScrollView.
     */
    void resize(float y, float mMatchupHeightMultiplierForAttrition) {
        float newGameHeight = getAnimationMatchupHeight(y, mMatchupHeightMultiplierForAttrition);
        int scrollViewHeight = mscrollView.getHeight();
        mGames.resize(y, mMatchupHeightMultiplierForAttrition, newGameHeight, scrollViewHeight);
    }

    /** Calculate the game height, based on scroll position and height multipler */
    float getAnimationMatchupHeight(float y, float mMatchupHeightMultiplierForAttrition) {
        float matchupHeight = mBaseHeight * mMatchupHeightMultiplierForAttrition;
        // The height is base × multiplier × (2 − y). With base 100 and multiplier 0.5, y = 0 gives
        // 100 and y = 1 gives 50, so the height halves from top to bottom of the scroll.
        return matchupHeight + ((1 - y) * matchupHeight);
    }

    /** Set a custom ScrollViewListener to sync the scroll status. */
    void setScrollViewListener(ScrollViewListener listener) {
        mscrollView.setScrollViewListener(listener);
    }

    /** Scrolls to y-pos, maintaining x-pos. */
    void scrollTo(int desiredY) {
        mscrollView.scrollTo(mscrollView.getScrollX(), desiredY);
    }

    /** identity check with this column's scrollview. */
    boolean hasThisScrollView(ObservableScrollView sv) {
        return (sv == mscrollView);
    }

    /**
     * Returns 0.5 if the scroll view is not scrollable, otherwise a value from 0 (at the top) to
     * 1 (at the bottom). Designed to sync with the other columns, which may potentially have
     * different dimensional properties such as measured height.
     */
    float getVertScrollPercent() {
        // If the total games height does not exceed the actual ScrollView height,
        // then it is not actually scrollable, and the middle value is returned.
        int scrollViewHeight = mscrollView.getHeight();
        // The sizing is fixed at y = 0 and multiplier 0.5, so each game counts as exactly the base
        // height. Columns then compare on the same scale whatever their current animation state.
        float newGameHeight = getAnimationMatchupHeight(0f, 0.5f);
        float totalGamesHeight = newGameHeight * +mGames.getChildCount();
        // Returning the midpoint here also avoids dividing by a zero or negative scrollMaxY.
        if (scrollViewHeight >= totalGamesHeight) {
            return 0.5f;
        }

        // Return a value from 0 (if the scroll view is at the top)
        // and 1 (if at the bottom).
        float scrollMaxY = totalGamesHeight - scrollViewHeight;
        // For example, 6 games at 100 px in a 400 px view give scrollMaxY = 200. A scrollY of 100
        // then returns 0.5.
        return (float) mscrollView.getScrollY() / scrollMaxY;
    }

    /** Based on a scroll percentage, get the scrollY amount that equates to the percentage */
    int getVertScrollPctToScrollY(float y, float vertScrollPct) {

        // If targetScrollViewHeight does not exceed the actual ScrollView height,
        // then it is not actually scrollable, and thus should always scroll to 0.
        int scrollViewHeight = mscrollView.getHeight();
        // Unlike getVertScrollPercent, this uses the given y, so the target reflects the heights
        // games will have at that scroll position.
        float totalGamesHeight = getAnimationMatchupHeight(y, 0.5f) * mGames.getChildCount();
        float scrollMaxY = totalGamesHeight - scrollViewHeight;

        // Return the scrollable Y position based on vertScrollPct (0 -> 1),
        // and the max scrollable Y pos of this scrollview. Ensure no negative values
        // @see getVertScrollPercent
        int targetScrollPos = (int) (scrollMaxY * vertScrollPct);
        // When content is shorter than the view, scrollMaxY is negative. For example, 300 − 400 =
        // −100 at 0.5 gives −50, which is clamped to 0.
        int finalTargetPos = Math.max(0, targetScrollPos);
        return finalTargetPos;
    }

    public void setGameData(Map<String, PlayoffBracketSlotMvo> playoffsGamesBracket) {
        mGames.setGameData(playoffsGamesBracket);
    }

    private String getTitleResourceByPageIndex(int pageIndex) {
        // get the titles for various types of playoff rounds
        String[] roundNames = getResources().getStringArray(R.array.general_roundof);

        // set textView with appropriate title based on the page index
        int stringIndex = 4 - pageIndex - 1;
        // The index is 3 − pageIndex, so page 0 reads roundNames[3] and page 3 reads
        // roundNames[0]. A pageIndex outside 0..3 or an array shorter than 4 throws.
        return roundNames[stringIndex];
    }
}

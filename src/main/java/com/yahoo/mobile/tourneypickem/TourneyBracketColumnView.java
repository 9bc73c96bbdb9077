package com.yahoo.mobile.tourneypickem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.tourneypickem.util.ObservableScrollView;
import com.yahoo.mobile.tourneypickem.util.ScrollViewListener;
import com.yahoo.mobile.ysports.tourney.R;

import java.util.List;

/**
 * This container represents a single column in the tournament bracket.  A column is a single swipe-able
 * page (e.g., round of 64 or round of 32) and scrolls vertically to show all games in that page.
 *
 */
public class TourneyBracketColumnView extends LinearLayout {

    /**
     * The base height of the matchups.
     */
    private int mBaseHeight;

    //this title is shared amongst the different round views
    private final TextView mTitleView;

    //this scrollview holds th round "page" content and scrolls vertically
    private final ObservableScrollView mScrollView;

    //this is an abstract container for the games but doesn't actually have much to do with the games
    private ViewGroup mGamesVg;

    //this actually holds and controls the games in the page
    private IBracketGamesView mGames;

    /**
     * Whether scroll events for this column should currently be ignored.
     */
    private boolean mIgnoreOnScroll;

    public TourneyBracketColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_tourney_bracket_column, this, true);
        mScrollView = (ObservableScrollView) findViewById(R.id.bracket_column_scrollview);
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        mTitleView = (TextView) findViewById(R.id.bracket_column_title);
        // Tagging the scroll view with its column lets code that only holds the scroll view, such
        // as a scroll listener, get back to this column.
        mScrollView.setTag(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sets the list of game slotIds that this column is responsible for.
     * @param position the page position of this column in the parent pageview
     * @param gameSlotIds the slotIds of the games in this page
     * @param controller handles click events and provides overall bracket data
     */
    void addKids(int position, List<String> gameSlotIds, TourneyBracketController controller) {
        // addKids must run before resize, getVertScrollPercent, getVertScrollPctToScrollY,
        // getGamesHeight and showAllGames. Until then mBaseHeight is 0 and mGames and mGamesVg are
        // null.
        mBaseHeight = controller.getGameBaseHeight(getContext());

        //overall header
        mTitleView.setText(getTitleResourceByPageIndex(position));

        //create the correct "games view" based on the type of game in this column of the page
        //if it's the final game, add a right margin to the title
        if (position == 5) {
            mGames = new TourneyBracketGamesFinalView(getContext(), null);
            MarginLayoutParams lp = (MarginLayoutParams) mTitleView.getLayoutParams();
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.tripleSpacing);
            mTitleView.setLayoutParams(lp);
        } else {
            mGames = new TourneyBracketGamesRegularView(getContext(), null);
        }
        // Both games-view classes must also be ViewGroups, or this cast throws ClassCastException.
        mGamesVg = (ViewGroup) mGames;
        mGames.init(gameSlotIds, controller);

        //noinspection ResourceType
        mScrollView.addView(mGamesVg);
    }

    /**
     * Each column resize itself according to the data in the global scroll event listener.
     * @param offset the page swipe offset
     * @param scrollRatio the scroll ratio
     * @param scrollY the scroll y
     * @param scrollDiff the scroll difference
     */
    void resize(float offset, float scrollRatio, int scrollY, int scrollDiff) {
        float height = getAnimationMatchupHeight(offset, scrollRatio);
        // This passes the scroll view's on-screen height, not the height of the games content.
        int gamesViewHeight = getScrollViewHeight();
        mGames.resize(offset, scrollRatio, height, gamesViewHeight, scrollY, scrollDiff);
    }

    /**
     * Calculates the animated height based on the page swipe offset and scroll ratio
     * @param offset swipe offset
     * @param scrollRatio swipe scroll ratio
     * @return the animated height of a single matchup in this column
     */
    float getAnimationMatchupHeight(float offset, float scrollRatio) {
        // Example: base 100 and scrollRatio 0.5 give minHeight 50. Offset 0 then returns 100 and
        // offset 1 returns 50, so the result runs from 2 × minHeight down to minHeight as the
        // swipe completes.
        float minHeight = mBaseHeight * scrollRatio;
        return (1 - offset) * minHeight + minHeight;
    }

    void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollView.setScrollViewListener(scrollViewListener);
    }

    void scrollTo(int scrollY) {
        mScrollView.scrollTo(mScrollView.getScrollX(), scrollY);
    }

    void scrollToStopFling(int scrollY) {
        mScrollView.smoothScrollTo(mScrollView.getScrollX(), scrollY);
    }

    /**
     * Calculates the percentage along the y-axis of how far the bracket is scrolled
     * @return the vertical scroll percent
     */
    float getVertScrollPercent() {
        float percentVerticalScroll;
        int scrollViewHeight = mScrollView.getHeight();
        // Offset 0 with ratio 0.5 gives exactly mBaseHeight: 0.5b + 0.5b = b.
        float height = getAnimationMatchupHeight(0, 0.5f);
        float totalHeight = height * mGamesVg.getChildCount();
        // When all games fit, the column reports the middle (0.5). This also avoids dividing by a
        // zero or negative scroll distance.
        if (scrollViewHeight >= totalHeight) {
            percentVerticalScroll = 0.5f;
        } else {
            float totalScrollDistance = totalHeight - scrollViewHeight;
            percentVerticalScroll = mScrollView.getScrollY() / totalScrollDistance;
        }
        return percentVerticalScroll;
    }

    int getVertScrollPctToScrollY(float offset, float vertScrollPct) {
        int scrollViewHeight = mScrollView.getHeight();
        // With ratio 0.5 the matchup height is b × (1 − offset / 2). For base 100, offset 0 gives
        // 100 and offset 1 gives 50.
        float height = getAnimationMatchupHeight(offset, 0.5f);
        float totalHeight = height * mGamesVg.getChildCount();
        float totalScrollDistance = totalHeight - scrollViewHeight;
        // The cast truncates toward zero, so 0.7 of 99 pixels becomes 69.
        int targetScrollPosition = (int) (totalScrollDistance * vertScrollPct);
        return Math.max(0, targetScrollPosition); //in case we have scrollViewHeight > totalHeight
    }

    private String getTitleResourceByPageIndex(int viewPagerIndex) {
        final String[] roundOf = getResources().getStringArray(R.array.tourney_roundof);
        // Pages map to the array in reverse: page 0 reads roundOf[5] and page 5 reads roundOf[0].
        // The array needs at least six entries and the position must be 0–5.
        return roundOf[6 - viewPagerIndex - 1];
    }

    /**
     * Needed outside of this class
     * @return what it sounds like
     */
    public int getContentScrollY() {
        return mScrollView.getScrollY();
    }

    public int getGamesHeight() {
        // This is the layout-params height, not the measured height. It can be MATCH_PARENT (−1)
        // or WRAP_CONTENT (−2).
        return mGamesVg.getLayoutParams().height;
    }

    public int getScrollViewHeight() {
        return mScrollView.getHeight();
    }

    /**
     * Shows all games in the column.
     */
    public void showAllGames() {
        mGames.showAll();
    }

    public boolean isIgnoreOnScroll() {
        return mIgnoreOnScroll;
    }

    public void setIgnoreOnScroll(boolean ignoreOnScroll) {
        mIgnoreOnScroll = ignoreOnScroll;
    }
}

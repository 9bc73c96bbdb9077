package com.yahoo.mobile.tourneypickem;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;
import com.yahoo.citizen.vdata.LeftRight;
import com.yahoo.mobile.tourneypickem.util.ObservableScrollView;
import com.yahoo.mobile.tourneypickem.util.ScrollViewListener;
import com.yahoo.mobile.tourneypickem.util.TLog;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketConfigRefreshHandler;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketGamesRefreshHandler;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.tourney.R;

/**
 * Shows the bracket as six columns in a view pager, with a header, a game popup, a loading overlay and a region
 * panel.  All columns are scrolled vertically together.
 *
 * Usage:
 *
 * 1) initViewPagerInAMoment(doAfter) to set up the pager, then init(...) to create the controller.
 * 2) onResume() and onPause() from the matching activity callbacks.
 * 3) onSaveInstanceState(outState) from the activity's onSaveInstanceState().
 */
public class TourneyBracketView extends LinearLayout {

    private final ViewPager mPager;
    private final TourneyBracketHeaderView mHeader;
    private final View mLoading;
    private final TourneyBracketColumnView[] mColumns;
    private final TourneyBracketRegionPanelView mRegionPanel;
    private final TourneyBracketGamePopupView mGamePopup;
    private final ScrollViewListener mScrollViewListener;
    private TourneyBracketController mController;
    private TourneyBracketGamesRefreshHandler mGameRefreshHandler;
    private TourneyBracketConfigRefreshHandler mConfigRefreshHandler;
    private int mRegionDividerColumnIndex; // which column has the dividers on it (so we "move dividers" left/right)

    /**
     * Inflates the view for the bracket.  This class uses a view pager to allow the user to page from column to
     * column, as the bracket width spans multiple pages.
     */
    public TourneyBracketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.merge_tourney_bracket_320w, this, true);

        setOrientation(VERTICAL);
        mHeader = (TourneyBracketHeaderView) findViewById(R.id.bracket_header);
        mGamePopup = (TourneyBracketGamePopupView) findViewById(R.id.bracket_game_popup);
        mPager = (ViewPager) findViewById(R.id.bracket_pager);
        mLoading = findViewById(R.id.bracket_loading);
        mLoading.setOnClickListener(getNoOpOnClickListener());
        mRegionPanel = (TourneyBracketRegionPanelView) findViewById(R.id.bracket_region_panel);
        // There is one slot per page and round index. The adapter fills slots and destroyItem
        // clears them.
        mColumns = new TourneyBracketColumnView[6];
        mScrollViewListener = new BracketScrollViewListener();
        mRegionDividerColumnIndex = 0;
    }

    public void init(ITourneyBracketDelegate delegate, Bundle savedInstanceState) {
        init(delegate, null, null, null, false, savedInstanceState);
    }

    /**
     * Initializes the view and controller.  This can be the user's personal bracket or it can be another
     * user's bracket.
     */
    public void init(ITourneyBracketDelegate delegate, String bracketName, String bracketKey,
            String bracketImageUrl, boolean isOwner, Bundle savedInstanceState) {

        // The delegate is set before the controller and header are created.
        TourneyState.setDelegate(delegate);

        // Create the controller and pass it to the child views.
        mController = new TourneyBracketController(mHeader, bracketKey, bracketName, delegate, this, mRegionPanel,
                mGamePopup);
        mHeader.init(bracketName, isOwner, bracketImageUrl, delegate);

        // State is restored before the refresh handlers are created and loadData starts.
        mController.restoreFromInstanceState(savedInstanceState);

        // Now that the controller exists, we can create the refresh handlers.
        mGameRefreshHandler = new TourneyBracketGamesRefreshHandler((Activity) getContext(),
                mController, R.id.bracket_refresh_handler_message_type);
        mConfigRefreshHandler =
                new TourneyBracketConfigRefreshHandler((Activity) getContext(),
                        mController, R.id.config_refresh_handler_message_type);

        mController.loadData(mGameRefreshHandler, mConfigRefreshHandler);
    }

    public void onResume() {
        // Refreshing restarts only once games exist, the controller is initialized, and the
        // bracket is in phase 3.
        if (mController.hasGames() && mController.isInitialized() && mController.isPhase3()) {
            mController.refreshGames();
            mGameRefreshHandler.startRefreshIfNeeded();
            mConfigRefreshHandler.startRefresh();
        }
    }

    public void onPause() {
        stopRefresh();
    }

    public void stopRefresh() {
        // init must have run first, since both handlers are created there.
        mGameRefreshHandler.cancelRefresh();
        mConfigRefreshHandler.cancelRefresh();
    }

    public void onSaveInstanceState(Bundle bundle) {
        mController.onSaveInstanceState(bundle);
    }

    /**
     * After a short delay, sets up the view pager (if not done yet) and then runs doAfter.  All columns are kept
     * alive by the pager.
     */
    public void initViewPagerInAMoment(final Runnable doAfter) {
        // The adapter check makes later calls only run doAfter again, after the same 100 ms delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TLog.d("doInit initViewPager called");
                if (mPager.getAdapter() == null) {
                    mPager.setAdapter(new PlayoffsPagerAdapter());

                    // Add listener to dictate the transparency of the bracket region panel view.
                    mPager.setOnPageChangeListener(new PagerListener());
                    mPager.setCurrentItem(0); // set starting page index

                    // Keep all other columns alive.
                    mPager.setOffscreenPageLimit(5);
                }

                doAfter.run();
            }
        }, 100L);
    }

    /**
     * Listens to the pager to resize and scroll the columns and to place and fade the region panel.
     */
    private class PagerListener implements ViewPager.OnPageChangeListener {

        private int mClosestPageIndex;
        private float mVertScrollPct;
        private int mSelectedPosition = 0; // i.e. which page is currently active.
        private LeftRight mScrollDirection = null; // what direction are we going, to the LEFT or RIGHT?

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // While paging, the dividers follow the left page, which is the page being scrolled
            // away from or toward.
            mRegionDividerColumnIndex = position;

            // "Closest page index" = the page the pager is nearest to; it is used in
            // onPageScrollStateChanged(SCROLL_STATE_IDLE) to know which column to snap to.
            // Rule: (positionOffset > 50% ? position + 1 : position).
            mClosestPageIndex = (positionOffset > 0.5f ? 1 : 0) + position;

            // Resize games based on the vertical scroll of the current column.
            final TourneyBracketColumnView mainCol = mColumns[position];
            final int newScrollY = mainCol.getVertScrollPctToScrollY(positionOffset, mVertScrollPct);
            // This is positive when the target is above the current scroll. For example, 300 - 250
            // gives 50.
            final int scrollDiff = mainCol.getContentScrollY() - newScrollY;

            resizeGames(newScrollY, position, positionOffset, scrollDiff);

            // Bracket region panel: place it and fade it out while paging past the fourth column.
            updateRegionLabelPlacement(scrollDiff);
            // For example, position 3 with offset 0.25 gives alpha 0.75.
            mRegionPanel.setAlpha(getRegionPanelAlpha(position, positionOffset));

            avoidNoMansLand(position);
        }

        /**
         * Keeps the pager from resting on position 4 by moving on to the next page in the scroll direction.
         */
        private void avoidNoMansLand(int position) {
            // Position 4 is never left as the resting page. A rightward swipe goes on to 5 and a
            // leftward swipe goes back to 3. Before the first page change the direction is null
            // and nothing moves.
            if (position == 4) {
                if (mScrollDirection == LeftRight.RIGHT) {
                    mPager.setCurrentItem(5);
                } if (mScrollDirection == LeftRight.LEFT) {
                    mPager.setCurrentItem(3);
                }
            }
        }

        /**
         * The rules for snapping all columns based on the closest column the user is viewing or about to go to.
         */
        @Override
        public void onPageScrollStateChanged(int scrollState) {
            switch (scrollState) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                final TourneyBracketColumnView currCol = mColumns[mSelectedPosition];
                // The vertical percentage is captured once at drag start and reused for every
                // column until idle, so all columns map the same relative position.
                mVertScrollPct = currCol.getVertScrollPercent();
                // The UI stays busy through settling and is cleared only on idle.
                mController.setUiBusy();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            case ViewPager.SCROLL_STATE_IDLE:
            default:

                // Snap everyone to the closest column's Y position.
                final TourneyBracketColumnView mainCol = mColumns[mClosestPageIndex];
                // Offset 0 means the snapped column is fully in place.
                final int newScrollY = mainCol.getVertScrollPctToScrollY(0, mVertScrollPct);

                resizeGames(newScrollY, mClosestPageIndex, 0f, 0);

                // Change all columns to the same Y scroll position, ignoring their scroll events while we do so.
                for (TourneyBracketColumnView col : mColumns) {
                    // The ignore flag keeps BracketScrollViewListener from re-propagating these
                    // programmatic scrolls.
                    col.setIgnoreOnScroll(true);
                    col.scrollTo(newScrollY);
                    col.setIgnoreOnScroll(false);
                }

                // Make all games visible on the next tick.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showAllGames();
                    }
                });

                mController.setUiNotBusy();
                break;
            }
        }

        /**
         * Resizes the games of the column at position and the two columns to its right.
         */
        private void resizeGames(int newScrollY, int position, float positionOffset, int scrollDiff) {
            // The current column and the next two get multipliers of 0.5, 1 and 2.
            resizeGameHeights(position, positionOffset, 0.5f, newScrollY, scrollDiff);
            resizeGameHeights(position + 1, positionOffset, 1.0f, newScrollY, scrollDiff);
            resizeGameHeights(position + 2, positionOffset, 2.0f, newScrollY, scrollDiff);
        }

        /**
         * Resizes the games of the column at position, if that column exists.
         */
        private void resizeGameHeights(int position, float positionOffset, float multiplier, int newScrollY,
                int scrollDiff) {
            // position + 1 and position + 2 can pass the last index 5, and columns not yet created
            // are null.
            if (position < 6) {
                final TourneyBracketColumnView col = mColumns[position];
                if (col != null) {
                    col.resize(positionOffset, multiplier, newScrollY, scrollDiff);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // If the same position is reselected, the previous direction is kept.
            if (position < mSelectedPosition) { // 4 -> 3
                mScrollDirection = LeftRight.LEFT;
            } if (position > mSelectedPosition) { // 3 -> 4
                mScrollDirection = LeftRight.RIGHT;
            }

            TLog.d("onPageSelected: %s, scroll direction is %s", position, mScrollDirection);

            mSelectedPosition = position;
        }
    }

    /**
     * Alpha of the region panel: opaque up to position 3, fading out while paging from position 3 to 4, and
     * transparent beyond.
     */
    public float getRegionPanelAlpha(int position, float positionOffset) {
        // For example, position 2 gives 1, position 3 with offset 0.4 gives 0.6, and position 5
        // gives 0.
        return (position >= 3 ? (position > 3 ? 0 : 1f - positionOffset) : 1);
    }

    /**
     * Places the region panel's dividers and labels according to the column they are aligned with.
     */
    private void updateRegionLabelPlacement(int scrollDiff) {
        mRegionPanel.placeDividers(mColumns[mRegionDividerColumnIndex], scrollDiff);
    }

    private class PlayoffsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final TourneyBracketColumnView col = new TourneyBracketColumnView(getContext(), null);
            // The page position is used directly as the round index.
            col.addKids(position, TourneyBracketUtil.getSlotIdsByRoundIndex(position), mController);
            col.setScrollViewListener(mScrollViewListener);
            mColumns[position] = col;
            container.addView(col);

            ViewGroup.LayoutParams lp = col.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            col.setLayoutParams(lp);

            return col;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mColumns[position] = null;
        }

        /**
         * Each page gets half the width, except for the last one, which gets the full width.
         */
        @Override
        public float getPageWidth(int pageIndex) {
            // Two half-width columns share the screen, and the last column fills it alone.
            return pageIndex == 5 ? 1 : 0.5f;
        }
    }

    /**
     * Hides the loading overlay.
     */
    public void hideLoading() {
        TourneyBracketUtil.animateToGone(mLoading);
    }

    /**
     * Shows the loading overlay, which eats all touch events.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showLoading() {
        mLoading.setVisibility(VISIBLE);
        mLoading.setAlpha(1.0f);
    }

    /**
     * Hides the game popup if it is showing; otherwise asks to discard unsaved picks, or finishes the activity.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBackPressed() {
        final Activity activity = (Activity) getContext();
        try {
            // The popup is hidden only when fully opaque. While it is fading, back falls through
            // to the checks below.
            if (mGamePopup.getVisibility() == VISIBLE && mGamePopup.getAlpha() == 1.0f) {
                mGamePopup.hidePopup(true);
            } else if (!mController.isInitialized()) {
                activity.finish();
            } else if (!mController.isPhase3() && mController.hasUserBracket() && mController.hasSomethingToSave()) {
                new UnsavedPicksDialog().show(activity.getFragmentManager(), "unsavedBracket");
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            TLog.e(e, "onBackPressed failed");
            // Back always leaves the screen on any failure.
            activity.finish();
        }
    }

    public static class UnsavedPicksDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.bracket_picks_unsaved_warning)
                   .setNegativeButton(R.string.bracket_picks_unsaved_go_back, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.cancel();
                       }
                   }).setPositiveButton(R.string.bracket_picks_discard_changes, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.cancel();
                           // Discarding finishes the activity, and going back just
                           // closes the prompt.
                           activity.finish();
                       }
                   });
            return builder.create();
        }
    }

    /**
     * @return true if the loading overlay is showing, otherwise false.
     */
    public boolean isBusy() {
        // This is the only signal of busy here. The overlay counts as busy until its visibility
        // becomes something other than VISIBLE.
        return mLoading.getVisibility() == VISIBLE;
    }

    // Show all games immediately.  Used, e.g., after a page transition is complete.
    public void showAllGames() {
        for (TourneyBracketColumnView column : mColumns) {
            column.showAllGames();
        }
    }

    /**
     * Changes the currently selected page of the view pager.
     * @param page 1-based page number.
     */
    public void setCurrentPage(int page) {
        // For example, page 5 gives index 3, page 0 gives index 0 and page 6 gives index 5.
        mPager.setCurrentItem(mapCurrentPageToSkipNoMansLand(page) - 1);
    }

    /**
     * @return the current page selection (1-based).
     */
    public int getCurrentPage() {
        return (mPager.getCurrentItem() + 1);
    }

    /**
     * Clamps pages below 6 to the range [1..4], so the pager never lands on page 5.
     */
    public int mapCurrentPageToSkipNoMansLand(int page) {
        // Pages 6 and above are returned unchanged.
        if (page < 6) {
            page = Math.min(Math.max(page, 1), 4);
        }
        return page;
    }

    /**
     * Returns a no-op on-click listener for the loading overlay which prevents click from ending up on games behind it.
     */
    public OnClickListener getNoOpOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.d("intercepting onclick so user can't tap on games or swipe");
            }
        };
    }

    private class BracketScrollViewListener implements ScrollViewListener {

        /**
         * This is true only while this listener is scrolling the other columns.
         */
        boolean scrollBusy = false;

        /**
         * Scrolls all other columns along with the one the user scrolled.
         */
        @Override
        public void onScrollChanged(final ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

            if (!scrollBusy) {
                // This is done to prevent an infinite recursion issue, where we scroll A to some position, which
                // calls onScroll, which in turn scrolls B to some position, which again calls onScroll, which scrolls
                // C, which again calls onScroll, etc. - until the stack blows.
                final TourneyBracketColumnView scrollViewParentColumn = (TourneyBracketColumnView) scrollView.getTag();
                // Set during the idle snap, so those scrolls are not propagated again.
                if (!scrollViewParentColumn.isIgnoreOnScroll()) {
                    int scrollDest = y;
                    scrollBusy = true;
                    try {
                        int scrollViewHeight = scrollViewParentColumn.getScrollViewHeight();
                        int gamesHeight = scrollViewParentColumn.getGamesHeight();

                        if (gamesHeight > scrollViewHeight) {
                            // For example, games 1200 and view 800 allow at most 400. A y of 450
                            // is pulled back to 400.
                            if (y > gamesHeight - scrollViewHeight) {
                                // Overscrolled - bounce back to the end of the games.
                                scrollViewParentColumn.scrollToStopFling(gamesHeight - scrollViewHeight);

                                scrollDest = gamesHeight - scrollViewHeight;
                            }
                        } else {

                            // Short columns always stay at a scroll of zero.
                            scrollDest = 0;
                            // For example, games 600 in a view of 800 force a scroll of 0.
                            scrollViewParentColumn.scrollTo(scrollDest);
                        }

                        // The flag set above makes the scroll events of these columns return
                        // immediately.
                        for (TourneyBracketColumnView column : mColumns) {
                            if (column != scrollViewParentColumn) {
                                column.scrollTo(scrollDest);
                            }
                        }

                    } finally {
                        // The flag is reset even if a column throws, so later scrolls still
                        // propagate.
                        scrollBusy = false;
                    }

                    // Update the Y location of the region dividers and labels.
                    updateRegionLabelPlacement(0);
                }
            }
        }

        /**
         * Marks the UI busy while the user touches a column and not busy when the touch ends.
         */
        @Override
        public void onTouchEvent(ObservableScrollView observableScrollView, MotionEvent event) {
            final int actionMasked = event.getActionMasked();
            switch (actionMasked) {
            // Down and move mark the UI busy, and only up or cancel clear it.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mController.setUiBusy();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mController.setUiNotBusy();
                break;
            }
        }
    }
}

/*
 * Hosts a swipeable four-page bracket in which each page is a column of slots for one round index.
 * loadData fetches the bracket in a background task. On the first successful result it installs
 * the pager adapter, jumps to the active round and swaps the loading view for the pager, and every
 * result then pushes slot data to the columns that exist. The adapter creates columns on demand,
 * stores them in mColumns by page index and nulls them when they are destroyed. That array is the
 * state shared by the scroll listener and the page listener. Vertical scroll is kept in step
 * across live columns, and during a swipe the current column and up to two following ones are
 * resized while the current one is scrolled by the swipe offset.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.ui.common.ObservableScrollView;
import com.yahoo.citizen.android.ui.common.ScrollViewListener;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketMvo;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayoffsWorldCupView320w extends BaseRelativeLayout {

    /**
     * Sets the page count, the size of mColumns and the upper clamp for the active round, so pages
     * are indexed 0 to 3.
     */
    public static final int NUM_COLUMNS = 4;

    /**
     * These keys are also read by PlayoffsWorldCupGamesTopThree320w, and the finals key is the
     * only slot id on page 3.
     */
    public static final String SLOT_ID_FINALS_MATCH = "3_1";
    public static final String SLOT_ID_THIRD_PLACE_MATCH = "3_2";

    private final Lazy<Activity> mActivity = Lazy.attain(this, Activity.class);
    private final Lazy<WebDao> mWebDao = Lazy.attain(this, WebDao.class);

    /**
     * Stays null until the first successful load, which is why instantiateItem checks it before
     * filling a new column.
     */
    private PlayoffBracketMvo playoffsGamesBracket;
    /**
     * Set after the first setGameData; from then on, failed reloads are only logged.
     */
    private boolean mGamesAreShown = false;

    private final ViewPager mPager;
    private final View mLoading;
    private final PlayoffsWorldCupColumn320w[] mColumns;

    /**
     * A single instance is shared by every column so that a scroll in one column reaches all the
     * others.
     */
    private final ScrollViewListener mScrollViewListener;

    public PlayoffsWorldCupView320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_playoffs_world_cup_320w, this, true);

        mPager = (ViewPager) findViewById(R.id.playoffs_pager);
        mLoading = findViewById(R.id.playoffs_world_cup_loading);
        mColumns = new PlayoffsWorldCupColumn320w[NUM_COLUMNS];

        //
        // On a given scroll event, scroll the sibling columns
        // to match. Columns destroyed by the adapter are null
        // in the array, so guard against them.
        //
        mScrollViewListener = new ScrollViewListener() {
            boolean scrollBusy = false;

            @Override
            public void onScrollChanged(ObservableScrollView x, int l, int t, int oldl, int oldt) {
                // reentrantLock, don't want to loop from the scroll changes
                if (!scrollBusy) {
                    scrollBusy = true;
                    try {
                        // Use the member array here
                        for (PlayoffsWorldCupColumn320w col : mColumns) {
                            // The column that raised the event is skipped, and each other column
                            // is moved to the new top offset t.
                            if (col != null && !col.hasThisScrollView(x)) {
                                col.scrollTo(t);
                            }
                        }
                    } finally {
                        // Reset in finally so that an exception from scrollTo cannot leave syncing
                        // disabled for good.
                        scrollBusy = false;
                    }
                }
            }
        };
    }

    /**
     * Each call starts a new task, and repeated calls only refresh data because the adapter is
     * installed once.
     */
    public void loadData(final Sport sport) {

        new AsyncTaskSafe<PlayoffBracketMvo>() {
            @Override
            protected PlayoffBracketMvo doInBackground(Map<String, Object> keyvals) throws Exception {
                return mWebDao.get().getPlayoffsGamesBracket(sport);
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<PlayoffBracketMvo> payload) {
                try {
                    // Moves any exception from doInBackground into the catch below, so fetch
                    // failures and setup failures are handled together.
                    payload.rethrowIfHasException();
                    playoffsGamesBracket = payload.getData();

                    // Adapter not set yet, we set everything up
                    if (mPager.getAdapter() == null) {
                        // -1 for the index starting at zero


                        int activeRound =
                                Math.min(
                                        NUM_COLUMNS - 1,
                                        Math.max(
                                                0,
                                                playoffsGamesBracket.getActiveRound() - 1));
                        // activeRound above turns the 1-based round into a page index clamped to
                        // 0..3. Round 2 gives 1, round 0 gives max(0, -1) = 0, and round 7 gives
                        // min(3, 6) = 3.
                        mPager.setAdapter(new PlayoffsPagerAdapter());
                        mPager.setOnPageChangeListener(new PagerListener());
                        // Passing false jumps straight to the page without a smooth-scroll
                        // animation.
                        mPager.setCurrentItem(activeRound, false);
                        mPager.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);

                        // Request a relayout
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted so that it runs on a later pass of the UI message queue,
                                // after the adapter and visibility changes above.
                                mPager.requestLayout();
                            }
                        });
                    }

                    // Data
                    setGameData(playoffsGamesBracket);
                } catch (Exception ex) {
                    SLog.w(ex);
                    if (!mGamesAreShown) {
                        CoreExceptionHandler.handleError(mActivity.get(), ex);
                    }
                }
            }
        }.execute();
    }

    //
    // Errors are not shown to the user once games have been
    // loaded at any time in the lifecycle of this object.
    //
    private void setGameData(PlayoffBracketMvo playoffsGamesBracket) {
        for (int col = 0; col < NUM_COLUMNS; ++col) {
            // Only pages that have already been instantiated have children, so missing ones are
            // null and get their data in instantiateItem instead. Every column receives the same
            // full slot map, so child order here need not match page order.
            PlayoffsWorldCupColumn320w column = (PlayoffsWorldCupColumn320w) mPager.getChildAt(col);
            if (column != null) {
                column.setGameData(playoffsGamesBracket.getSlots());
            }
        }
        // Set even when no column exists yet, because any column created later is filled from
        // playoffsGamesBracket.
        mGamesAreShown = true;
    }

    /**
     * Returns 8 ids for page 0, 4 for page 1, 2 for page 2 and 1 for page 3, while any other index
     * yields an empty list. The list is read-only.
     */
    private List<String> getSlotIdsByRoundIndex(int roundIndex) {
        List<String> slotIds = Lists.newArrayList();
        switch (roundIndex) {
            case 0: {
                // Round of 16
                slotIds.add("1_4");
                slotIds.add("1_5");
                slotIds.add("1_6");
                slotIds.add("1_7");
                slotIds.add("2_4");
                slotIds.add("2_5");
                slotIds.add("2_6");
                slotIds.add("2_7");
                break;
            }
            case 1: {
                // Round 8
                slotIds.add("1_2");
                slotIds.add("1_3");
                slotIds.add("2_2");
                slotIds.add("2_3");
                break;
            }
            case 2: {
                // Round 4
                slotIds.add("1_1");
                slotIds.add("2_1");
                break;
            }
            case 3: {
                // Round Finals (last one)
                slotIds.add(SLOT_ID_FINALS_MATCH);
                break;
            }
        }
        return Collections.unmodifiableList(slotIds);
    }

    //
    // Adapter for swipe/dragging behavior of columns
    //
    private class PlayoffsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return NUM_COLUMNS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each column view is its own page key, as instantiateItem returns the column itself.
            return view == object;
        }

        //
        // Instantiate the column and populate it with data
        //
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new column is built every time a page is instantiated; destroyed columns are not
            // reused.
            PlayoffsWorldCupColumn320w col = new PlayoffsWorldCupColumn320w(getContext(), null);
            col.addKids(
                    position,
                    getSlotIdsByRoundIndex(position)
            );
            // Before the first load the column holds only its slot layout and is filled later by
            // setGameData.
            if (playoffsGamesBracket != null) {
                col.setGameData(playoffsGamesBracket.getSlots());
            }
            col.setScrollViewListener(mScrollViewListener);
            // Recording the column here is what makes it reachable by scroll syncing, resizing and
            // drag capture.
            mColumns[position] = col;
            container.addView(col);

            // We must update the layout of this item *after* adding it to the container.
            ViewGroup.LayoutParams lp = col.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.FILL_PARENT;
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            col.setLayoutParams(lp);

            return col;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The null is the marker that every reader of mColumns checks before using an entry.
            mColumns[position] = null;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 95% of the pager width, so an edge of the next column stays visible.
            return 0.95f;
        }

    }

    //
    // Custom page swiper
    //
    private class PagerListener implements ViewPager.OnPageChangeListener {
        private float vertScrollPct;
        private int selectedPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Call resize on the cascading column that should be:
            // major - minor - micro
            doResize(position, positionOffset, 0.5f);
            // For example, dragging from page 1 at offset 0.4 resizes column 1 with factor 0.5,
            // column 2 with 1 and column 3 with 2. From page 2 the third call targets index 4 and
            // doResize skips it.
            doResize(position + 1, positionOffset, 1f);
            doResize(position + 2, positionOffset, 2f);

            // And scroll!
            scrollToPercent(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Records where the selected column is scrolled when a drag starts, so scrollToPercent
            // works from that fixed starting percent throughout the swipe.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                PlayoffsWorldCupColumn320w currCol = mColumns[selectedPosition];
                if (currCol != null) {
                    vertScrollPct = currCol.getVertScrollPercent();
                }
            }
        }

        //
        // Manually handle the scrolling of the "major" (i.e. current) column
        //
        // Example:
        // Col 1) * * * X * *
        // Col 2) a b c d e f
        // Col 3) 1 2 3 X 5 6
        // Col 4) 7 8 9 X U V
        // Col * is selected and scrolled half way between * and X
        // (e.g. it is 50% of the way to reaching X)
        // Cols 2-4 should match this 50% in their scrolling bounds.
        //
        private void scrollToPercent(int mainColIdx, float offset)
        {
            PlayoffsWorldCupColumn320w mainCol = mColumns[mainColIdx];
            if (mainCol != null) {
                // position from onPageScrolled is the leftmost visible page, so that column is
                // scrolled using the swipe offset and the percent captured at drag start.
                int newScrollOffset = mainCol.getVertScrollPctToScrollY(offset, vertScrollPct);
                mainCol.scrollTo(newScrollOffset);
            }
        }


        private void doResize(int position, float positionOffset, float factor)
        {
            // Needed because onPageScrolled passes position + 1 and position + 2, which can go
            // past the last page.
            if (position < NUM_COLUMNS) {
                PlayoffsWorldCupColumn320w col = mColumns[position];
                if (col != null) {
                    col.resize(positionOffset, factor);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {

            selectedPosition = position;
        }

    }
}

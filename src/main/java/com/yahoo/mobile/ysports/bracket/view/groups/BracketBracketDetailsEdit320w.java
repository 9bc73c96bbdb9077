/*
 * Shows one bracket round as a scrollable column of matchup views. setData sets the round label,
 * builds one left- or right-side matchup view per slot and returns them keyed by slot id.
 * resizeBrackets, doResizeAnimation and doFadeAnimation then change those views' heights,
 * positions and opacity. The matchups list is created by setData, so the resize methods throw a
 * NullPointerException if they run before it. Scroll events from the inner scroll view pass
 * through this view to an optional listener.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.LeftRight;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.bracket.activity.ObservableScrollView;
import com.yahoo.mobile.ysports.bracket.activity.ScrollViewListener;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.BracketBaseMatchupView;
import com.yahoo.mobile.ysports.bracket.view.BracketMatchupViewLeft;
import com.yahoo.mobile.ysports.bracket.view.BracketMatchupViewRight;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;
import java.util.Map;

public class BracketBracketDetailsEdit320w extends BaseLinearLayout implements ScrollViewListener {


	private final ObservableScrollView scrollView;
    private final TextView bracketPickRoundLabel;
    private final ViewGroup bracketLayout;

    private ScrollViewListener scrollViewListener;
    /**
     * Null until setData runs, and replaced with a new list on each setData call; the resize
     * methods walk this list in insertion order to stack the views.
     */
    private List<BracketBaseMatchupView> matchups; // persist the views locally so that we can do resizes and animations

	public BracketBracketDetailsEdit320w(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_details_edit_320w, this, true);
		scrollView = (ObservableScrollView) findViewById(R.id.bracket_pick_scroller);
		bracketPickRoundLabel = (TextView)findViewById(R.id.bracket_pick_round_label);
		bracketLayout = (ViewGroup)findViewById(R.id.bracket_pick_layout);
		// Registering this view as the scroller's listener lets onScrollChanged relay events to
		// whatever listener was given through setOnScrollListener.
		scrollView.setScrollViewListener(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }



    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    public ViewGroup getBracketLayout() {
        return bracketLayout;
    }

    public void setOnScrollListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    	// The outside listener is optional; when none is set, scroll events are dropped.
    	if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(scrollView, x, y, oldx, oldy);
		}
    }

    /*
     * build the bracket pick! you need to let it know if it's one of those found on the right or left side of the pick
     */
    public Map<String, BracketBaseMatchupView> setData(int labelResId, int numberOfMatchups, LeftRight left_or_right) {
    	bracketPickRoundLabel.setText(labelResId);
        // Only LEFT gives left gravity; RIGHT or any other value gives right alignment.
        if (left_or_right == LeftRight.LEFT) {
            bracketPickRoundLabel.setGravity(Gravity.LEFT);
        } else {
            bracketPickRoundLabel.setGravity(Gravity.RIGHT);
        }

        matchups = Lists.newArrayList();
        addInitialChildren(numberOfMatchups, left_or_right);

        // Keyed by slot id, so if two views had the same slot id only the last one added would be
        // kept.
        return matchupsToMap();
    }

    private Map<String, BracketBaseMatchupView> matchupsToMap() {
		Map<String, BracketBaseMatchupView> out = Maps.newHashMap();
		for (BracketBaseMatchupView matchup : matchups) {
			out.put(matchup.getSlotId(), matchup);
		}
    	return out;
	}

	private void addInitialChildren(final int numberOfMatchups, final LeftRight left_or_right) {

		// A round with exactly one matchup is handled as the final four, which gets a fixed slot
		// id and only one region.
		boolean isFinalFour = numberOfMatchups == 1;

		/* top */
		BracketRegion topRegion = BracketRegion.getRegionByLocations(TopBottom.TOP, left_or_right);
		// For the final four the half loop runs from 0 to 1, so this call builds the round's
		// single view.
		addChildrenForHalf(topRegion, isFinalFour, numberOfMatchups);

		/* bottom */
		if (!isFinalFour) { /* the final four has one matchup, so don't display two */
			BracketRegion bottomRegion = BracketRegion.getRegionByLocations(TopBottom.BOTTOM, left_or_right);
			addChildrenForHalf(bottomRegion, isFinalFour, numberOfMatchups);
		}
	}

	private void addChildrenForHalf(BracketRegion topRegion, boolean isFinalFour, int numberOfMatchups) {
		// Each region builds the upper half of the indices. With 8 matchups, half is 4, so each
		// region builds indices 4 to 7, giving 8 views across the two regions. With the final
		// four, the start is 0, so index 0 is built once.
		int halfNumberOfMatchups = isFinalFour ? 0 : numberOfMatchups/2;
		for (int i = halfNumberOfMatchups; i < numberOfMatchups; i++) {
			buildIndividualMatchup(topRegion, isFinalFour, i);
		}
	}

	/* each matchup business logic */
	private void buildIndividualMatchup(final BracketRegion region, final boolean isFinalFour, final int matchupNumber) {


		BracketBaseMatchupView view = null;
		// The side of the region decides which matchup view class is used.
		if (region.isLeft()) {
			view = new BracketMatchupViewLeft(getContext(), null);
		} else {
			view = new BracketMatchupViewRight(getContext(), null);
		}

		// The slot id drives everything below: the view id, the region number and the future slots
		// this matchup can update.
		String slotId = getSlotIdDealingWithOverflowIntoFinalFour(region, isFinalFour, matchupNumber);
		int resId = BracketUtil.getGameResourceBySlotId(slotId);
		view.setId(resId);
		view.setRegion(getRegionFromSlotId(slotId));
		view.setSlotId(slotId);
		view.setSlotNum(slotId);
		view.setFutureSlotsThatThisCanUpdate(BracketUtil.getFutureSlotIds(slotId));
		bracketLayout.addView(view);
		matchups.add(view);
	}

	private int getRegionFromSlotId(final String slotId) {
		// Takes the integer before the first underscore: "0_2" gives 0 and "3_5" gives 3. A slot
		// id without a numeric prefix throws a NumberFormatException.
		return Integer.parseInt(slotId.split("_")[0]);
	}

	/*
	 * if a region overflows into the final four, the slots need to reflect this.
	 * if I'm on the left side, I'm "0_2"
	 * if I'm on the right side, I'm "0_3"
	 */
	private String getSlotIdDealingWithOverflowIntoFinalFour(final BracketRegion region, final boolean isFinalFour, final int currentIndex) {
		// A region that is neither left nor right falls through to the normal id below, even in
		// the final four.
		if (isFinalFour) {
			if (region.isLeft()) {
				return "0_2";
			} else if (region.isRight()) {
				return "0_3";
			}
		}
		// Example: region id 2 and index 5 give "2_5".
		return region.getId() + "_" + currentIndex;
	}

	/*
	 * LAYOUT CHANGES
	 */

	/* change the heights of the matchups to reflect the size passed in */
	public void resizeBrackets(final BracketUtil.AnimationSize size) {
		int matchupHeight = BracketUtil.getMatchupHeight(size, getContext());
		// Views are stacked by top margin, not by the container's own layout. With a height of
		// 100, the margins are 0, 100 and 200. This needs the children's layout params to be
		// MarginLayoutParams, or the cast throws.
		for (int i = 0; i < matchups.size(); i++) {
			BracketBaseMatchupView matchup = matchups.get(i);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) matchup.getLayoutParams();
			lp.height = matchupHeight;
			lp.setMargins(0, i*matchupHeight, 0, 0);
			matchup.setLayoutParams(lp);
		}
		// Total content height is the count times the height. For example, 8 views at 100 give
		// 800.
		setBracketLayoutHeight(matchups.size() * matchupHeight);
	}


    public void doResizeAnimation(final float offset, final BracketUtil.AnimationSize size, boolean shrinking) {
        // The height is kept as a float and the margin is truncated after multiplying by i, so
        // rounding does not build up down the column.
        float newHeight = getAnimationMatchupHeight(offset, size, shrinking);
        for (int i = 0; i < matchups.size(); i++) {
            BracketBaseMatchupView matchup = matchups.get(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) matchup.getLayoutParams();
            lp.height = (int)newHeight;
            lp.setMargins(0, (int)(i*newHeight), 0, 0);
            matchup.setLayoutParams(lp);
        }
        setBracketLayoutHeight((int) (matchups.size() * newHeight));
    }

	private void setBracketLayoutHeight(final int bracketLayoutHeight) {
        // The container is never shorter than the scroller's current height, so a short round
        // still fills it. Before layout, that height is 0 and the bracket height wins.
        int containerHeight = Math.max(getScrollView().getHeight(), bracketLayoutHeight);
		ViewGroup.LayoutParams lp = bracketLayout.getLayoutParams();
		lp.height = containerHeight;
		bracketLayout.setLayoutParams(lp);
	}

	public float getAnimationMatchupHeight(final float offset, final BracketUtil.AnimationSize size, final boolean shrinking) {
		int matchupHeight = BracketUtil.getMatchupHeight(size, getContext());
		float newHeight = 0f;

		if (shrinking) {
			// When shrinking, offset 0 keeps the full height and offset 1 halves it. For example,
			// a height of 100 at offset 0.5 gives 75.
			newHeight = matchupHeight - ((matchupHeight/2f) * offset);
		} else {
			// When growing, a height of 100 at offset 0.5 gives 150, and at offset 1 it gives 200.
			newHeight = matchupHeight + (matchupHeight * offset);
		}
		return newHeight;
	}

    public void doFadeAnimation(float offset) {
        // Offset 0 leaves the scroller opaque and offset 1 makes it fully transparent.
        scrollView.setAlpha(1f-offset);
    }


}

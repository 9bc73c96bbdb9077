/*
 * RelativeLayout for a two-sided poll card that first lets RelativeLayout place every child, then
 * nudges particular children horizontally by amounts derived from its own width. The data text
 * views move right to center them in a half, the vote views move outward, and the two line views
 * are shortened on their inner ends. The gradient view's height is set to the layout's height.
 * Each pass starts from the positions super.onLayout assigns, so the shifts do not pile up from
 * one layout to the next.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldedex.sportacular.R;

public class PollCardRelativeLayout extends RelativeLayout {
    private Context context;
    private int imageHeight;
    private int imageWidth;
    private int maxImageHeight = 1000;

    public PollCardRelativeLayout(final Context context) {
        super(context);
        this.context = context;
    }

    public PollCardRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PollCardRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setImageHeight(final int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(final int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    protected void onLayout(boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are matched by id; any child whose id is not one of these keeps the place
        // super.onLayout gave it.
        for (int i = 0; i < this.getChildCount(); i++) {
            View pChild = this.getChildAt(i);
            int pId = pChild.getId();
            if (pId == R.id.tvLeftData || pId == R.id.tvRightData) {
                // Both edges move by the same amount, so the view keeps its width.
                pChild.layout(pChild.getLeft() + getDataMargin(pChild), pChild.getTop(), pChild.getRight()
                        + getDataMargin(pChild), pChild.getBottom());
            } else if (pId == R.id.vGradient) {
                RelativeLayout.LayoutParams paramsGradient = (RelativeLayout.LayoutParams) pChild.getLayoutParams();
                // Only the layout params change here; the view's current bounds stay as they are,
                // so the new height shows up in a later layout pass.
                paramsGradient.height = this.getHeight();
            } else if (pId == R.id.tvLeftVote) {
                pChild.layout((pChild.getLeft() - (getShimmerMargin())), pChild.getTop(),
                        (pChild.getRight() - (getShimmerMargin())), pChild.getBottom());
            } else if (pId == R.id.tvRightVote) {
                pChild.layout(pChild.getLeft() + (getShimmerMargin()), pChild.getTop(),
                        pChild.getRight() + (getShimmerMargin()), pChild.getBottom());
            } else if (pId == R.id.vLeftLine) {
                pChild.layout(pChild.getLeft() + getLineMargin(), pChild.getTop(),
                        pChild.getRight(), pChild.getBottom());
            } else if (pId == R.id.vRightLine) {
                pChild.layout(pChild.getLeft(), pChild.getTop(), pChild.getRight()
                        - getLineMargin(), pChild.getBottom());
            }
        }
    }

    private int getDataMargin(final View pChild) {
        // Example: a 1000px layout and a 200px child give (500 - 200) / 2 = 150, the offset that
        // centers the child in a 500px half if the child starts at that half's left edge.
        return (((this.getWidth() / 2) - pChild.getWidth()) / 2);
    }

    private int getShimmerMargin() {
        // Same centering rule, using the fixed shimmer text size instead of a measured child.
        // Example: 1000px wide with a 100px shimmer size gives (500 - 100) / 2 = 200.
        return (((this.getWidth() / 2) - context.getResources().getDimensionPixelSize(R.dimen.shimmer_text_view_size)) / 2);
    }

    private int getLineMargin() {
        // The margin is the shimmer margin plus the shimmer view width plus the configured line
        // gap, so each line starts this far in from its outer edge.
        return (getShimmerMargin() + context.getResources().getDimensionPixelSize(R.dimen.poll_card_line_left_margin)
                + context.getResources().getDimensionPixelSize(R.dimen.shimmer_text_view_size));
    }
}

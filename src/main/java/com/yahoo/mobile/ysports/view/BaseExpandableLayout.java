package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;

/**
 * A layout that can show or hide a piece of content (nested views) based on the user clicking on a handle (a specified view).
 * Done by extending BaseLinearLayout and simply connecting a click listener to the handle to change the size of the content.
 * No restrictions are imposed on the content itself.
 *
 * Requirements: a handle and content view must be specified through the layout attributes.
 */
public class BaseExpandableLayout extends BaseLinearLayout {

    private View mHandle;
    private View mContent;
    private final int mHandleId;
    private final int mContentId;

    private boolean mExpanded = false;
    private int mCollapsedHeight = 0;
    private int mContentHeight = 0;
    private int mAnimationDuration = 0;
    private static final int DEFAULT_ANIMATION_DURATION = 500;
    private OnExpandListener mListener = new DefaultOnExpandListener();

    public BaseExpandableLayout(Context context) {
        this(context, null);
    }

    public BaseExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load custom attributes (indices into R.styleable.BaseExpandableLayout)
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BaseExpandableLayout, 0, 0);
        mCollapsedHeight = (int) attributes.getDimension(2, 0);
        mAnimationDuration = attributes.getInteger(3, DEFAULT_ANIMATION_DURATION);

        // Load attributes we need looked up and verified. These won't be looked up until onFinishInflate.
        // Make sure to fail-fast if the required attributes are not properly specified.
        int handleId = attributes.getResourceId(0, 0);
        if (handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
        }
        int contentId = attributes.getResourceId(1, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
        }
        mHandleId = handleId;
        mContentId = contentId;
        attributes.recycle();
    }

    /**
     * Define an {@link OnExpandListener}.
     * @param onExpandListener
     */
     public void setOnExpandListener(OnExpandListener onExpandListener) {
        mListener = onExpandListener;
     }

    /**
     * Set the height of this view in the collapsed position. Defaults to zero.
     * @param collapsedHeight
     */
    public void setCollapsedHeight(int collapsedHeight) {
        mCollapsedHeight = collapsedHeight;
    }

    /**
     * Set the animation duration in milliseconds. Defaults to 500.
     * @param animationDuration
     */
    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Lookup required views and make sure those view are valid
        mHandle = findViewById(mHandleId);
        if (mHandle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
        }
        mContent = findViewById(mContentId);
        if (mContent == null) {
            throw new IllegalArgumentException("The content attribute must refer to an existing child.");
        }

        // Collapse the layout
        ViewGroup.LayoutParams layoutParams = mContent.getLayoutParams();
        layoutParams.height = mCollapsedHeight;
        mContent.setLayoutParams(layoutParams);

        // Set the click handler to animate the expanding/collapsing process
        mHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Prepare the animation
                    Animation animation;
                    if (mExpanded) {
                        animation = new ExpandAnimation(mContentHeight, mCollapsedHeight);
                        mListener.onCollapse(mHandle, mContent);
                    } else {
                        animation = new ExpandAnimation(mCollapsedHeight, mContentHeight);
                        mListener.onExpand(mHandle, mContent);
                    }
                    animation.setDuration(mAnimationDuration);

                    // Start the animation and flip the mExpanded flag
                    mContent.startAnimation(animation);
                    mExpanded = !mExpanded;
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Pre-calculate the height of our container and note if we should show the handle or not
            mContent.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mContentHeight = mContent.getMeasuredHeight();
            if (mContentHeight < mCollapsedHeight) {
                mHandle.setVisibility(GONE);
            } else {
                mHandle.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Instantly set this layout to be in an open state.
     */
    public void forceExpand() {
        try {
            mListener.onExpand(mHandle, mContent);
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            lp.height = mContentHeight;
            mContent.setLayoutParams(lp);
            mExpanded = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Instantly set this layout to be in a close state.
     */
    public  void forceCollapse() {
        try {
            mListener.onCollapse(mHandle, mContent);
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            lp.height = mCollapsedHeight;
            mContent.setLayoutParams(lp);
            mExpanded = false;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private class DefaultOnExpandListener implements OnExpandListener {
        @Override
        public void onExpand(View handle, View content) {

        }

        @Override
        public void onCollapse(View handle, View content) {

        }
    }

    /**
     * Handle animating the expanding and collapsing of the container.
     */
    private class ExpandAnimation extends Animation {
        private final int mStartHeight;
        private final int mDeltaHeight;

        public ExpandAnimation(int startHeight, int endHeight) {
            mStartHeight = startHeight;
            mDeltaHeight = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            try {
                ViewGroup.LayoutParams lp = mContent.getLayoutParams();
                lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
                mContent.setLayoutParams(lp);
            } catch(Exception e) {
                SLog.e(e);
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface OnExpandListener {
        void onExpand(View handle, View content);
        void onCollapse(View handle, View content);
    }
}

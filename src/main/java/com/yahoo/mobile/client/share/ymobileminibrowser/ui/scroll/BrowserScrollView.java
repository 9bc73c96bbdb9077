/*
 * Extends ScrollView to report a full scroll life cycle to an OnScrollListener: begin, each
 * position change and end, whether the scroll comes from a drag, a fling or smoothScrollYTo. Touch
 * handling in onInterceptTouchEvent and onTouchEvent opens a scroll session. On release it either
 * ends the session at once or polls every 40 ms until onScrollChanged stops firing, while an
 * animator drives programmatic scrolls. One flag switches all scrolling off. Each layout re-checks
 * whether the content overflows the view and reports changes in scrollability and in content
 * height to the listeners.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BrowserScrollView extends ScrollView implements IScrollable {
    private OnScrollListener mScrollViewListener = null;
    /**
     * User-controlled switch flipped by toggleScroll; when false, scrollTo does nothing and
     * touches are never intercepted.
     */
    private boolean mIsScrollable = true;
    /**
     * Whether the content overflowed the view at the last layout; kept so onScrollEnableChanged
     * fires only when this result changes.
     */
    private boolean mIsRealScrollable = true;

    /**
     * True from onScrollBegin until onScrollEnd; onScroll callbacks are sent only while this is
     * set.
     */
    private boolean mIsScrolling;
    /**
     * Set when a new touch lands during a fling so the pending polling task drops its onScrollEnd
     * once; reset on each release.
     */
    private boolean mCancelEnd;
    /**
     * Set by every onScrollChanged and cleared by the polling task, which treats a 40 ms period
     * without change as the end of the fling.
     */
    private boolean mHasScrolled;

    private Runnable mScrollTask;

    /**
     * Fed only with ACTION_MOVE events and cleared after each release.
     */
    private VelocityTracker mTracker = VelocityTracker.obtain();
    private ObjectAnimator mAnim;
    /**
     * Set in onAnimationCancel because a cancelled Animator still calls onAnimationEnd; the flag
     * keeps that end from reporting onScrollEnd.
     */
    private boolean mAnimCancelled;

    /**
     * Height of the child at the last change reported to the content-height listener; starts at 0.
     */
    private int mOldContentHeight;
    private OnContentHeightChangedListener mContentHightChangedListener;

    /**
     * Distances accumulated over the current gesture plus the last touch position, used to tell
     * horizontal drags from vertical ones.
     */
    private float xDistance, yDistance, lastX, lastY;


    public interface OnContentHeightChangedListener {
        public void onContentHeightChanged(BrowserScrollView sv, int oldHeight, int newHeight);
    }

    public BrowserScrollView(Context context) {
        super(context);
    }

    public BrowserScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrowserScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flips mIsScrollable; the scroll listener only hears of the change through
     * onScrollEnableChanged at the next layout.
     */
    public void toggleScroll() {
        if (mIsScrollable) {
            mIsScrollable = false;
        } else {
            mIsScrollable = true;
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Positions are reported only inside a scroll session, but mHasScrolled is set on every
        // change so the polling task sees motion from any source.
        if (mScrollViewListener != null && mIsScrolling) {
            mScrollViewListener.onScroll(this, x, y);
        }
        mHasScrolled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);

        // A down during a fling or animation continues the same session, so no second
        // onScrollBegin is sent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mIsScrolling) {
                if (mAnim == null) {
                    // Tell your fling end not to invoke callback function.
                    mCancelEnd = true;
                } else {
                    mAnim.cancel();
                    mAnim = null;
                }
            } else {
                mIsScrolling = true;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollBegin(this, getScrollX(), getScrollY());
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mTracker.addMovement(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mCancelEnd = false;
            // Units of 1 give pixels per millisecond, so the 0.1 threshold below is 100 pixels per
            // second; a release at 0.05 px/ms ends the session here, while 2 px/ms starts polling.
            mTracker.computeCurrentVelocity(1);
            final float velocity = mTracker.getYVelocity();
            if (Math.abs(velocity) < 0.1) {
                // Below velocity is SLOW enough(Nobody can sense it). We fire
                // onScrollEnd right away.
                mIsScrolling = false;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollEnd(this, getScrollX(), getScrollY(),
                            mTracker.getYVelocity());
                }
            } else {
                // Handle the case where the view stops scrolling after the
                // touch is released, using a task posted to the message queue.
                // The task checks whether the view is still scrolling; if not, it
                // quits with onScrollEnd, otherwise it resets mHasScrolled and
                // is posted again.
                mHasScrolled = false;
                // Each run checks whether onScrollChanged fired in the last 40 ms; the velocity
                // reported at the end is the one captured at release, not the current one.
                mScrollTask = new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelEnd) {
                            mCancelEnd = false;
                            return;
                        }

                        // Previously there is no scroll then it's end
                        if (!mHasScrolled) {
                            // Change to false because we are near to stop
                            mIsScrolling = false;

                            if (mScrollViewListener != null) {
                                mScrollViewListener.onScrollEnd(BrowserScrollView.this,
                                        getScrollX(), getScrollY(),
                                        velocity);
                            }
                        } else {
                            mHasScrolled = false;
                            postDelayed(mScrollTask, 40);
                        }
                    }
                };

                postDelayed(mScrollTask, 40);
            }

            // Clearing here keeps moves from one gesture out of the next gesture's velocity.
            mTracker.clear();
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // When scrolling is off nothing is intercepted, so every touch goes to the children.
        if (mIsScrollable) {
            float curX, curY;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yDistance = xDistance = 0f;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    curX = ev.getX();
                    curY = ev.getY();
                    xDistance += Math.abs(curX - lastX);
                    yDistance += Math.abs(curY - lastY);
                    lastX = curX;
                    lastY = curY;
                    // Horizontal travel exceeds vertical, so the event is left to the children
                    // without asking ScrollView; for example moves of (10,3) then (8,4) give 18
                    // against 7.
                    if (xDistance > yDistance) {
                        return ret;
                    }
            }
            ret = super.onInterceptTouchEvent(ev);
            // Interception means this view takes over the gesture, so the session starts, or a
            // running fling or animation is stopped, just as on a down in onTouchEvent.
            if (ret) {
                if (mIsScrolling) {
                    if (mAnim == null) {
                        // Tell your fling end not to invoke callback function.
                        mCancelEnd = true;
                    } else {
                        mAnim.cancel();
                        mAnim = null;
                    }
                } else {
                    mIsScrolling = true;
                    if (mScrollViewListener != null) {
                        mScrollViewListener.onScrollBegin(this, getScrollX(), getScrollY());
                    }
                }
            }
        }
        return ret;
    }

    public OnScrollListener getOnScrollListener() {
        return mScrollViewListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mScrollViewListener = onScrollListener;
    }

    public void smoothScrollYTo(int y) {
        // Already at the target: no animation and no callbacks.
        if (y == getScrollY()) {
            return;
        }

        // Cancelling runs the old listener's cancel and end callbacks before mAnimCancelled is
        // reset below, so the old animation's end is not reported.
        if (mAnim != null) {
            mAnim.cancel();
        }
        // The property name maps to getAnimatorScrollY and setAnimatorScrollY below, so each frame
        // goes through the scrollTo override.
        mAnim = ObjectAnimator.ofInt(this, "animatorScrollY", getScrollY(), y);
        mAnimCancelled = false;
        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsScrolling = true;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollBegin(BrowserScrollView.this, getScrollX(),
                            getScrollY());
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mAnimCancelled) {
                    mIsScrolling = false;
                    mAnim = null;
                    if (mScrollViewListener != null) {
                        mScrollViewListener.onScrollEnd(BrowserScrollView.this, getScrollX(),
                                getScrollY(), 0);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimCancelled = true;
            }
        });

        if (getHeight() > 0) {
            // Duration is 500 ms scaled by the distance relative to the view height,
            // with a factor of at least 0.2.
            float factor = Math.abs(getScrollY() - y) / (float) getHeight();
            // Example with height 1000: a 300 px move gives factor 0.3 and 150 ms, a 50 px move is
            // raised to 0.2 and 100 ms, and 2000 px gives 1000 ms.
            factor = Math.max(factor, 0.2f);
            mAnim.setDuration((long) (factor * 500));
        } else {
            // Before layout the height is 0, so a fixed short duration replaces the division by
            // height.
            mAnim.setDuration(10);
        }

        mAnim.start();
    }

    // Only use for smooth scroll to animate.
    public int getAnimatorScrollY() {
        return getScrollY();
    }

    // Only use for smooth scroll to animate.
    public void setAnimatorScrollY(int y) {
        // Goes through the scrollTo override, so animation frames are dropped while mIsScrollable
        // is false; x is always 0.
        scrollTo(0, y);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // ScrollView may scroll during layout to keep its position in range; turning the flag off
        // makes the scrollTo override drop those calls, and the user setting is restored
        // afterwards.
        boolean isScrollable = mIsScrollable;
        mIsScrollable = false;
        super.onLayout(changed, l, t, r, b);
        mIsScrollable = isScrollable;

        if (getChildCount() > 0) {
            View v = getChildAt(0);
            int newHeight = v.getHeight();

            // The stored height only advances when a listener is set, so a listener added later is
            // told of the change from the last reported height.
            if (newHeight != mOldContentHeight && mContentHightChangedListener != null) {
                mContentHightChangedListener.onContentHeightChanged(this, mOldContentHeight, newHeight);
                mOldContentHeight = newHeight;
            }
        }

        // Scrollability is recomputed after every layout and reported only when it differs from
        // the previous result.
        boolean realScrollable = RealScrollable();
        if (realScrollable != mIsRealScrollable
                && mScrollViewListener != null) {
            mScrollViewListener.onScrollEnableChanged(this, realScrollable);
        }
        mIsRealScrollable = realScrollable;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Calls here, including the animator's, are dropped while mIsScrollable is false.
        if (mIsScrollable) {
            super.scrollTo(x, y);
        }
    }

    /**
     * @return the mContentHightChangedListener
     */
    public OnContentHeightChangedListener getOnContentHightChangedListener() {
        return mContentHightChangedListener;
    }

    /**
     * @param mContentHightChangedListener the mContentHightChangedListener to set
     */
    public void setOnContentHightChangedListener(
            OnContentHeightChangedListener mContentHightChangedListener) {
        this.mContentHightChangedListener = mContentHightChangedListener;
    }

    /**
     * True only when scrolling is switched on and the child's bottom, plus this view's bottom
     * padding and the child's bottom margin, passes the view height. A child ending at 1200 with
     * no padding or margin in an 800 px view is scrollable. The cast requires the child's layout
     * params to be MarginLayoutParams.
     */
    private boolean RealScrollable() {
        boolean scrollable = false;
        if (mIsScrollable) {
            if (getChildCount() != 0) {
                View v = getChildAt(0);
                ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                if (v.getBottom() + getPaddingBottom() + l.bottomMargin > getHeight()) {
                    scrollable = true;
                }
            }
        }
        return scrollable;
    }

    @Override
    public boolean isScrollEnabled() {
        // Both the user switch and the overflow found at the last layout must hold.
        return mIsScrollable && mIsRealScrollable;
    }
}

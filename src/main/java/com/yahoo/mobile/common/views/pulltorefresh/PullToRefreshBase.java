/*
 * Stacks a header loading layout, a wrapper holding the subclass's view and a footer loading
 * layout, with negative padding that keeps both loading layouts out of sight.
 * onInterceptTouchEvent takes the gesture once the inner view reports that it is at its start or
 * end and the finger has moved past the touch slop, more vertically than sideways. onTouchEvent
 * then scrolls this whole view by half the finger travel through pullEvent. mState goes from RESET
 * to PULL_TO_REFRESH or RELEASE_TO_REFRESH as the pull is shorter or longer than the loading
 * layout. Letting go in RELEASE_TO_REFRESH enters REFRESHING and calls the listener, and
 * onRefreshComplete later animates the view back to RESET.
 */
package com.yahoo.mobile.common.views.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yahoo.mobile.common.views.pulltorefresh.internal.FlipLoadingLayout;
import com.yahoo.mobile.common.views.pulltorefresh.internal.RefreshLayout;

/**
 * Wraps a scrolling view so that dragging it past its start (or end) pulls a loading layout into
 * sight; letting go once the layout is fully shown starts a refresh, which the owner ends with
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this, so a 100 px drag scrolls 50 px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Length of the animated scroll back to 0 or into the refreshing position.
     */
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * Only these two modes ignore touches; MANUAL_REFRESH_ONLY can still refresh through
         * setRefreshing.
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY also attaches the footer layout.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL;
    }

    public enum AnimationStyle {
        ROTATE, FLIP;
    }

    /**
     * RESET is idle; PULL_TO_REFRESH and RELEASE_TO_REFRESH follow a drag shorter or longer than
     * the loading layout; the last two mean a refresh is running, started by a pull or by
     * setRefreshing.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mMode;
    /**
     * The side of the current pull: when mMode is BOTH, the intercept code switches it between
     * PULL_FROM_START and PULL_FROM_END for each drag; otherwise it equals mMode.
     */
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private RefreshLayout mHeaderLayout;
    private RefreshLayout mFooterLayout;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * When false, touches are swallowed while refreshing, so the content can be neither scrolled
     * nor pulled.
     */
    private boolean mScrollingWhileRefreshingEnabled;
    private CharSequence mRefreshingNowLabel;

    private int mTouchSlop;
    /**
     * Y at the down event; pullEvent measures the pull from here.
     */
    private float mInitialMotionY;
    /**
     * Latest Y; during a drag the pull is mInitialMotionY - mLastMotionY.
     */
    private float mLastMotionY;
    private float mInitialMotionX;
    /**
     * Set once onInterceptTouchEvent claims the gesture; cleared on up, cancel and RESET.
     */
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        // Subclass methods run from this constructor (here, createRefreshableView and
        // createLoadingLayout), before the subclass's own fields are set, so overrides must not
        // rely on those fields.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = mode;
        // BOTH starts out treating pulls as coming from the start.
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView is used because this class's addView passes children on to the refreshable
        // view.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // The constructor creates both loading layouts; updateUIForMode decides which are
        // attached.
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
        updateUIForMode();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected RefreshLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new FlipLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    /**
     * The farthest the content may be pulled, in pixels; 0 means twice the loading layout.
     */
    protected int getMaximumPullScroll() {
        return 0;
    }

    /**
     * Told how far the layout has been pulled: 1 means fully shown.
     */
    protected void onPull(float scaleOfLayout) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected RefreshLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected RefreshLayout getFooterLayout() {
        return mFooterLayout;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // children given in XML go into the refreshable view when it can hold them
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
            updateUIForMode();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return mScrollingWhileRefreshingEnabled;
    }

    /**
     * The label the loading layouts show while refreshing.
     */
    public void setRefreshingNowLabel(CharSequence label) {
        mRefreshingNowLabel = label;
        if (mHeaderLayout != null) {
            mHeaderLayout.setRefreshingLabel(label);
        }
        if (mFooterLayout != null) {
            mFooterLayout.setRefreshingLabel(label);
        }
    }

    public final boolean isRefreshing() {
        // A refresh started by a pull and one started in code both count.
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /**
     * Shows the refreshing state and tells the listener, as a pull does.
     */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // Ignored while a refresh runs, so the listener isn't called twice.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            // Both loading layouts are reset and the scroll animates back to 0.
            setState(State.RESET, true);
        }
    }

    /**
     * Tells the listener that the user asked for a refresh.
     */
    protected void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void updateUIForMode() {
        // Detaches both layouts before re-adding them, so a mode change doesn't add one twice.
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (mMode.showHeaderLoadingLayout()) {
            // The header goes before the wrapper at index 0; the footer goes last.
            super.addView(mHeaderLayout, 0, lp);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, lp);
        }
        refreshLoadingViewsSize();
    }

    private void refreshLoadingViewsSize() {
        // Negative padding equal to the loading layouts' sizes pushes them just outside the
        // bounds; a header content size of 60 gives top padding -60, and scrolling to -60 uncovers
        // it.
        int header = mMode.showHeaderLoadingLayout() ? mHeaderLayout.getContentSize() : 0;
        int footer = mMode.showFooterLoadingLayout() ? mFooterLayout.getContentSize() : 0;
        // the loading layouts sit outside the visible area until pulled in
        setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        // The wrapper gets exactly this view's height, so the content fills the visible area while
        // the loading layouts stay outside it.
        if (lp.height != h) {
            lp.height = h;
            mRefreshableViewWrapper.requestLayout();
        }
    }

    private boolean isReadyForPull() {
        // Uses mMode, so with BOTH either end qualifies; DISABLED and MANUAL_REFRESH_ONLY never
        // do.
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel always ends a drag without taking the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, the rest of the gesture is taken without further checks.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // During a refresh with scrolling disabled, moves are taken so the child can't
                // scroll.
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    // A pull must pass the touch slop and be more vertical than sideways; with a
                    // slop of 16, a 20 px move down with 5 px sideways qualifies.
                    final float diff = y - mLastMotionY;
                    final float oppositeDiff = x - mInitialMotionX;
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        // A downward move pulls the header at the start and an upward move pulls
                        // the footer at the end; with BOTH, the matching side becomes
                        // mCurrentMode.
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    // The start point is recorded only when a pull is possible; otherwise the old
                    // values stay.
                    mLastMotionY = mInitialMotionY = event.getY();
                    mInitialMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the inner view.
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Keeps the down when a pull is possible, so later moves reach this view.
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mInitialMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Past the threshold with a listener set, a refresh starts and the loading
                    // layout scrolls fully into sight; without a listener it falls through to
                    // RESET.
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // Let go during a refresh (with scrolling allowed), the view scrolls back to 0
                    // and the refresh goes on.
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    setState(State.RESET, true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        final int newScrollValue;
        final int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // A pull from the end counts only upward travel and a pull from the start only
            // downward travel (a negative value), each halved; a 130 px downward drag from the
            // start gives -65.
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        setHeaderScroll(newScrollValue);
        // Skipped while refreshing, and when the content size is 0, since the scale would be
        // undefined.
        if (newScrollValue != 0 && !isRefreshing() && itemDimension > 0) {
            // With -65 and a 60 px header, the scale is about 1.08.
            float scale = Math.abs(newScrollValue) / (float) itemDimension;
            RefreshLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
            layout.onPull(scale);
            onPull(scale);
            // At or under the size the state becomes PULL_TO_REFRESH, past it RELEASE_TO_REFRESH;
            // each is entered once, so the layout is told only when the state changes.
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    private void setHeaderScroll(int value) {
        int max = getMaximumPullScroll();
        if (max <= 0) {
            // Without a subclass limit, the pull is capped at half the view's height; a 400 px
            // tall view caps at 200 px either way.
            max = Math.round(Math.max(getHeight(), 1) / FRICTION);
        }
        value = Math.min(max, Math.max(-max, value));
        scrollTo(0, value);
    }

    private void smoothScrollTo(int scrollValue) {
        final int from = getScrollY();
        final int to = scrollValue;
        // Runs its own frames: about every 16 ms it scrolls by the elapsed share of 200 ms and
        // stops at t = 1, exactly on the target.
        final long start = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) SMOOTH_SCROLL_DURATION_MS);
                scrollTo(0, Math.round(from + (to - from) * t));
                if (t < 1f) {
                    postDelayed(this, 16);
                }
            }
        });
    }

    private void setState(State state, boolean doScroll) {
        // The state is stored first, so isRefreshing is already true when the listener runs.
        mState = state;
        switch (state) {
            case RESET:
                // RESET also cancels any drag in progress.
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                if (doScroll) {
                    smoothScrollTo(0);
                } else {
                    scrollTo(0, 0);
                }
                break;
            // Only the layout on the pulled side is told.
            case PULL_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                if (mRefreshingNowLabel != null) {
                    mHeaderLayout.setRefreshingLabel(mRefreshingNowLabel);
                    mFooterLayout.setRefreshingLabel(mRefreshingNowLabel);
                }
                // Every attached layout shows refreshing, not only the pulled side.
                if (mMode.showHeaderLoadingLayout()) {
                    mHeaderLayout.refreshing();
                }
                if (mMode.showFooterLoadingLayout()) {
                    mFooterLayout.refreshing();
                }
                if (doScroll) {
                    // Scrolls so that the pulled side's layout is fully shown: negative for the
                    // header, positive for the footer. A refresh started in code with no header
                    // stays at 0.
                    int target = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize()
                            : -mHeaderLayout.getContentSize();
                    smoothScrollTo(state == State.MANUAL_REFRESHING && !mMode.showHeaderLoadingLayout() ? 0 : target);
                }
                // A refresh started in code (setRefreshing) tells the listener too, as a pull does.
                callRefreshListener();
                break;
            default:
                break;
        }
    }
}

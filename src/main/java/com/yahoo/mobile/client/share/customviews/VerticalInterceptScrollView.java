package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Extends ScrollView to ignore onInterceptTouchEvent unless a vertical touch occurred
 */
public class VerticalInterceptScrollView extends ScrollView {
    // Some extra member methods and variables are necessary in order to override onInterceptTouchEvent
    // but still delegate to child views correctly

    private GestureDetector mGestureDetectorDelegate;
    private boolean mLastActionIsDrag = false;
    /**
     * This starts as CANCEL so the first event is never treated as continuing a move.
     */
    private int mLastAction = MotionEvent.ACTION_CANCEL;

    private float mYDistance;
    private float mLastYPos;
    private float mXDistance;
    private float mLastXPos;
    /**
     * The touch slop is in pixels from ViewConfiguration and is the threshold for both axes.
     */
    private int mScaledTouchSlop;

    public VerticalInterceptScrollView(Context context) {
        super(context);
        initialize(context);
    }

    public VerticalInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VerticalInterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Called from every constructor after super, so mScaleDetector exists before any touch event
     * reaches this view.
     */
    protected void initialize(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mScaledTouchSlop = vc.getScaledTouchSlop();

        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener(){

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector pDetector) {
                        mIsScaling = true;
                        return super.onScaleBegin(pDetector);
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector pDetector) {
                        mIsScaling = false;
                        super.onScaleEnd(pDetector);
                    }

                });
    }

    public void setGestureDetectorDelegate(GestureDetector gestureDetector) {
        mGestureDetectorDelegate = gestureDetector;
    }

    private ScaleGestureDetector mScaleDetector;
    private boolean mIsScaling;

    /**
     * Events are fed to onTouchEvent here so the scale and delegate detectors see them even when
     * they are not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // First we delegate to our touch event handler in order
        // to delegate properly to the gesture detector
        onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mXDistance = 0;
                mYDistance = 0;
                mLastXPos = ev.getX();
                mLastYPos = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute deltas accumulate, so back-and-forth motion counts in full: down 10 px
                // then up 10 px gives a Y distance of 20.
                mXDistance += Math.abs(mLastXPos - ev.getX());
                mYDistance += Math.abs(mLastYPos - ev.getY());
                mLastXPos = ev.getX();
                mLastYPos = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is intercepted only at UP or CANCEL, when Y travel reached the slop
                // and X stayed below it. With a slop of 16, Y 20 and X 5 intercepts, while X 16
                // does not. Returning here skips the reset; the next DOWN clears both distances.
                if (mYDistance >= mScaledTouchSlop && mXDistance < mScaledTouchSlop) {
                    return true; // intercept vertical scrolls
                }
                mXDistance = 0;
                mYDistance = 0;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, including those arriving through
        // onInterceptTouchEvent.
        mScaleDetector.onTouchEvent(event);

        // First, we delegate to the gesture detector for case of detection
        if (mGestureDetectorDelegate != null) {
            mGestureDetectorDelegate.onTouchEvent(event);
            // We do not do anything with the result of this, because it is meant
            // just for delegation to others
        }

        // Compute whether the current action for this touch event
        // is a drag action.
        mLastActionIsDrag = false;

        // It counts as a drag if either the previous or the current action is a move and either
        // distance reached the slop.
        if (mLastAction == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_MOVE) {
            mLastActionIsDrag = mYDistance >= mScaledTouchSlop || mXDistance >= mScaledTouchSlop;
        }

        mLastAction = event.getAction();

        // The ScrollView's own handling always runs; the detectors' results never change the
        // return value.
        return super.onTouchEvent(event);
    }
}

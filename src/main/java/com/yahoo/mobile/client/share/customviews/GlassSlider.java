package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that hides the side menu when the user taps on it or slides the layout back 
 */
class GlassSlider extends View { 

    InternalLayout layout;

    /**
     * Sliding detection
     */
    private GestureDetector detector;
    /**
     * True from the first scroll until the following ACTION_UP or ACTION_CANCEL ends the slide.
     */
    boolean isSliding;

    /**
     * Constructor to use when creating a view from code.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public GlassSlider(Context context) {
        super(context);
        // Inflating this view from XML always fails; only the package constructor works.
        throw new UnsupportedOperationException(
                "Unsupported constructor: this view is not meant to be declared in a layout file and is for internal use only");
    }

    public GlassSlider(Context context, AttributeSet attrs) {
        super(context);
        throw new UnsupportedOperationException(
                "Unsupported constructor: this view is not meant to be declared in a layout file and is for internal use only");
    }

    public GlassSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        throw new UnsupportedOperationException(
                "Unsupported constructor: this view is not meant to be declared in a layout file and is for internal use only");
    }

    /**
     * Constructor to use when creating a view from java
     */
    GlassSlider(Context context, InternalLayout l) {
        super(context);
        layout = l;
        setupDetector();
    }

    /**
     * Setup the gesture detector
     */
    private void setupDetector() {
        GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // dx is the total offset from the down event, not the per-step distanceX: down at
                // x=100, now at x=160 gives 60.
                int dx = Math.round(e2.getX() - e1.getX());

                isSliding = true;
                layout.doSlide(dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returning true makes the detector consume this UP, so a tap hides the menu
                // without calling doEndSlide.
                isSliding = false;
                layout.hideMenu();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        };

        detector = new GestureDetector(getContext().getApplicationContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Unlike GlassBlocker, events the detector ignores, other than UP and CANCEL, are reported
        // as not handled.
        if (!detector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (isSliding) {
                    isSliding = false;
                    layout.doEndSlide();
                }
            } else {
                return false;
            }
        }

        // Every event the detector consumed, and every UP and CANCEL, is reported as handled.
        return true;

    }
}

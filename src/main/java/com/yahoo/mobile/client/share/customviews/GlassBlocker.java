package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that blocks touches to the underlying content view
 */
class GlassBlocker extends View {

    /**
     * Receives slide offsets; set once by the package constructor.
     */
    InternalLayout layout;
    
    /**
     * Sliding detection
     */
    private GestureDetector detector;
    /**
     * True from the first scroll until the following ACTION_UP or ACTION_CANCEL ends the slide.
     */
    boolean isSliding;
    boolean handleSliding;

    /**
     * Constructor to use when creating a view from code.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public GlassBlocker(Context context) {
        super(context);
        // Inflating this view from XML always fails; super(context) comes first only because Java
        // requires it.
        throw new UnsupportedOperationException(
                "Unsupported constructor: this view is not meant to be declared in a layout file and is for internal use only");
    }

    public GlassBlocker(Context context, AttributeSet attrs) {
        super(context);
        throw new UnsupportedOperationException(
                "Unsupported constructor: this view is not meant to be declared in a layout file and is for internal use only");
    }

    public GlassBlocker(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        throw new UnsupportedOperationException(
                "Unsupported constructor: this view is not meant to be declared in a layout file and is for internal use only");
    }

    /**
     * Constructor to use when creating a view from java
     */
    GlassBlocker(Context context, InternalLayout l, boolean slidingEnabled) {
        super(context);
        layout = l;
        handleSliding = slidingEnabled;
        
        // Without sliding there is no detector, and touches are simply swallowed.
        if (handleSliding) {
            setupDetector();
        }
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
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep tracking the gesture.
                return true;
            }
        };

        detector = new GestureDetector(getContext().getApplicationContext(), listener);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        if (handleSliding) {
            if (!detector.onTouchEvent(event)) {
                // A slide ends when the finger lifts or the gesture is cancelled and the detector did
                // not consume that event; clearing isSliding first makes doEndSlide run once per slide.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && isSliding) {
                    
                    isSliding = false;
                    layout.doEndSlide();
                }
            }
        }
        
        // consume all touch events
        return true;
    }
}

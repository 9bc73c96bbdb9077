/*
 * Lets the user zoom and pan an image through a Matrix it keeps itself, while tracking whether a
 * surrounding pager may take swipes. The image is shown with FIT_CENTER until the first pinch;
 * startMatrixMode then copies that fit into matrix and switches to MATRIX mode, so scale 1 means
 * fitted. onScale and one-finger moves each change matrix, then fixTranslation clamps the image to
 * the view and recomputes imageOnBound before the matrix is applied. A size change or a new
 * drawable drops back to FIT_CENTER at scale 1.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that the user can zoom with two fingers and pan with one. The image starts fitted
 * to the view; {@link #getImageOnBound()} tells a pager whether it may take a swipe (the image is
 * not zoomed in, or is panned to its left or right edge).
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Zoom relative to the fitted image, kept within MIN_SCALE..MAX_SCALE by onScale.
     */
    private float currentScale = MIN_SCALE;
    private float lastX;
    private float lastY;
    /**
     * True when the image is not zoomed, or when its left or right edge is within 1 px of the
     * view's edge.
     */
    private boolean imageOnBound = true;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public boolean getImageOnBound() {
        return imageOnBound;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    private void resetZoom() {
        currentScale = MIN_SCALE;
        imageOnBound = true;
        // The matrix is not cleared here; startMatrixMode rebuilds it from the new sizes on the
        // next pinch.
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void startMatrixMode() {
        if (getScaleType() != ScaleType.MATRIX) {
            Drawable d = getDrawable();
            // With no drawable or no intrinsic size there is nothing to fit, so the mode stays as
            // it is.
            if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Same placement as FIT_CENTER, so switching modes does not move the image.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event first so it can track pinches and report isInProgress for the cases
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs a zoomed image, a single finger and no pinch in progress. lastX
                // and lastY are updated either way, so the next move starts from the current
                // point.
                if (!scaleDetector.isInProgress() && currentScale > MIN_SCALE && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the other finger's position so the next
                // move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Claims every event so the view keeps receiving the rest of each gesture.
        return true;
    }

    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Example, view width 1000: an image 800 wide at left 30 gets dx = 100 - 30 = 70 and is
        // centred. An image 2000 wide at left 50 gets dx = -50, so no gap shows on the left.
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        matrix.getValues(values);
        float left = values[Matrix.MTRANS_X];
        float right = left + bounds.width();
        // left is read from the translated matrix; right adds the mapped width, which translation
        // does not change. The 1 px slack allows for float rounding.
        imageOnBound = currentScale <= MIN_SCALE || left >= -1f || right <= getWidth() + 1f;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            startMatrixMode();
            float factor = detector.getScaleFactor();
            // Example: at scale 2.5, a pinch factor of 1.5 would give 3.75, which is clamped to 3,
            // so the factor applied becomes 3 / 2.5 = 1.2.
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
            factor = newScale / currentScale;
            currentScale = newScale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(matrix);
            return true;
        }
    }
}

/*
 * Drags a frame view horizontally inside a container, sets imgOne's width to follow the frame's
 * center, and shrinks or restores a swipe button during the drag. onTouch handles each gesture.
 * ACTION_DOWN records the touch point and the frame position, and ACTION_MOVE moves the frame
 * within bounds and collapses the button. ACTION_UP expands the button again and reports the frame
 * x with uuid to ContentUpdateManager. The collapse and expand methods share btnExpanded and
 * finalWidth, so an expand only runs after a collapse and reuses the width the collapse computed.
 */
package com.yahoo.mobile.common.gestures;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.ContentUpdateManager;

public class BeforeAfterTouchListener implements View.OnTouchListener {

    /**
     * Id of the pointer driving the drag; -1 (INVALID_POINTER_ID) before the first touch and after
     * ACTION_CANCEL.
     */
    private int mActivePointerId = -1;

    private float aPosX;
    /**
     * Frame x at touch-down or when the active pointer changes; with usesSlider it is subtracted
     * in ACTION_MOVE to discount movement already applied.
     */
    private float aStartPosX;
    private float aLastTouchX;
    private float aLastTouchY;
    private View frame = null;
    private View dragContainer = null;
    private View imgOne = null;
    private View tvSwipeButtonText = null;
    private boolean usesSlider = false;
    private Context context;
    private View swipeButton;

    private int animDuration;
    /**
     * Collapsed button width set by startCollapseAnimation and used as the start width of the next
     * expand.
     */
    private int finalWidth;
    /**
     * Starts true, so the first qualifying move collapses the button; each animation then runs
     * once per collapse and expand cycle.
     */
    private boolean btnExpanded = true;

    private String uuid;

    public BeforeAfterTouchListener(Context context, View frame, View dragContainer, View imgOne, View tvSwipeButtonText, boolean usesSlider, View swipeButton) {
        this.frame = frame;
        this.dragContainer = dragContainer;
        this.imgOne = imgOne;
        this.tvSwipeButtonText = tvSwipeButtonText;
        this.usesSlider = usesSlider;
        this.context = context;
        this.swipeButton = swipeButton;
        // Milliseconds, used for both the width animation and the text zoom.
        this.animDuration = 400;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = 0;
                mActivePointerId = event.getPointerId(pointerIndex); // getPointerId for multi-touch support

                // Make sure the mActivePointerId is valid in the Motion Event
                if (mActivePointerId != MotionEvent.INVALID_POINTER_ID
                && event.getPointerCount() > mActivePointerId) { // getPointerCount for multi-touch support
                    final float x = event.getX(mActivePointerId);
                    final float y = event.getY(mActivePointerId);

                    // Remember where we started
                    aLastTouchX = x;
                    aLastTouchY = y;
                }

                aPosX = frame.getX();
                aStartPosX = aPosX;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the departing pointer from the action bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Hands the drag to the other of the first two pointers; resetting aStartPosX
                    // makes slider mode measure from the frame's current x.
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    aLastTouchX = event.getX(newPointerIndex);
                    aLastTouchY = event.getY(newPointerIndex);
                    aStartPosX = frame.getX();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Find the index of the active pointer and fetch its position
                final int pointerIndex = event.findPointerIndex(mActivePointerId);

                if (pointerIndex != -1 && event.getPointerCount() > pointerIndex) {
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    float delY = Math.abs(y - aLastTouchY);
                    float delX = Math.abs(x - aLastTouchX);

                    // Handling unintentional vertical scroll
                    float delYDelXDiff = delY - delX;
                    // Mostly horizontal motion claims the gesture: delY 3 and delX 10 give -7,
                    // below 0.7, so the button collapses and the parent may not intercept; delY 10
                    // and delX 2 give 8, leaving the parent free to scroll.
                    if (delYDelXDiff < 0.7) {
                        startCollapseAnimation();
                        dragContainer.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // Calculate the distance moved
                    final float dx = x - aLastTouchX - (usesSlider ? frame.getX() - aStartPosX : 0);
                    float leftOffset = 0;

                    // Without a slider, dx is the change since the last move; with one, it is
                    // finger travel since touch-down minus frame travel since aStartPosX, e.g.
                    // finger 100→130 and frame 50→70 give 30 - 20 = 10.
                    aPosX = frame.getX();

                    float left = frame.getX();
                    float right = frame.getX() + frame.getMeasuredWidth();

                    leftOffset = dx;
                    // left and right both become the frame's center, using the integer half width.
                    // The test then keeps the moved center within 0 to container width: frame x
                    // 40, width 200, dx 15 give 155, which passes if the container is at least 155
                    // wide.
                    left += (frame.getMeasuredWidth() / 2);
                    right -= (frame.getMeasuredWidth() / 2);

                    if (left + leftOffset >= 0 && right + leftOffset > 0 &&
                            right + leftOffset <= dragContainer.getMeasuredWidth()) {
                        // A move out of range is dropped without clamping, and aPosX keeps the
                        // current frame x.
                        aPosX += dx;
                        frame.setX(aPosX);

                        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) imgOne
                                .getLayoutParams();
                        lparams.width = Math.round(frame.getX()
                                + frame.getMeasuredWidth() / 2);
                        imgOne.setLayoutParams(lparams);

                        // With a slider, aLastTouchX stays at the touch-down x, so the drag keeps
                        // being measured from that point.
                        if (!usesSlider) {
                            aLastTouchX = x;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                startExpandAnimation();
                // Sends the frame x recorded by the last ACTION_MOVE, or by ACTION_DOWN if no move
                // occurred.
                ContentUpdateManager.updateSwipePosition(uuid, aPosX);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
        }

        // Consuming every event keeps this listener receiving the whole gesture.
        return true;
    }

    /**
     * Returns an unstarted animator that writes each animated int into swipeButton's layout width
     * and requests layout; callers set the duration and start it.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update width
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = swipeButton.getLayoutParams();
                layoutParams.width = value;
                swipeButton.requestLayout();
            }
        });
        return animator;
    }

    private void startCollapseAnimation() {

        if (btnExpanded) {
            btnExpanded = false;
            // Button width minus text width plus 5 px, e.g. 300 - 220 + 5 = 85.
            finalWidth = swipeButton.getMeasuredWidth() - tvSwipeButtonText.getMeasuredWidth() + 5;
            ValueAnimator mAnimator = slideAnimator(swipeButton.getWidth(), finalWidth);

            Animation textZoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
            textZoomOut.setDuration(animDuration);
            mAnimator.setDuration(animDuration);
            mAnimator.start();
            tvSwipeButtonText.startAnimation(textZoomOut);
        }
    }

    private void startExpandAnimation() {
        if (!btnExpanded) {
            btnExpanded = true;
            // Unspecified specs measure the button's natural width, the expand target.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            swipeButton.measure(widthSpec, heightSpec);
            ValueAnimator mAnimator = slideAnimator(finalWidth, swipeButton.getMeasuredWidth());

            Animation textZoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            mAnimator.setDuration(animDuration);
            textZoomIn.setDuration(animDuration);
            mAnimator.start();
            tvSwipeButtonText.startAnimation(textZoomIn);
        }
    }
}

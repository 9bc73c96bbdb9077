/*
 * Drives the before/after card's swipe button with hand-built touch events and checks the reveal
 * slider's x. One finger going from x 10 to 30 moves the slider from 500 to 520. A second finger
 * then takes over, and its own step from 100 to 105 moves the slider on to 525, so the slider
 * follows the active pointer's travel instead of jumping to where that pointer is.
 */
package com.yahoo.mobile.common.gestures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.view.stream.BeforeAfterContentCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dragging the before/after card's swipe button moves the slider with the finger. */
@RunWith(RobolectricTestRunner.class)
public class BeforeAfterTouchListenerTest {

    @Test
    public void sliderFollowsTheFingerOnTheSwipeButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeforeAfterContentCard card = new BeforeAfterContentCard(activity, "before_after", null);
        activity.setContentView(card, new ViewGroup.LayoutParams(1000, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        View button = card.findViewById(R.id.llSwipeButton);
        View slider = card.findViewById(R.id.imageRevealSlider);
        // A fixed start makes each expected position 500 plus the finger's travel.
        slider.setX(500);

        touch(button, MotionEvent.ACTION_DOWN, 0, 10f);
        touch(button, MotionEvent.ACTION_MOVE, 0, 20f);
        touch(button, MotionEvent.ACTION_MOVE, 0, 30f);
        assertEquals(520f, slider.getX(), 0.5f);

        // a second finger takes over: the slider goes on from where it is
        touch(button, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 30f, 100f);
        // With no index bits in the action, the lifting pointer is index 0, which is id 0, so
        // pointer id 1 at x 100 is left.
        touch(button, MotionEvent.ACTION_POINTER_UP, 0, 30f, 100f); // the first finger lifts
        // Only pointer id 1 remains, now at 105, which is 5 past where it went down, so 520 + 5 =
        // 525.
        touch(button, MotionEvent.ACTION_MOVE, 1, 105f);
        assertEquals(525f, slider.getX(), 0.5f);
    }

    /** Sends an event whose pointers have ids firstId, firstId + 1, ... at the given x. */
    private static void touch(View view, int action, int firstId, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            // y is held at 5 on every event, so only x changes between events.
            coords[i].y = 5f;
        }
        // Down time, event time, meta state, button state, device, edge flags, source and flags
        // are all 0, and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Recycling hands the event back to the framework's pool once dispatch has returned.
        event.recycle();
    }
}

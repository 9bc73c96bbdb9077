/*
 * Manages a single draggable floating button drawn as a system-alert overlay through
 * WindowManager. A tap, told apart from a drag by a GestureDetector, broadcasts "SEND_FEEDBACK"; a
 * drag moves the button, with each axis kept inside bounds measured from the screen centre.
 * FeedbackManager drives it with action strings: "show_floating_button" adds the view and
 * "hide_floating_button" removes it after one second on a Timer, and a show cancels a hide still
 * pending. The button and its window parameters are built once, on the first call while
 * FeedbackManager's count is 0; later calls reuse them.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Feedback button controller class.
 */
public class FeedbackButtonController
{
    private static final String LOG_TAG = FeedbackButtonController.class.getSimpleName();

    private ImageButton mFeedbackButton;
    /**
     * Window parameters shared by adding, dragging and removing the view; with CENTER gravity, x
     * and y are offsets from the middle of the screen.
     */
    private WindowManager.LayoutParams mLastParams;
    private WindowManager mWindowManager;
    /**
     * Set by showOrHideButton from the intent extra; only the upward drag limit reads it.
     */
    private int mStatusBarHeight;
    private DisplayMetrics mDisplayMetrics;
    private Configuration mCurrentConfiguration;
    private Drawable mDrawable;
    private GestureDetector mGestureDetector;
    /**
     * Most recently scheduled hide; a later hide overwrites it, so only that one can still be
     * cancelled.
     */
    private TimerTask mHideTask;
    /**
     * One Timer for the controller's whole life; every hide task runs on its thread.
     */
    private final Timer mTimer = new Timer();

    FeedbackButtonController()
    {
    }

    public void startController(Activity activity, String action)
    {
        startController(activity, action, 0);
    }

    /**
     * The Intent is never started here; it only carries the action and the optional height into
     * showOrHideButton. Only a height above 0 is added as an extra.
     */
    public void startController(Activity activity, String action, int statusBaranHeightPx)
    {
        Intent i = new Intent(activity, FeedbackButtonController.class);

        i.setAction(action);
        if (statusBaranHeightPx > 0)
        {
            i.putExtra("EXTRA_STATUS_BAR_HEIGHT_PX", statusBaranHeightPx);
        }

        // FeedbackManager increments its count after this call, so the button is created only on
        // the first attach that shows the UI.
        if (FeedbackManager.getInstance().getCount() == 0)
        {
            createAndControlButton(activity);
        }
        showOrHideButton(i);
    }

    public void showOrHideButton(Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();

            if ("show_floating_button".equalsIgnoreCase(action))
            {
                showFloatingButton();
            }
            else if ("hide_floating_button".equalsIgnoreCase(action))
            {
                hideFloatingButton();
            }

            // Read after the show or hide, with a default of 0, so a call without the extra (such
            // as through the two-argument overload) resets the height to 0.
            mStatusBarHeight = intent.getIntExtra("EXTRA_STATUS_BAR_HEIGHT_PX", 0);
        }
    }

    public void createAndControlButton(Activity activity)
    {
        // The application context keeps the overlay and its listeners from holding on to the
        // activity.
        final Context context = activity.getApplicationContext();

        // Implement the detector to differentiate a tap from a drag (controlling the floating button).
        mGestureDetector =
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
                {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event)
                    {
                        Intent in = new Intent("SEND_FEEDBACK");
                        context.sendBroadcast(in);
                        return true;
                    }
                });

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFeedbackButton = new ImageButton(context);
        mFeedbackButton.setFocusable(true);
        mFeedbackButton.setFocusableInTouchMode(true);
        mDrawable = context.getResources().getDrawable(R.drawable.feedback_button);
        mFeedbackButton.setImageDrawable(mDrawable);
        mFeedbackButton.setBackgroundResource(0);
        mFeedbackButton.setContentDescription(context.getResources().getString(R.string.feedback_send_feedback_float));

        // Built only once; the window type, flags, gravity and the display metrics captured here
        // are reused by every later call, while x and y are reset below.
        if (mLastParams == null)
        {
            // Floating system alert window, 2003 == 0x7d3.
            mLastParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);

            mDisplayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
            mLastParams.gravity = Gravity.CENTER;
        }

        // Refreshed on each call; the touch handler and updateLayoutParams choose their axes by
        // its orientation.
        mCurrentConfiguration = context.getResources().getConfiguration();

        mFeedbackButton.setOnTouchListener(new View.OnTouchListener()
        {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Forward to mGestureDetector.
                mGestureDetector.onTouchEvent(event);
                // Returning true for down, move and up keeps the stream of events coming to this
                // listener for the rest of the gesture.
                boolean returnVal = true;
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Remember where the window and the finger started; each move below is
                        // placed relative to these and not to the previous move.
                        initialX = mLastParams.x;
                        initialY = mLastParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Show the button is pressed.
                        mFeedbackButton.setSelected(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int deltaX = (int) (event.getRawX() - initialTouchX);
                        int deltaY = (int) (event.getRawY() - initialTouchY);
                        int y = initialY + deltaY;
                        int x = initialX + deltaX;

                        int screenHeight;
                        int halfScreenWidth;

                        // In landscape the stored width and height trade roles. The name
                        // screenHeight holds half a dimension, not the full one.
                        if (mCurrentConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
                        {
                            screenHeight = mDisplayMetrics.heightPixels / 2;
                            halfScreenWidth = mDisplayMetrics.widthPixels / 2;
                        }
                        else
                        {
                            screenHeight = mDisplayMetrics.widthPixels / 2;
                            halfScreenWidth = mDisplayMetrics.heightPixels / 2;
                        }

                        // Upward limit, worked: with half height 960, status bar 50 and button
                        // height 100 the bound is 25 + 50 = 75, so y = -880 (sum 80) is accepted
                        // and y = -900 (sum 60) is not. Each axis is checked on its own, so a move
                        // that is out of range on one axis still moves on the other.
                        if (y < 0 && (y + screenHeight >= mStatusBarHeight / 2 + mFeedbackButton.getHeight() / 2))
                        {
                            // Don't go under the status bar.
                            mLastParams.y = y;
                        }

                        // A target of exactly 0 passes neither test on its axis, and that axis
                        // keeps its last value.
                        if (y > 0 && (screenHeight - y > 0))
                        {
                            // Don't go below the bottom of the screen.
                            mLastParams.y = y;
                        }

                        if (x > 0 && (halfScreenWidth - x > 0))
                        {
                            // Right side, same reason as above.
                            mLastParams.x = x;
                        }

                        if (x < 0 && (x + halfScreenWidth >= 0))
                        {
                            // Left side. See above.
                            mLastParams.x = x;
                        }

                        // Touch and move, update the button location.
                        mWindowManager.updateViewLayout(mFeedbackButton, mLastParams);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Show the button is released.
                        mFeedbackButton.setSelected(false);
                        break;

                    // Any other action, for example a cancel, is reported as not handled.
                    default:
                        returnVal = false;
                        break;
                }

                return returnVal;
            }
        });

        // Put the button at the left edge, halfway down, before it is first added.
        updateLayoutParams(mLastParams);
        // Added and removed at once, so the button starts hidden and appears only when
        // showFloatingButton adds it.
        mWindowManager.addView(mFeedbackButton, mLastParams);

        if (mFeedbackButton != null)
        {
            // Hide the feedback button.
            mWindowManager.removeView(mFeedbackButton);
        }
    }

    private void updateLayoutParams(WindowManager.LayoutParams layoutParams)
    {
        if (mCurrentConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // Worked: width 1080 and a drawable 160 wide give x = -540 + 40 = -500, so a quarter
            // of the drawable sits in from the left edge.
            layoutParams.x = -mDisplayMetrics.widthPixels / 2 + (mDrawable.getIntrinsicWidth() / 4);
        }
        else
        {
            layoutParams.x = -mDisplayMetrics.heightPixels / 2 + (mDrawable.getIntrinsicWidth() / 4);
        }

        layoutParams.y = 0;
    }

    private void showFloatingButton()
    {
        // A hide still pending from a pause just before would otherwise remove the button that
        // this show wants on screen.
        if (mHideTask != null)
        {
            try
            {
                mHideTask.cancel();
            }
            catch (IllegalStateException e)
            { }
        }

        try
        {
            // If the button is still attached because its hide was cancelled, addView throws and
            // the exception is swallowed, so the button simply stays where it is.
            mWindowManager.addView(mFeedbackButton, mLastParams);
        }
        catch (Exception e)
        { }
    }

    private void hideFloatingButton()
    {
        mHideTask = new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    mWindowManager.removeView(mFeedbackButton);
                }
                catch (Exception e)
                { }
            }
        };

        // Removal waits 1000 ms, so a show arriving within that time can cancel it and the button
        // doesn't flicker between activities.
        mTimer.schedule(mHideTask, 1000);
    }
}

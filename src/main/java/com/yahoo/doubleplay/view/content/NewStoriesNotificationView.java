/*
 * Shows a banner with a running count of new stories, which appears with a fade-in-from-top
 * animation and leaves with a fade-out-to-top one. startShowing adds to the count, rebuilds the
 * label and plays the show animation. startHiding and a tap on the banner zero the count and play
 * the hide animation, and a tap first forwards to the external listener. The animation listeners
 * drive visibility: the show animation sets VISIBLE when it starts, and the hide animation sets
 * GONE only when it ends. The enabled flag gates only startShowing.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.tracking.TrackingUtil;

public class NewStoriesNotificationView extends LinearLayout {
    private int numNewStories = 0;
    private TextView tvnNmNewStories;
    private View paddingView;
    private boolean isVisual = false;
    private Animation showAnim;
    private Animation hideAnim;
    private OnClickListener listener;

    private Context context;
    private boolean newStoriesNotificationEnabled = true;

    public NewStoriesNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_stories_notification, this);
        this.context = context;
        initRes();
        initListener();
        initAnim();
    }

    public void setIsVisual(boolean isVisual) {
        this.isVisual = isVisual;
    }

    public void startShowing(int number) {
        if (newStoriesNotificationEnabled) {
            // The count builds up across calls until startHiding or reset zeroes it, so calls with
            // 3 and then 9 give a total of 12.
            numNewStories = numNewStories + number;
            String newStories;
            // The singular string is used only when the total is exactly 1; a total of 0 or more
            // than 1 takes the plural.
            if (numNewStories == 1) {
                newStories = getResources().getString(R.string.dpsdk_new_story);
            } else {
                newStories = getResources().getString(R.string.dpsdk_new_stories);
            }

            String numStr;
            // Caps the shown number: a total of 12 displays "10+" while 10 still displays "10";
            // the stored count stays uncapped.
            if (numNewStories > 10) {
                numStr = "10+";
            } else {
                numStr = String.valueOf(numNewStories);
            }

            // Logs the capped label on every call that shows the banner, not only on user taps.
            TrackingUtil.flurryLogStreamNewStoriesClick(numStr);

            newStories = String.format("%s %s", numStr, newStories);
            tvnNmNewStories.setText(newStories);

            // Accessibility text is the visible label followed by the button description, so
            // screen readers hear both.
            String contentDesc = String.format("%s %s", newStories, getResources().getString(R.string.dpsdk_new_stories_button_desc));
            tvnNmNewStories.setContentDescription(contentDesc);
            // Clears any running animation so the show animation restarts from its beginning.
            clearAnimation();
            startAnimation(showAnim);
        }
    }

    public void startHiding() {
        // Zeroed before animating so the next startShowing counts from its own argument.
        numNewStories = 0;
        clearAnimation();
        startAnimation(hideAnim);
    }

    public void reset() {
        numNewStories = 0;
        // Hides at once with no animation, unlike startHiding.
        setVisibility(GONE);
    }

    public int getNumberOfNewStories() {
        return numNewStories;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports true for the whole hide animation, since GONE is set only when that animation ends.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Blocks only startShowing; startHiding, reset and taps still work while disabled.
     */
    public void disableNewStoriesNotification() {
        newStoriesNotificationEnabled = false;
    }

    public void enableNewStoriesNotification() {
       newStoriesNotificationEnabled = true;
    }

    private void initRes() {
        tvnNmNewStories = (TextView) findViewById(R.id.tvnNmNewStories);
        paddingView = findViewById(R.id.paddingView);
        paddingView.setVisibility(GONE);
    }

    private void initListener() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The external listener runs before startHiding, so it can still read
                    // getNumberOfNewStories before the count is zeroed.
                    listener.onClick(v);
                }
                startHiding();
            }
        });
    }

    private void initAnim() {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_top);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the fade-in can be seen.
                setVisibility(View.VISIBLE);
            }
        });

        hideAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out_to_top);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE only at the end, so the view stays visible while it fades out.
                setVisibility(View.GONE);
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }
}

/*
 * A notification strip with upvote and downvote buttons that forwards clicks to one optional
 * listener and appears or disappears through two preloaded animations. The constructor inflates
 * the layout into this view, wires the buttons and attaches the animation listeners. show and hide
 * only start the animations; the animation listeners change visibility when the fade-in starts and
 * when the fade-out ends.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;

/**
 * View used for collecting feedback from users.
 */
public class FeedbackNotificationView extends RelativeLayout {

    // private members
    private ImageButton upvoteButton;
    private ImageButton downvoteButton;
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * Set through setListener and null until then, in which case button clicks are ignored.
     */
    private FeedbackNotificationListener listener;

    /**
     * Listener for receiving feedback from the notification view.
     */
    public interface FeedbackNotificationListener {
        public void onUpvoteClick();
        public void onDownvoteClick();
    }

    /**
     * Constructor.
     * @param context app context
     * @param attrs used for overriding xml attributes
     */
    public FeedbackNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated children are added to this layout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.feedback_notification_view, this, true);

        // get buttons
        upvoteButton = (ImageButton) findViewById(R.id.upvote_button);
        downvoteButton = (ImageButton) findViewById(R.id.downvote_button);

        // initialize click listeners
        upvoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set or replaced after
                // construction still receives the clicks.
                if (listener != null) {
                    listener.onUpvoteClick();
                }
            }
        });

        downvoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDownvoteClick();
                }
            }
        });

        // initialize animations
        showAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_top);
        showAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility becomes VISIBLE when the fade-in starts, so a view left GONE by hide
                // shows during the animation.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { clearAnimation(); }

        });

        hideAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out_to_top);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the fade-out finishes, so the view stays visible and
                // keeps its space while it animates.
                setVisibility(GONE);
                clearAnimation();
            }

        });
    }

    public void setListener(FeedbackNotificationListener aListener) {
        listener = aListener;
    }

    /**
     * Makes view visible with a fade in animation.
     */
    public void show() {
        startAnimation(showAnim);
    }

    /**
     * Makes view invisible with a fade out to top animation.
     */
    public void hide() {
        // Visibility does not change here; it becomes GONE only in the hide animation's end
        // callback.
        startAnimation(hideAnim);
    }
    
    /**
     * Reports the view's visibility flag, which the animation callbacks change, not the animation
     * state, so it stays true for the whole fade-out.
     */
    public boolean isVisible() {
    	return getVisibility() == VISIBLE;
    }

}

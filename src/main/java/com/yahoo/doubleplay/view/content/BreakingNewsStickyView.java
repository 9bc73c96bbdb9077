/*
 * A full-width banner that shows a breaking-news headline, with a background chosen by severity.
 * It slides in from the bottom and slides down by its own height to hide. Visibility is set from
 * the animation callbacks, not directly by show and hide. modifyBreakingNewsSticky wires a
 * headline tap to the host, launching by story type, and wires the close icon to hide the banner
 * and remember the dismissed id.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.fragment.BreakingNewsFragmentHost;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.SVGUtil;

public class BreakingNewsStickyView extends LinearLayout implements Animation.AnimationListener {

    private TextView tvStickyBreakingNews;
    private ImageView ivActionView;
    private Animation inAnim, outAnim;

    /**
     * Pixel height from a dimension resource, used both as the layout height and as the slide-out
     * distance.
     */
    private float viewHeight;

    private Context context;

    public BreakingNewsStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BreakingNewsStickyView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);

        Resources res = context.getResources();
        viewHeight = res.getDimensionPixelSize(R.dimen.breaking_news_sticky_height);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(viewHeight)));

        LayoutInflater.from(context).inflate(R.layout.breaking_news_sticky, this, true);

        tvStickyBreakingNews = (TextView) findViewById(R.id.tvStickyBreakingNews);

        ivActionView = (ImageView) findViewById(R.id.ivActionView);

        ivActionView.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.x_close));

        inAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        inAnim.setAnimationListener(this);

        // Moves from no offset to viewHeight pixels downward on the Y axis, so the banner ends
        // exactly below its own bottom edge; fillBefore is disabled.
        outAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, viewHeight);

        outAnim.setDuration(res.getInteger(android.R.integer.config_shortAnimTime));
        outAnim.setAnimationListener(this);
        outAnim.setFillEnabled(true);
        outAnim.setFillBefore(false);
    }

    public void modifyBreakingNewsSticky(View view,
            final BreakingNewsFragmentHost breakingNewsFragmentHost, final String breakingNewsId,
            String breakingNewsHeadline, final Integer severity, final Integer revision,
            final String type) {

        tvStickyBreakingNews.setText(breakingNewsHeadline);

        // Compares int values, not Integer references; severity must be non-null to unbox. Any
        // severity other than red or yellow gets the blue background.
        if (severity.intValue() == BreakingNews.Severity.RED.getSeverity().intValue()) {
            setBackgroundResource(R.drawable.bg_red_alert);
        } else if (severity.intValue() == BreakingNews.Severity.YELLOW.getSeverity().intValue()) {
            setBackgroundResource(R.drawable.bg_yellow_alert);
        } else {
            setBackgroundResource(R.drawable.bg_blue_alert);
        }

        tvStickyBreakingNews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtil.sendBreakingNewsClickedImpression(severity, breakingNewsId);
                // String.matches treats the Type value as a regular expression. A type matching
                // neither value only logs the tap.
                if (BreakingNews.Type.JUST_IN.getType().matches(type)) {
                    breakingNewsFragmentHost.launchTopNews(context, breakingNewsId);
                } else if (BreakingNews.Type.MINUTE_BY_MINUTE.getType().matches(type)) {
                    breakingNewsFragmentHost.launchBreakingNews(context, breakingNewsId);
                }

            }
        });

        ivActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // Stores the dismissed id under the key "LastBreakingNewId".
                SharedStore.getInstance().setString("LastBreakingNewId", breakingNewsId);

            }
        });

    }

    /**
     * The visibility checks stop hide and show from replaying an animation when the banner is
     * already in that state.
     */
    public void hide() {
        if (getVisibility() == VISIBLE) {
            startAnimation(outAnim);
        }
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            startAnimation(inAnim);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible at the start so the slide-in can be seen.
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide-out ends as GONE. clearAnimation drops the finished animation so the view is
        // not left at a translated offset.
        if (animation == outAnim) {
            setVisibility(GONE);
        } else if (animation == inAnim) {
            setVisibility(VISIBLE);
        }
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

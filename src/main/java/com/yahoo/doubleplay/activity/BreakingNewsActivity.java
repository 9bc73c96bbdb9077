/*
 * Hosts the breaking-news fragment under a header whose title, divider and refresh icon are
 * colored by the severity in the launching intent. onCreate logs the notification read, reads the
 * uuid and severity extras, styles the header and builds an animation listener. Tapping refresh
 * looks up the fragment, starts an endlessly repeating spin and asks the fragment to fetch. The
 * listener stops the spin at the first repeat after the fragment reports it is no longer
 * refreshing. The uuid accompanies the start, back and refresh tracking calls.
 */
package com.yahoo.doubleplay.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.fragment.BreakingNewsFragment;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.SVGUtil;
import com.yahoo.platform.mobile.messaging.ywa.NotificationYWAHelper;

/**
 * Activity class that controls the view for the full featured Breaking News.
 * <p/>
 */
public class BreakingNewsActivity extends FragmentActivity {

    /**
     * Assigned only in the refresh click handler, so it is null until the first tap.
     */
    private BreakingNewsFragment brNewsFragment;
    /**
     * Created anew on each refresh tap; the listener reads this field to stop the spin.
     */
    private Animation rotation;

    private ImageView ivRefresh;
    private TextView tvTitle;
    private View vDivider;

    /**
     * Starts as an empty string; an intent with extras but no key_uuid sets it to null, since
     * Bundle.getString returns null for a missing key.
     */
    private String breakingNewsUUID;
    private Animation.AnimationListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breaking_news);

        NotificationYWAHelper.logReadNotificationEvent(getIntent());
        breakingNewsUUID = "";
        // Blue is the default when the intent has no extras; with extras, a missing severity key
        // reads as the Bundle default of 0.
        int severity = BreakingNews.Severity.BLUE.getSeverity();
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            breakingNewsUUID = extras.getString("key_uuid");
            severity = extras.getInt("severity");
        }
        initHeadlineView(severity);
        listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Checked at every repeat boundary. Once the fragment has finished, the repeat
                // count drops to 0 and the view's animation is cleared, so the icon stops between
                // turns.
                if (brNewsFragment != null && !brNewsFragment.breakingNewsIsRefreshing()) {
                    rotation.setRepeatCount(0);
                    ivRefresh.clearAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        };

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The impression carries the uuid read in onCreate, which may be empty or null.
        TrackingUtil.sendBreakingNewsStartImpression(breakingNewsUUID);
        TrackingUtil.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        // Tracking stops before the superclass stop runs, the reverse of onStart, which calls
        // super first.
        TrackingUtil.onActivityStop(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up navigation logs a back impression with the uuid, then finishes instead of going
            // through onBackPressed.
            TrackingUtil.sendBreakingNewsOnBackImpression(breakingNewsUUID);
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Sets the initial headline view regardless of load status.
     *
     */
    private void initHeadlineView(int severity) {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        // The blue icon is set first, so a severity matching none of the three branches still
        // shows an icon; the title and divider then keep their layout defaults.
        ivRefresh.setImageDrawable(SVGUtil.getSVGDrawable(this, R.raw.refresh_blue));
        vDivider = findViewById(R.id.vDivider);

        if (severity == BreakingNews.Severity.RED.getSeverity().intValue()) {
            tvTitle.setTextColor(getResources().getColor(R.color.breaking_news_red));
            ivRefresh.setImageDrawable(SVGUtil.getSVGDrawable(this, R.raw.refresh_red));
            vDivider.setBackgroundResource(R.color.breaking_news_red);
        } else if (severity == BreakingNews.Severity.YELLOW.getSeverity().intValue()) {
            tvTitle.setTextColor(getResources().getColor(R.color.breaking_news_yellow));
            ivRefresh.setImageDrawable(SVGUtil.getSVGDrawable(this, R.raw.refresh_yellow));
            vDivider.setBackgroundResource(R.color.breaking_news_yellow);
        } else if (severity == BreakingNews.Severity.BLUE.getSeverity().intValue()) {
            tvTitle.setTextColor(getResources().getColor(R.color.breaking_news_blue));
            ivRefresh.setImageDrawable(SVGUtil.getSVGDrawable(this, R.raw.refresh_blue));
            vDivider.setBackgroundResource(R.color.breaking_news_blue);
        }

        ivRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackingUtil.sendBreakingNewsRefreshImpression(breakingNewsUUID);
                // The fragment is looked up on every tap. isInLayout() is true only when the
                // layout XML placed it; otherwise the tap does nothing beyond tracking.
                brNewsFragment = (BreakingNewsFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_breaking_news);
                if (brNewsFragment != null && brNewsFragment.isInLayout()) {
                    rotation = AnimationUtils.loadAnimation(v.getContext(), R.anim.breaking_news_refresh_animation);
                    rotation.setAnimationListener(listener);
                    // With an INFINITE repeat count it keeps spinning until the listener sees the
                    // refresh finish.
                    rotation.setRepeatCount(Animation.INFINITE);
                    ivRefresh.startAnimation(rotation);
                    brNewsFragment.makeCallToGetBreakingNews();
                }
            }
        });
    }
}

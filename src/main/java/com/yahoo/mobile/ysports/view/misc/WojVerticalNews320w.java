/*
 * Hosts a news fragment for one fixed league inside the frame inflated from its layout. The
 * fragment is created on the first attach to the window, using the hosting activity and the
 * frame's id, and kept in doublePlay so later attaches do not create it again. If creation fails,
 * the error is logged and doublePlay stays null, so the next attach tries again.
 */
package com.yahoo.mobile.ysports.view.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class WojVerticalNews320w extends BaseLinearLayout {

    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final String WOJ_NEWS_FRAGMENT_ID = "FANTASY_NEWS_FRAGMENT";
    private final FrameLayout frame;
    private SportacularDoublePlayFragment doublePlay = null;

    public WojVerticalNews320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.merge_doubleplay_news_320w, this, true);
        // The fragment factory is given this frame's id, not the frame itself, as the container to
        // place the fragment in.
        frame = (FrameLayout) findViewById(R.id.doubleplay_container);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (doublePlay == null) {
            try {
                doublePlay =
                    SportacularDoublePlayFragment.createLeagueNewsDoublePlayFragment(sActivity.get(), frame.getId(), WOJ_NEWS_FRAGMENT_ID,
                                                                                     "thevertical_mobile", true);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }
}

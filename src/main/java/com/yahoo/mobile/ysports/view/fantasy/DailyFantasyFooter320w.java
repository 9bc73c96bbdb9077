/*
 * Footer view that promotes daily fantasy, built from a merge layout on a dark gray background.
 * Each time it attaches to a window, it builds a tracking tag from the activity's current sport,
 * logs a show event and installs a click listener. A click launches daily fantasy and then logs
 * the interaction under the same tag. Services are fetched through Lazy at the moment of use, and
 * every failure is logged through SLog, never thrown.
 */
package com.yahoo.mobile.ysports.view.fantasy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class DailyFantasyFooter320w extends BaseRelativeLayout {
    /**
     * Joined to the sport's modern symbol, so a symbol X gives the tag SCORES_FOOTER_X.
     */
    private static final String CONTEXT_TAG_PREFIX = "SCORES_FOOTER_";
    private final Lazy<FantasyManager> fantasyMgr = Lazy.attain(this, FantasyManager.class);
    private final Lazy<SportTracker> sportTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    public DailyFantasyFooter320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view lets the merge layout's children become direct children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.merge_daily_footer, this, true);
        setBackgroundColor(getResources().getColor(R.color.dark_gray));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ensure we setup a new on click listener for the right context tag
        try {
            // The tag is final so the click listener captures the value computed on this attach.
            final String tag = CONTEXT_TAG_PREFIX + sActivity.get().getSport().getSportacularSymbolModern();
            sportTracker.get().logShowDailyFantasy(tag);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Launch runs first, so if it throws, the interaction is not logged.
                        fantasyMgr.get().launchDailyFantasy();
                        sportTracker.get().logLaunchDailyFantasyInteraction(tag);
                    } catch (Exception e) {
                        SLog.e(e);
                    }

                }
            });
        } catch (Exception e) {
            // If the sport lookup or the show logging fails, no listener is set on this attach,
            // and the footer keeps whatever listener an earlier attach installed.
            SLog.e(e);
        }

    }


}

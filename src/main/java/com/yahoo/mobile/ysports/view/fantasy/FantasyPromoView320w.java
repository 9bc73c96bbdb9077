/*
 * Promo panel for fantasy football with a start button and a no-thanks button. Nothing is wired
 * until show is called. That call logs a show event, reads once whether the fantasy app is
 * installed, and sets both click listeners. Both buttons log an interaction with that install
 * state and then ask the supplied DismissDialog to close the surrounding dialog. Only the start
 * button also launches fantasy football.
 */
package com.yahoo.mobile.ysports.view.fantasy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class FantasyPromoView320w extends BaseLinearLayout {
    private final Lazy<SportTracker> sportTracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<FantasyManager> fantasyAppManager = Lazy.attain(this, FantasyManager.class);
    private final TextView fantasyStart;
    private final TextView fantasyNoThanks;
    private final String TRACKING_CONTEXT_TAG = "FANTASYFOOTBALL_PROMO";

    public FantasyPromoView320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fantasy_promo_320w, this, true);
        fantasyStart = (TextView) findViewById(R.id.fantasy_promo_start);
        fantasyNoThanks = (TextView) findViewById(R.id.fantasy_promo_no_thanks);
    }

    /**
     * Each call replaces both listeners and logs another show event. A null listener only fails at
     * click time, where the exception is caught and logged.
     */
    public void show(final DismissDialog listener) {
        sportTracker.get().logShowFantasyAppPromo(TRACKING_CONTEXT_TAG);
        // Captured once, so installing the app after the panel appears does not change the value
        // logged on either click.
        final boolean fantasyAppInstalled = fantasyAppManager.get().isFantasyAppInstalled();
        fantasyStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Launch, log, then dismiss. If the launch throws, the dialog stays open and
                    // nothing is logged.
                    fantasyAppManager.get().launchFantasyFootball();
                    sportTracker.get().logLaunchFantasyAppInteraction(fantasyAppInstalled, true, TRACKING_CONTEXT_TAG);
                    listener.dismissDialog();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        fantasyNoThanks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // False here, against true for the start button, tells the two choices apart
                    // in tracking.
                    sportTracker.get().logLaunchFantasyAppInteraction(fantasyAppInstalled, false, TRACKING_CONTEXT_TAG);
                    listener.dismissDialog();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }

    /**
     * Callback the host supplies to close the dialog. It may throw, which is why both click
     * handlers wrap it in a catch.
     */
    public interface DismissDialog {
        public void dismissDialog() throws Exception;
    }
}

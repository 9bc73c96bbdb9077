/*
 * A tappable block that, when clicked, logs a contest-rules event and then asks the common tasks
 * service to open the rules.
 */
package com.yahoo.mobile.ysports.bracket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.util.BracketCommonTasksService;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * This widget opens the contest rules when clicked.
 */
public class BracketContestRules320w extends BaseLinearLayout implements View.OnClickListener {
    private Lazy<BracketCommonTasksService> comonTasks = Lazy.attain(this, BracketCommonTasksService.class);
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    public BracketContestRules320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        View me = LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_contest_rules_320w, this, true);
        me.setOnClickListener(this);
    }

    public void onClick(View v) {
        // The event is logged inside a pushed tourney home screen context, which is popped right
        // after so the tracker's screen stack is left as it was before the click.
        tracker.get().pushScreen(Sport.TOURNEY, ScreenSpace.HOME);
        tracker.get().logEvent("Contest Rules Viewed");
        tracker.get().popScreen();
        comonTasks.get().doContestRules();
    }
}

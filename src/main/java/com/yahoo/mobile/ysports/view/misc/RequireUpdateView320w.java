/*
 * Shows a prompt that an update is required, with two buttons: quit finishes the hosting activity,
 * and ok opens the app store listing. The chosen action is kept in mResult and reported to the
 * tracker once, when the view leaves the window. The logged value is therefore the last button
 * pressed, or "no_action" if neither was pressed.
 */
package com.yahoo.mobile.ysports.view.misc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.client.share.util.AppLauncher;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class RequireUpdateView320w extends BaseRelativeLayout implements View.OnClickListener {

    private final Lazy<Activity> mActivity = Lazy.attain(this, Activity.class);
    private final Lazy<SportTracker> mTracker = Lazy.attain(this, SportTracker.class);
    private final Button quitButton;
    private final Button okButton;
    /**
     * Reported when the view is detached without any button press; each click overwrites it.
     */
    private String mResult = "no_action";

    public RequireUpdateView320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_require_update_320w, this, true);

        quitButton = (Button) findViewById(R.id.require_update_quit);
        quitButton.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.require_update_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.require_update_quit:
                mActivity.get().finish();
                // finish() only schedules the activity's teardown, so setting the result after it
                // still happens before the detach that logs it.
                mResult = "quit";
                break;

            case R.id.require_update_ok:
                AppLauncher.launchAppStore(mActivity.get(), "com.yahoo.mobile.client.android.sportacular");
                mResult = "update";
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Logging here gives one event per showing of the prompt, whichever way it is left.
        mTracker.get().logUpgradeScreenAction(mResult);
    }
}

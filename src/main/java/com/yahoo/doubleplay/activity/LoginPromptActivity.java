/*
 * Shows a login prompt overlay and closes itself when login ends or the user taps outside. Its
 * listener is registered with the account manager adapter in onCreate and removed in onDestroy.
 * When a login succeeds and the launching intent had COMING_FROM_DETAIL set, the caller gets
 * RESULT_OK with a LOGGED_IN flag. A login failure only closes the screen, with no result set.
 */
package com.yahoo.doubleplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.auth.AccountManagerAdapter;
import com.yahoo.mobile.common.tracking.TrackingUtil;

/**
 * The Activity that shows the login prompt translucent activity page.
 */
public class LoginPromptActivity extends FragmentActivity {

    /**
     * Kept in a field so that onDestroy can remove the same instance it added.
     */
    private LoginPromptListener listener;
    private ViewGroup loginRequiredOverlay;
    /**
     * Copied from the intent in onResume and read in onLoginSuccess; it stays false when the extra
     * is absent.
     */
    boolean setResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DoublePlay.getInstance().onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.better_experience_overlay_activity);
        loginRequiredOverlay = (ViewGroup) findViewById(R.id.login_required_overlay);

        loginRequiredOverlay.findViewById(R.id.sign_in_or_sign_up).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DoublePlay.getInstance().getAccountManagerAdapter().login(LoginPromptActivity.this);

                    }

                });
        listener = new LoginPromptListener();
        // This registration must be matched by removeListener in onDestroy, or the adapter keeps a
        // reference to a finished activity.
        DoublePlay.getInstance().getAccountManagerAdapter().addListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        // Activity.onTouchEvent only receives touches that no view consumed, so lifting a finger
        // anywhere outside the handled views dismisses the prompt.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so it always reflects the current intent.
        setResult = getIntent().getBooleanExtra("COMING_FROM_DETAIL",
                false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingUtil.logScreenView("hrloginprompt");
        TrackingUtil.onActivityStart(this);
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        TrackingUtil.onActivityStop(this);
        super.onStop();
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        DoublePlay.getInstance().getAccountManagerAdapter().removeListener(listener);
        super.onDestroy();
    }

    private class LoginPromptListener implements AccountManagerAdapter.AccountLoginListener {

        @Override
        public void onLoginSuccess(String username) {
            // Without the flag, success still finishes, but no result intent is set.
            if (setResult) {
                Intent intent = new Intent().putExtra("LOGGED_IN", true);
                setResult(RESULT_OK, intent);
            }
            finish();
        }

        @Override
        public void onLoginFailure(int errorCode, String errorMessage) {
            finish();
        }

    }

}

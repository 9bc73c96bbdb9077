/*
 * Base activity that logs every lifecycle callback at verbose level and otherwise defers to the
 * framework. On creation it removes the title bar and picks fullscreen or not from the screen
 * height in dip. It also offers helpers that pin or release the screen orientation.
 */
package com.yahoo.mobile.ysports;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.common.SLog;

public class BaseFragActivity extends FragmentActivity {

    /**
     * Pins the activity to portrait; if it is currently in landscape, the system reorients it.
     */
    public void lockScreenOrientationPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void lockScreenOrientationLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * UNSPECIFIED hands the orientation choice back to the system, undoing either lock above.
     */
    public void unlockScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // LIFECYClE
    // ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-ACTIVITY: onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then the window feature is requested; Android only honours
        // requestWindowFeature before content is set, so subclasses must call setContentView after
        // this method returns.
        super.onCreate(savedInstanceState);
        SLog.v("LIFECYCLE-ACTIVITY: onCreate");

        // On short screens, go fullscreen to hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: a screen 360 dip tall goes fullscreen, while one 640 dip tall keeps the status
        // bar; a height of exactly 400 counts as tall.
        if (ViewTK.getScreenHeightInDip(this) < 400) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Clearing explicitly keeps the status bar visible even if the flag was set on this
            // window before.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onRestart() {
        SLog.v("LIFECYCLE-ACTIVITY: onRestart");
        super.onRestart();
    }

    @Override
    public void onStart() {
        SLog.v("LIFECYCLE-ACTIVITY: onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        SLog.v("LIFECYCLE-ACTIVITY: onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        SLog.v("LIFECYCLE-ACTIVITY: onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        SLog.v("LIFECYCLE-ACTIVITY: onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        SLog.v("LIFECYCLE-ACTIVITY: onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        SLog.v("LIFECYCLE-ACTIVITY: onDestroy");
        super.onDestroy();
    }

    /**
     * Only changes the activity declares it handles arrive here; other changes recreate the
     * activity, so onCreate re-runs the fullscreen check.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SLog.v("LIFECYCLE-ACTIVITY: onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // DEBUGGING
    // ///////////////////////////////////////////////////////////////////////////////////////////
    public void debugBackStack(String msg) {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            fm.findFragmentByTag(entry.getName());
        }
    }
}

/*
 * Keeps the activity and sport that a delegate was built with, and gives a no-op default for each
 * IActivityDelegate callback. A subclass then overrides only the lifecycle calls it needs.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.os.Bundle;

import com.yahoo.citizen.common.Sport;

/**
 * Base for the delegates that tests declare inside their test class: built reflectively by
 * RobotiumTestActivity with (activity, sport). Every callback does nothing unless overridden.
 */
public abstract class ActivityDelegate implements IActivityDelegate {

    /**
     * Both fields are set once in the constructor and never change.
     */
    private final RobotiumTestActivity activity;
    private final Sport sport;

    public ActivityDelegate(RobotiumTestActivity activity, Sport sport) {
        this.activity = activity;
        this.sport = sport;
    }

    public RobotiumTestActivity getActivity() {
        return activity;
    }

    public Sport getSport() {
        return sport;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed(Object input) {
        // Returning false leaves the back press to the activity.
        return false;
    }
}

package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the lifecycle calls of the activity it is attached to (see RobotiumTestActivity).
 */
public interface IActivityDelegate {

    void onCreate(Bundle savedInstanceState);

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true when the delegate consumed the back press
     */
    boolean onBackPressed(Object input);
}

/*
 * Test host screen that forwards each lifecycle step to a delegate object found by reflection in a
 * test class. The test class travels in the launch intent. On create, it scans that class's nested
 * classes for one whose canonical name contains "ActivityDelegate". It builds that class with this
 * activity and the intent's sport, then sends onCreate to it. Later callbacks are relayed in
 * order: the delegate runs after the base class on the way up (restart, start, resume) and before
 * it on the way down (pause, stop, destroy, activity result).
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.os.Bundle;
import android.test.ActivityInstrumentationTestCase2;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;

import java.lang.reflect.Constructor;

/**
 * Test host activity that uses the ActivityDelegate design pattern: lifecycle calls are forwarded to a
 * delegate declared inside the test class passed in the intent.
 */
public class RobotiumTestActivity extends SportacularActivity {
    /**
     * May be set in advance with setDelegate; onCreateSuccess searches by reflection only when it
     * is still null.
     */
    private IActivityDelegate delegate;
    private ViewGroup layout;
    /**
     * Public slot for a test-side object; nothing in this class reads or writes it.
     */
    public Object                           roboTest;

    public void setDelegate(IActivityDelegate delegate) {
        this.delegate = delegate;
    }
    
    public IActivityDelegate getDelegate() {
        return delegate;
    }
    
    @Override
    public ViewGroup buildContentView() {
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_vertical_ff, null);
        return layout;
    }
    
    @Override
    public boolean onBackPressed(Object input) {
        // Let the delegate consume the back press first
        return delegate != null && delegate.onBackPressed(input) ? true : super.onBackPressed(input);
    }

    @Override
    public void onCreateSuccess(Bundle savedInstanceState) {
        try {

            if (SLog.isDebug()) {
                SLog.v("ROBOTEST: onCreate");
            }
            // The test class is read from the raw Android intent by wrapping it in
            // TestActivityYCSIntent.
            TestActivityYCSIntent testIntent = new TestActivityYCSIntent(getIntent());
            Class<? extends ActivityInstrumentationTestCase2<RobotiumTestActivity>> testClass = testIntent.getTestClass();

            // Use reflection to instantiate the ActivityDelegate declared within the test class.
            // The first delegate found for that test is used.
            if (delegate == null) {
                if (testClass == null) {
                    SLog.e("ROBOTEST: TestClass cannot be null");
                    // Throwing here jumps to the catch below, which only logs, so the activity
                    // stays open with no delegate.
                    throw new NullPointerException("TestClass was null");
                }
                // getDeclaredClasses lists only classes nested directly in the test class, so a
                // delegate defined elsewhere is never found.
                for (Class<?> delegateClass : testClass.getDeclaredClasses()) {
                    if (delegateClass.getCanonicalName().contains("ActivityDelegate")) {
                        // getConstructor finds only a public constructor taking exactly
                        // (RobotiumTestActivity, Sport). If a matching class lacks one, it throws
                        // NoSuchMethodException, the search stops, and the catch below logs it.
                        Constructor<?> ctor = delegateClass.getConstructor(RobotiumTestActivity.class, Sport.class);
                        if (ctor != null) {
                            delegate = (ActivityDelegate) ctor.newInstance(this, testIntent.getSport());
                            if (delegate != null) {
                                if (SLog.isDebug()) {
                                    SLog.v("ROBOTEST: Test Found: %s", delegate.getClass().getCanonicalName());
                                }
                                // Stops at the first match, so if several nested classes match,
                                // the one reported first by reflection wins.
                                break;
                            }
                        }
                    }
                }
            }

            if (null == delegate && SLog.isDebug()) {
                // Reaching this line after the search means testClass was not null, so
                // getCanonicalName is only called on a real class.
                SLog.v("ROBOTEST: TestActivity could not find an ActivityDelegate within %s", testClass.getCanonicalName());
            }

            // Call the delegators' onCreate()
            if (delegate != null) {
                // Only onCreate runs inside the try; exceptions from later delegate callbacks are
                // not caught here.
                delegate.onCreate(savedInstanceState);
            }
        } catch (Exception cause) {
            SLog.e(cause);
        }
    }

    @Override
    public void onRestartInit() {
        super.onRestartInit();
        if (SLog.isDebug()) {
            SLog.v("ROBOTEST: onRestart");
        }
        if (delegate != null) {
            delegate.onRestart();
        }
    }

    @Override
    public void onStartInit() {
        super.onStartInit();
        if (SLog.isDebug()) {
            SLog.v("ROBOTEST: onStart");
        }
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        if (SLog.isDebug()) {
            SLog.v("ROBOTEST: onResume");
        }
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPauseInit() {
        // Teardown order is reversed from setup: the delegate pauses while the base class is still
        // active.
        if (delegate != null) {
            delegate.onPause();
        }
        if (SLog.isDebug()) {
            SLog.v("ROBOTEST: onPause");
        }
        super.onPauseInit();
    }

    @Override
    public void onStopInit() {
        if (delegate != null) {
            delegate.onStop();
        }
        if (SLog.isDebug()) {
            SLog.v("ROBOTEST: onStop");
        }
        super.onStopInit();
    }

    @Override
    public void onDestroyInit() {
        if (delegate != null) {
            delegate.onDestroy();
        }
        if (SLog.isDebug()) {
            SLog.v("ROBOTEST: onDestroy");
        }
        super.onDestroyInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---------------------------------------------------------
    // Intents
    // ---------------------------------------------------------
    static public class TestActivityYCSIntent extends SportacularIntent {
        protected TestActivityYCSIntent(Intent intent) {
            super(intent);
        }

        public TestActivityYCSIntent(Class<? extends ActivityInstrumentationTestCase2<RobotiumTestActivity>> testClass, Sport sport) {
            super(RobotiumTestActivity.class, sport);
            // The test class is stored under "testClass", and getTestClass reads it back with the
            // same key.
            putClass("testClass", testClass);
        }

        public Class<? extends ActivityInstrumentationTestCase2<RobotiumTestActivity>> getTestClass() {
            // Returns null when the intent carries no test class; onCreateSuccess treats that as
            // an error unless a delegate was already set.
            return getClass("testClass", null);
        }
    }
}

// Stand-in for android.test.ActivityInstrumentationTestCase2 (the platform's android.test
// instrumentation test library, which the Android jar on this build's class path lacks). The app
// only names it as the type of the test class that RobotiumTestActivity is started for.
package android.test;

import android.app.Activity;

public abstract class ActivityInstrumentationTestCase2<T extends Activity> {

    private final Class<T> activityClass;

    public ActivityInstrumentationTestCase2(Class<T> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<T> getActivityClass() {
        return activityClass;
    }
}

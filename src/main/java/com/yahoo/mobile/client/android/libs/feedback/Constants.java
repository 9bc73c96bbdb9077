package com.yahoo.mobile.client.android.libs.feedback;

/** Constants of the feedback library. */
public class Constants {
    /**
     * Activity.getLocalClassName() of the feedback screen itself; the lifecycle callbacks do not
     * attach the feedback button or shake detection to it. The activity lives outside the app's
     * package, so its local name is the full class name.
     */
    public static final String FEEDBACK_SDK_ACTIVITY = UserFeedbackActivity.class.getName();
}

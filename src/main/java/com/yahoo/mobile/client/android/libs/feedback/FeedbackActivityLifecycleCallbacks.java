/*
 * Installs feedback behaviour on every activity of an app through the activity lifecycle: each
 * resume attaches the activity to the FeedbackManager singleton and may start listening to the
 * accelerometer, and each pause detaches it and stops listening. A shake is detected by a low-cut
 * filter over the acceleration magnitude and reported as a "SHAKE_SEND_FEEDBACK" broadcast, which
 * FeedbackManager receives while an activity is attached. Settings from the constructor's options
 * map are copied into fields here or pushed into FeedbackManager once, at construction. The sensor
 * manager is fetched in onActivityCreated, so shake detection stays off until some activity has
 * been created after this object was registered.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.Map;

public class FeedbackActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
{
    private static final String LOG_TAG = FeedbackActivityLifecycleCallbacks.class.getSimpleName();

    /**
     * Stays null until onActivityCreated runs, or when the constructor rejected its arguments and
     * left mContext null; resume and pause then skip sensor registration.
     */
    private SensorManager mSensorManager;
    /**
     * Filtered change in magnitude; it decays by 0.9 per reading, so only a sharp jump pushes it
     * above the threshold of 16.
     */
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    /**
     * Counts threshold crossings since the last resume; initFeedbackSDK sets it back to 0.
     */
    private int mNewShakeCounter;
    private Context mContext;
    private String mAppId;
    private boolean mShowFloatingActionButton = true;
    private boolean mEnableShakeNBake = true;
    private String mBuildConfig = "DogfoodVersion";

    private final SensorEventListener listener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            mAccelLast = mAccelCurrent;
            // Magnitude of the acceleration vector, gravity included, so the phone's orientation
            // doesn't matter and only changes in the total count.
            mAccelCurrent = (float) Math.sqrt((x * x + y * y + z * z));
            float delta = mAccelCurrent - mAccelLast;
            // Worked example at rest with mAccel 0 and the last magnitude 9.81: a reading of 27
            // gives delta 17.19 and mAccel 17.19, which is above 16 and counts as a shake; a
            // following reading of 9.81 gives 17.19 * 0.9 - 17.19 = -1.719.
            mAccel = mAccel * 0.9f + delta; // perform low-cut filter
            if (mAccel > 16)
            {
                mNewShakeCounter++;
                // Only the first shake event after the activity resumed sends the broadcast.
                if (mNewShakeCounter == 1)
                {
                    try
                    {
                        Intent in = new Intent("SHAKE_SEND_FEEDBACK");
                        // Sent from the application context; only the receiver that
                        // FeedbackManager registers on the attached activity acts on it.
                        mContext.sendBroadcast(in);
                    }
                    catch (RuntimeException e)
                    {
                        Log.e(LOG_TAG, "Failed to send Broadcast: " + e);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    };

    public FeedbackActivityLifecycleCallbacks(Context context, String flurryApiKey)
    {
        this(context, flurryApiKey, null);
    }

    /**
     * Null context or key only logs an error and leaves every field at its default, so mContext
     * stays null and no sensor manager is ever obtained. When options is null the user id and tag
     * list in FeedbackManager are left untouched.
     */
    public FeedbackActivityLifecycleCallbacks(Context context, String flurryApiKey, Map<String, Object> options)
    {
        if (context == null) // context can't be null
        {
            Log.e(LOG_TAG, "context in FeedbackActivityLifecycleCallbacks is null");
        }
        else if (flurryApiKey == null) // flurryApiKey can't be null
        {
            Log.e(LOG_TAG, "flurryKey in FeedbackActivityLifecycleCallbacks is null");
        }
        else
        {
            mAppId = flurryApiKey;
            // The application context is kept rather than the given one, so this long-lived object
            // doesn't hold an activity.
            mContext = context.getApplicationContext();
            if (options != null)
            {
                // A missing key means true; a value that is not a Boolean fails the cast with
                // ClassCastException.
                mShowFloatingActionButton = options.get("ShowFloatingActionButton") != null ? (boolean) options.get("ShowFloatingActionButton") : true;
                mEnableShakeNBake = options.get("EnableShakeNBake") != null ? (boolean) options.get("EnableShakeNBake") : true;
                // Only the key's presence matters here, not its value.
                mBuildConfig = options.get("SpecifyVersion") != null ? "SpecifyVersion" : "DogfoodVersion";
                if (options.get("UserId") != null)
                {
                    // Any object is accepted and stored through toString; a missing key resets the
                    // id to "Anonymous".
                    FeedbackManager.getInstance().setUserId(options.get("UserId").toString());
                }
                else
                {
                    FeedbackManager.getInstance().setUserId("Anonymous");
                }

                Object specifiedTagList = options.get("ProductSpecificTags");

                // Anything that is not a List, null included, clears the tag list; the raw cast
                // doesn't check the element type.
                if (specifiedTagList != null && specifiedTagList instanceof List)
                {
                    FeedbackManager.getInstance().setTagList((List)specifiedTagList);
                }
                else
                {
                    FeedbackManager.getInstance().setTagList(null);
                }
            }
        }
    }

    /**
     * Activities whose local class name matches Constants.FEEDBACK_SDK_ACTIVITY, ignoring case,
     * are skipped, so the feedback screen itself gets neither the button nor shake detection. The
     * matching check in exitFeedbackSDK keeps attach and detach paired.
     */
    public void initFeedbackSDK(final Activity activity, boolean showFloatingActionButton, boolean enableShakeNBake)
    {
        if (activity == null)
        {
            Log.e(LOG_TAG, "activity in initFeedbackSDK = " + activity);
        }
        else if (!activity.getLocalClassName().equalsIgnoreCase(Constants.FEEDBACK_SDK_ACTIVITY))
        {
            // Reset before registering the listener, so the first shake after this resume sends
            // the broadcast again.
            mNewShakeCounter = 0;
            FeedbackManager.getInstance().attachActivity(activity, showFloatingActionButton, mAppId);
            if (enableShakeNBake && mSensorManager != null)
            {
                mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void exitFeedbackSDK(Activity activity)
    {
        if (activity == null)
        {
            Log.e(LOG_TAG, "activity in exitFeedbackSDK = " + activity);
        }
        else if (!activity.getLocalClassName().equalsIgnoreCase(Constants.FEEDBACK_SDK_ACTIVITY))
        {
            FeedbackManager.getInstance().detachActivity(activity);
            // Uses the field rather than a parameter; via the lifecycle both hold the same value,
            // so the listener registered on resume is removed here.
            if (mEnableShakeNBake && mSensorManager != null)
            {
                mSensorManager.unregisterListener(listener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        mSensorManager = mContext == null ? null : (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null)
        {
            Log.e(LOG_TAG, "Sensor service is not supported or not available on this device!");
        }
        // Restart the filter at rest: both magnitudes begin at standard gravity, so a first
        // reading from a still phone gives a delta near 0 and no false shake.
        mAccel = 0.00f;
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // The settings read in the constructor apply to every activity alike.
        initFeedbackSDK(activity, mShowFloatingActionButton, mEnableShakeNBake);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        exitFeedbackSDK(activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}

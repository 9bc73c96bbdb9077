/*
 * Holds process-wide singletons for the package: a lazily created Volley request queue, a lazily
 * configured Gson instance and a weak reference to a host delegate. Logging and debug checks go
 * through the delegate and do nothing when none was set or it has been collected.
 */
package com.yahoo.mobile.tourneypickem;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.tourneypickem.data.JsonDateFullMVO;
import com.yahoo.mobile.tourneypickem.util.ITourneyBracketDelegate;

import java.lang.ref.WeakReference;

public class TourneyState {

    private static RequestQueue mVolleyRequestQueue = null;
    private static Gson mGson = null;
    private static WeakReference<ITourneyBracketDelegate> mDelegate;

    /**
     * Synchronized so that concurrent first calls build only one queue; the application context
     * keeps the queue from holding on to the caller's Activity.
     */
    public static synchronized RequestQueue getVolleyRequestQueue(Context context) {
        if (mVolleyRequestQueue == null) {
            mVolleyRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mVolleyRequestQueue;
    }

    public static synchronized Gson getGson() {
        if (mGson == null) {
            GsonBuilder builder = new GsonBuilder();
            // A Java field such as teamInfoMap maps to the JSON key TeamInfoMap.
            builder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);
            // JsonDateFullMVO values are read and written as plain strings through this adapter.
            builder.registerTypeAdapter(JsonDateFullMVO.class, new JsonDateFullMVO.JsonDateFullTypeAdapter());
            mGson = builder.create();
        }
        return mGson;
    }

    public static void setDelegate(ITourneyBracketDelegate delegate) {
        // The weak reference does not keep the delegate alive, so later calls silently become
        // no-ops once it is collected.
        mDelegate = new WeakReference<>(delegate);
    }

    public static void logException(Exception e, String message) {
        if (mDelegate == null) {
            return;
        }
        if (mDelegate.get() == null) {
            return;
        }
        mDelegate.get().logException(e, message);
    }

    /**
     * True only when a live delegate reports a non-release build; with no delegate this returns
     * false.
     */
    public static boolean isDebug() {
        boolean result = false;
        if (mDelegate != null) {
            ITourneyBracketDelegate delegate = mDelegate.get();
            if (delegate != null) {
                result = !mDelegate.get().isReleaseBuild();
            }
        }
        return result;
    }

}

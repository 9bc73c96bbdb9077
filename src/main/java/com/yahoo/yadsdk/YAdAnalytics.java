package com.yahoo.yadsdk;

import android.content.Context;

import com.yahoo.yadsdk.events.YEventManager;
import com.yahoo.yadsdk.util.YAdLog;

import java.util.HashMap;

/**
 * YAdAnalytics can be used for logging custom events which won't be
 * logged automatically.
 * For e.g. consider a button on your screen which allows the viewer to close the app.
 * As a developer you might want to know if people
 * click this button but this event would not be logged by default. Hence you can use the below
 * call to record this event.
 */
public class YAdAnalytics {

    /**
     * Sends a custom event with the given attributes.
     *
     * @param mContext the context from which the event is sent
     * @param eventName the name of the event; a null or empty name is not logged
     * @param eventAttributes attribute names and their values to record with the event; may be null
     */
    public static void sendEvent(Context mContext, String eventName, HashMap<String, String> eventAttributes) {
        
        // Nothing is sent for a null or empty name; only a warning is logged.
        if (eventName == null || eventName.equals("")) {
            YAdLog.w("yadsdk_log", "YAnalytics: Event name is null/empty. Cannot log the event!", Constants.LogSensitivity.WHOLE_WORLD);
            return;
        }        

        // A null attribute map is replaced by an empty one, so the event manager always gets a
        // map.
        if(eventAttributes == null) {
            eventAttributes = new HashMap<String, String>();
        }

        // Custom events go out with the type "app" and the given attributes.
        YEventManager.getInstance().sendEvent(mContext, null, eventName, "app", eventAttributes);
     }
}

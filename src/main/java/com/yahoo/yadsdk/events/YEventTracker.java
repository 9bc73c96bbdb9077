package com.yahoo.yadsdk.events;

import android.content.Context;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.YAdLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * YEventTracker class encapsulates all the YEvent logic specific to the App Usage Indicators.
 *
 */
class YEventTracker {
    
    /**
     * Private constructor; use getInstance.
     */
    private YEventTracker(){
        
    }
    
    private static YEventTracker mInstance = null;
    
    /**
     * Used for retrieving an instance of the YEventTracker when requested.
     * 
     * @return An instance of YEventTracker
     */
    public static YEventTracker getInstance() {
        
        // Synchronized so that only one instance is created.
        synchronized (YEventTracker.class) {
            if (mInstance == null) {
                YAdLog.i("yadsdk_log", "No instance of YEventTracker found. Creating one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                mInstance = new YEventTracker();
            }
        }
        return mInstance;
    }
    
    /**
     * This is called when a user starts an activity in the app.
     * 
     * @param sessionContext the context from the which the view was initiated.
     */
    public synchronized void start(Context sessionContext){
        // Foreground use is sent as an "apu" event with usage "fgd"; stop sends "bgd".
        YEventManager.getInstance().sendEvent(sessionContext, null, "apu", "ad", constructEvent("apu", "fgd"));
    }
    
    /**
     * This is called when a user stops an activity in the app.
     * 
     * @param sessionContext the context from the which the view was stopped.
     */
    public synchronized void stop(Context sessionContext){
        YEventManager.getInstance().sendEvent(sessionContext, null, "apu", "ad", constructEvent("apu", "bgd"));
    }
    
    /**
     * Given the name of an APU event, this returns a map with the usage field of its schema set.
     * @param eventName the name of the event
     * @param usageType the type of usage within an event, <b>bgd</b> or <b>fgd</b>
     * 
     * @return HashMap with the usage field filled in if the schema has one
     */
    private HashMap<String, String> constructEvent(String eventName, String usageType){
        
        // Only schema fields named "usage" (any case) are filled, keeping the schema's spelling. A
        // schema without one gives an empty map.
        HashMap<String, String> event = new HashMap<String, String>();
        SortedSet<String> eventSchema = YEventSchema.getEventSchema(eventName);
        Iterator<String> schemaIterator = eventSchema.iterator();
        
        while (schemaIterator.hasNext()) {
            String field = schemaIterator.next();
            if (field.equalsIgnoreCase("usage")) {
                event.put(field, usageType);
            }
        }
        return event; 
    }
}

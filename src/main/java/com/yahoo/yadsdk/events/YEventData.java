/*
 * Holds one analytics event, made up of its type, space id, category and a key/value map. A null
 * type becomes "" and the map is copied on construction. The getter returns that internal copy.
 */
package com.yahoo.yadsdk.events;

import java.util.HashMap;

/** One analytics event: its type (e.g. "adi", "adlp", "apu") and its key/value data. */
public class YEventData {
    private final String mEventType;
    private final String mSpaceId;
    private final String mCategory;
    private final HashMap<String, String> mEventData;

    public YEventData(String eventType, String spaceId, String category, HashMap<String, String> data) {
        mEventType = eventType == null ? "" : eventType;
        mSpaceId = spaceId;
        mCategory = category;
        // Copying means later changes to the caller's map do not reach the event. Changes made
        // through getEventDataHashMap do reach it.
        mEventData = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
    }

    public String getEventType() {
        return mEventType;
    }

    public String getSpaceId() {
        return mSpaceId;
    }

    public String getCategory() {
        return mCategory;
    }

    public HashMap<String, String> getEventDataHashMap() {
        return mEventData;
    }
}

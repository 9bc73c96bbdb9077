package com.yahoo.doubleplay.manager;

import com.yahoo.doubleplay.model.content.Content;

import java.util.HashMap;

/**
 * Manager class to update any content models currently in use
 */
public class ContentUpdateManager {

    /**
     * Local overrides keyed by content uuid, held statically for the life of the process.
     */
    private static HashMap<String, Boolean> saveMap = new HashMap<String, Boolean>();
    private static HashMap<String, Boolean> pollMap = new HashMap<String, Boolean>();
    private static HashMap<String, Float> swipeMap = new HashMap<String, Float>();

    public static void updateSaveStatus(String articleUuid, boolean isSaved) {
        saveMap.put(articleUuid, isSaved);
    }

    public static void updatePollStatus(String pollUuid) {
        pollMap.put(pollUuid, true);
    }

    public static void updateSwipePosition(String articleUuid, float position) {
        swipeMap.put(articleUuid, position);
    }

    public static float getSwipePosition(String articleUuid) {
        // Unknown uuids give 0.
        return (swipeMap.size() != 0 && swipeMap.containsKey(articleUuid)) ? swipeMap.get(articleUuid) : 0;
    }

    /**
     * Clears any stored changes in content
     */
    public static void clearStoredContent() {
        // Only saved states are cleared; poll and swipe entries remain.
        saveMap.clear();
    }

    /**
     * Check to see if content was locally changed and sets it to the object
     */
    public static void setChangedContent(Content content) {
        // Null content or a null uuid is ignored.
        if (content != null) {
            String uuid = content.getUuid();
            if (uuid != null && saveMap.containsKey(uuid)) {
                content.setIsSaved(saveMap.get(uuid));
            }
            if (uuid != null && pollMap.containsKey(uuid)) {
                content.setIsPollShown(true);
            }
        }
    }

}

/*
 * Event reporting that the item with a given uuid was saved or unsaved, as isSaved tells.
 */
package com.yahoo.doubleplay.io.event;

public class MySavesChangedEvent {

    private String mUuid;
    private boolean mIsSaved;

    public MySavesChangedEvent(String uuid, boolean isSaved) {
        mUuid = uuid;
        mIsSaved = isSaved;
    }

    public String getUuid() {
        return mUuid;
    }

    public boolean isSaved() {
        return mIsSaved;
    }
}

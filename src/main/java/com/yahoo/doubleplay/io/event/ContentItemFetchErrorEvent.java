/*
 * Event carrying the uuid of a content item whose fetch failed.
 */
package com.yahoo.doubleplay.io.event;

public class ContentItemFetchErrorEvent {
    private final String mUuid;

    public ContentItemFetchErrorEvent(final String uuid) {
        mUuid = uuid;
    }

    public String getUuid() {
        return mUuid;
    }
}

/*
 * Event carrying the uuid of a content item that was fetched.
 */
package com.yahoo.doubleplay.io.event;

public class ContentItemFetchedEvent {
    private final String mUuid;

    public ContentItemFetchedEvent(final String uuid) {
        mUuid = uuid;
    }

    public String getUuid() {
        return mUuid;
    }
}

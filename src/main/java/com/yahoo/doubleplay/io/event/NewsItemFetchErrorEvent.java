package com.yahoo.doubleplay.io.event;

/**
 * Event posted when the news item failed to be fetched from the server
 *
 */
public class NewsItemFetchErrorEvent {

    private String uuid;

    /**
     * The uuid identifies the item whose fetch failed; it is stored as given.
     */
    public NewsItemFetchErrorEvent(final String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}

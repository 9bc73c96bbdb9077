package com.yahoo.doubleplay.io.event;

/**
 * Event posted when news ids have been fetched successfully
 *
 */
public class NewsIdsFetchedEvent {
    /**
     * Posted after FetchContentIdsProcessor stores a non-empty id list; carries no data.
     */
    public NewsIdsFetchedEvent() {
    }
}

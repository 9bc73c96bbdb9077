package com.yahoo.doubleplay.io.event;

/**
 * Event posted when news ids failed to be fetched
 *
 */
public class NewsInflateErrorEvent {
    /**
     * Carries no data; the event type alone signals the failure.
     */
    public NewsInflateErrorEvent() {
    }
}

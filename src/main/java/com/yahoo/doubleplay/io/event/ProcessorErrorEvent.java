package com.yahoo.doubleplay.io.event;

/**
 * Event posted when the processor failed to complete its process or when the processor service returns an error.
 *
 */
public class ProcessorErrorEvent {
    /**
     * Carries no data; the event type alone signals the failure.
     */
    public ProcessorErrorEvent() {

    }
}

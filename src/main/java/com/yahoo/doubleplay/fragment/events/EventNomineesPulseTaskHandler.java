/*
 * Declares a single callback, onPulse, which takes no arguments and returns nothing.
 */
package com.yahoo.doubleplay.fragment.events;

public interface EventNomineesPulseTaskHandler {
    public void onPulse();
}

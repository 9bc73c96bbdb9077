package com.zaldedex.android.core;

/**
 * Object that can be scheduled through IActivityEvents for activity lifecycle events.
 */
public class EventTask
{
    /**
     * Does nothing by default; subclasses override it to act on the event they were subscribed to.
     */
    public void run()
    {
        // does nothing but can be overridden 
    }
}

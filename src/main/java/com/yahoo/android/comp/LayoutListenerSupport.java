package com.yahoo.android.comp;

/**
 * Interface that allows the component to listen to layout events.  NOTE: this is only applicable to components that has a
 * visual component.
 * 
 */
public interface LayoutListenerSupport {
}

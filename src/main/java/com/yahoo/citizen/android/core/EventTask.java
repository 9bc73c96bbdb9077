/*
 * Task whose run method does nothing until a subclass overrides it.
 */
package com.yahoo.citizen.android.core;

public class EventTask {
    public void run() {
    }
}

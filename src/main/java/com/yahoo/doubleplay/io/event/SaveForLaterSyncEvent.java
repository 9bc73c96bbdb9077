/*
 * Event carrying an item count; the no-argument constructor sets it to 0.
 */
package com.yahoo.doubleplay.io.event;

public class SaveForLaterSyncEvent {
    private int numItems;

    public SaveForLaterSyncEvent() {
        this(0);
    }

    public SaveForLaterSyncEvent(int numItems) {
        this.numItems = numItems;
    }

    public int getNumItems() {
        return numItems;
    }
}

package com.yahoo.doubleplay.io.event;

import java.util.List;

/**
 * Event posted when several saved items have been removed from the content provider.
 *
 */
public class SaveForLaterItemsRemovedEvent {
    private List<String> uuids;

    /**
     * Keeps the list as passed, without copying, so callers sharing it see changes.
     */
    public SaveForLaterItemsRemovedEvent(List<String> uuids) {
        this.uuids = uuids;
    }

    public List<String> getUuids() {
        return uuids;
    }

}

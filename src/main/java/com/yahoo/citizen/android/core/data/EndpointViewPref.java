/*
 * Endpoint choices with display labels; fromId maps a position in the label array back to its
 * constant.
 */
package com.yahoo.citizen.android.core.data;

public enum EndpointViewPref {
    PROD("Prod"),
    STAGE("Stage"),
    REPLAY("Replay"),
    CUSTOM("CUSTOM"),
    MULLIGAN("MULLIGAN"),;

    private static volatile String[] labels;

    private final String label;

    EndpointViewPref(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public static String[] toLabelArray() {
        // This check is done without the lock; initLabels checks again under its lock, and the
        // volatile field publishes the finished array.
        if (labels == null) {
            initLabels();
        }
        return labels;
    }

    /**
     * id is the ordinal, so 2 gives REPLAY, and values outside 0..4 throw.
     */
    public static EndpointViewPref fromId(int id) {
        return EndpointViewPref.values()[id];
    }

    private static synchronized void initLabels() {
        if (labels != null) {
            return;
        }
        EndpointViewPref[] vals = EndpointViewPref.values();
        String[] built = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            built[i] = vals[i].label;
        }
        labels = built;
    }
}

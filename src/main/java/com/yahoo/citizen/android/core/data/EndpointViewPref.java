package com.yahoo.citizen.android.core.data;

public enum EndpointViewPref {
    PROD("Prod"),
    STAGE("Stage"),
    REPLAY("Replay"),
    CUSTOM("CUSTOM"),
    MULLIGAN("MULLIGAN"),;

    private static String[] labels;

    private final String label;

    EndpointViewPref(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Labels are built once in declaration order, so label i matches fromId(i).
     */
    public static String[] toLabelArray() {
        if (labels == null) {
            initLabels();
        }
        return labels;
    }

    /**
     * The id is the constant's ordinal, so reordering constants changes what a stored id means; an
     * id out of range throws.
     */
    public static EndpointViewPref fromId(int id) {
        return EndpointViewPref.values()[id];
    }

    private static synchronized void initLabels() {
        EndpointViewPref[] vals = EndpointViewPref.values();
        labels = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            labels[i] = vals[i].label;
        }
    }
}

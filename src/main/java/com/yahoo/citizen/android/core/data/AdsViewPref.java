/*
 * Three ad display preferences, each with a label; toLabelArray lists the labels in declaration
 * order, so a label's position is the id fromId takes.
 */
package com.yahoo.citizen.android.core.data;

public enum AdsViewPref  {
    BLOCK("Solid Purple"), NORMAL("Normal Ads"), OFF("Off");

    private static final String[] labels = { BLOCK.label, NORMAL.label, OFF.label };
    private String label = "";

    AdsViewPref(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public static String[] toLabelArray() {
        return labels;
    }

    /**
     * The id is the ordinal, so 1 gives NORMAL; a value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static AdsViewPref fromId(int id) {
        return AdsViewPref.values()[id];
    }
}

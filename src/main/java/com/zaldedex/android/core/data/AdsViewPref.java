/*
 * Ad display choices, each with a user-facing label; the label array follows declaration order, so
 * a position picked from toLabelArray maps back through fromId.
 */
package com.zaldedex.android.core.data;

public enum AdsViewPref {
    BLOCK("Solid Purple"),
    NORMAL("Normal Ads"),
    OFF("Off");

    private static final String[] labels =
            new String[]{
                    AdsViewPref.BLOCK.label,
                    AdsViewPref.NORMAL.label,
                    AdsViewPref.OFF.label
            };
    private String label = "";

    private AdsViewPref(String label) {
        this.label = label;
    }

    public String label() {
        return this.label;
    }

    public static String[] toLabelArray() {
        return AdsViewPref.labels;
    }

    /**
     * Index 1 gives NORMAL; any index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static AdsViewPref fromId(int index) {
        return AdsViewPref.values()[index];
    }
}

/*
 * Notification text style choice, Light or Dark, each with a stored label and a string resource.
 */
package com.yahoo.citizen.android.core.data;

import com.zaldedex.sportacular.R;

public enum NotifTextPref implements BasePref {
    Light("Light", R.string.light),
    Dark("Dark", R.string.dark);
    
    /**
     * Shared label array in declaration order, handed out as-is by toLabelArray.
     */
    private static final int[] labels = {R.string.light, R.string.dark};

    private String label = "";
    private int labelRes;

    NotifTextPref(String label, int labelRes) {
        this.label = label;
        this.labelRes = labelRes;
    }

    public String label() {
        return label;
    }

    public int getResId() {
        return labelRes;
    }
    
    @Override
    public int[] toLabelArray() {
    	return labels;
    }
    
    /**
     * Maps a position to a constant by ordinal, so 0 is Light and 1 is Dark; any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static NotifTextPref fromId(int id) {
        return values()[id];
    }
}

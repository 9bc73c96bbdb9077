/*
 * Two-state on/off preference whose constants map to string resources; labels holds those
 * resources in ordinal order, so an index given to fromIndex lines up with toLabelArray.
 */
package com.yahoo.citizen.android.core.data;

import com.zaldedex.sportacular.R;

/**
 * Auto Play Pref
 * 
 */
public enum AutoPlayPref implements BasePref {

    ON(R.string.on), OFF(R.string.off);

    private static final int[] labels = { ON.getResId(), OFF.getResId() };

    private int resId;

    private AutoPlayPref(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public int[] toLabelArray() {
        return labels;
    }

    public static AutoPlayPref fromIndex(int index) {
        return AutoPlayPref.values()[index];
    }
}

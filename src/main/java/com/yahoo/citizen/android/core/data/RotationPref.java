/*
 * Screen rotation choices, each carrying the string resource id used as its label.
 */
package com.yahoo.citizen.android.core.data;

import com.zaldedex.sportacular.R;

public enum RotationPref implements BasePref {
    
    AUTO (R.string.automatic),
    LANDSCAPE (R.string.landscape),
    PORTRAIT (R.string.portrait);

    /**
     * Built in declaration order so each index matches the ordinal that fromId reads.
     */
    private static final int[] labels = {AUTO.labelRes,LANDSCAPE.labelRes,PORTRAIT.labelRes};

    private int labelRes;
    private RotationPref(int labelRes){
        this.labelRes = labelRes;
    }
    
    public int getResId(){
        return labelRes;
    }
    
    @Override
    public int[] toLabelArray() {
        return labels;
    }
    
    /**
     * The id is an ordinal: 0 is AUTO, 1 LANDSCAPE, 2 PORTRAIT, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static RotationPref fromId(int id){
        return values()[id];
    }
}

/*
 * Lists three prompt choices, each tied to a string resource, with a lookup by ordinal and a label
 * array in declaration order.
 */
package com.zaldedex.sportacular.data;

import android.content.res.Resources;

import com.zaldedex.sportacular.R;

/**
 *  Indicates user preference for prompts
 */
public enum FBPrompt {
    AskMe(R.string.fbpromptask),
    Always(R.string.fbpromptalways),
    Never(R.string.fbpromptnever),
    ;
    
    private int labelResId;
    private static String[] labels;
    
    FBPrompt(int resId) {
        this.labelResId = resId;
    }
    
    public int labelResId() {
        return labelResId;
    }
    
    public String label(Resources res) {
        return res.getString(labelResId);
    }
    
    public static String[] toLabelArray(Resources res) {
        // The array is built on the first call and cached statically, so later calls ignore res
        // and keep the first labels even if the locale changes.
        if(labels==null) {
            labels = new String[] {
                    AskMe.label(res), 
                    Always.label(res), 
                    Never.label(res)
            };
        }
        return labels;
    }
    
    /**
     * Treats id as an ordinal: 0 is AskMe, 1 Always, 2 Never; any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static FBPrompt fromId(int id) {
        return values()[id];
    }
}

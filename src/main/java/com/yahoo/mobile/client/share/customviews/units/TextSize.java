/*
 * Three text size levels, each holding a mutable text size and HTML text size plus a fixed HTML
 * font size. The setters change the enum constants themselves, so a value set anywhere is seen by
 * every user of that constant and by later mapping tables.
 */
package com.yahoo.mobile.client.share.customviews.units;

import android.util.SparseIntArray;

/**
 * 
 * A common enum to centralize all the place where Text Size constants/values
 * are defined/used.
 * 
 */
public enum TextSize {
    Small(1),
    Medium(3),
    Large(5); 

    // Default text size
    public static final int DEFAULT_TEXT_SIZE = 10;
    
    // Default text size used for html content
    public static final int DEFAULT_HTML_TEXT_SIZE = 15;
    
    /**
     * The text size
     */
    private int mTextSize;
    
    private int mHtmlTextSize;
    
    private int mHtmlFontSize;
    
    /**
     * Every constant starts with text size 10 and HTML text size 15; only the HTML font size (1, 3
     * or 5) differs.
     */
    private TextSize(int htmlFontSize) {
        mTextSize = DEFAULT_TEXT_SIZE;
        mHtmlTextSize = DEFAULT_HTML_TEXT_SIZE;
        mHtmlFontSize = htmlFontSize;
    }
    
    /**
     * Builds a new table keyed by each constant's current text size. Equal keys overwrite earlier
     * entries, so with the defaults the result holds the single entry 10 to 15, taken last from
     * Large.
     */
    public static SparseIntArray getTextSizeToHtmlSizeMappingTable() {
        SparseIntArray sHtmlTextSizeMapper = new SparseIntArray(TextSize.values().length);
        
        for (TextSize textSize : TextSize.values()) {
            sHtmlTextSizeMapper.put(textSize.getTextSize(), textSize.getHtmlTextSize()); 
        }
        
        return sHtmlTextSizeMapper;
    }

    public void setTextSize(int size) {
        mTextSize = size;
    }
    
    public void setHtmlTextSize(int size) {
        mHtmlTextSize = size;
    }
    
    public int getTextSize() {
        return mTextSize;
    }
    
    public int getHtmlTextSize() {
        return mHtmlTextSize;
    }
    
    public int getHtmlFontSize() {
        return mHtmlFontSize;
    }
}

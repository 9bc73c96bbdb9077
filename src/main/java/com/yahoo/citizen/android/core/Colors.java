/*
 * Holds shared color values as packed ARGB ints, each computed once when the class loads.
 */
package com.yahoo.citizen.android.core;

import android.graphics.Color;

/**
 * Just a collection of some common color constants
 */
public class Colors
{
    /**
     * Color.parseColor reads six-digit hex as fully opaque, so #FFFFFF becomes 0xFFFFFFFF.
     */
    public static final int WHITE = Color.parseColor("#FFFFFF");
    public static final int YELLOW = Color.parseColor("#EFD154");
    public static final int DARK_YELLOW = Color.parseColor("#C9A100");
    public static final int DARK_GRAY = Color.parseColor("#959595");
    public static final int GRAY = Color.parseColor("#37383B");
    
    /**
     * For section headers
     */
    public static final int SECTION_HEADER_DEFAULT = Color.rgb(23,71,140);
    /**
     * Color.rgb sets alpha to 255, so 43, 134, 44 packs to 0xFF2B862C, like the default header
     * color above.
     */
    public static final int SECTION_HEADER_LIVE_GAME = Color.rgb(43, 134, 44);
    public static final int SECTION_HEADER_DELAYED_GAME = Color.rgb(143, 34, 44);
}

/*
 * Picks one of ten card gradient background drawables for a list position, cycling through them so
 * that neighbouring positions get different backgrounds.
 */
package com.yahoo.doubleplay.view.util;

import com.yahoo.doubleplay.R;

public class StaticBackground {

    private static final int[] DEFAULT_CARD_BG_DRAWABLES = new int[]{
        R.drawable.card_gradient_bg0, R.drawable.card_gradient_bg1, R.drawable.card_gradient_bg2,
        R.drawable.card_gradient_bg3, R.drawable.card_gradient_bg4, R.drawable.card_gradient_bg5,
        R.drawable.card_gradient_bg6, R.drawable.card_gradient_bg7, R.drawable.card_gradient_bg8,
        R.drawable.card_gradient_bg9};

    public static int getDrawable(int position) {
        // Position 13 maps to index 3. A negative position gives a negative remainder and throws,
        // so callers must pass zero or more.
        return DEFAULT_CARD_BG_DRAWABLES[position % DEFAULT_CARD_BG_DRAWABLES.length];
    }
}

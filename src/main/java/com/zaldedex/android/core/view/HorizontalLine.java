/*
 * Draws a two-tone divider line from two full-width views, each 1dip high, stacked vertically, by
 * default a near-black one over a dark gray one. Construction builds both views; setPaddingDip and
 * setColor adjust them afterwards and return this so calls can be chained.
 */
package com.zaldedex.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zaldedex.android.core.BaseLinearLayout;
import com.zaldedex.android.core.util.LayoutUtl;

public class HorizontalLine extends BaseLinearLayout { 

    private View top;
    private View btm;

    public HorizontalLine(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public HorizontalLine(Context context) {
        super(context);
        init();
    }

    /**
     * A failure while building the views is logged and swallowed, so the layout can end up with
     * fewer than two children.
     */
    private void init() {
        try {
            setOrientation(VERTICAL);
            setLayoutParams(LayoutUtl.newLWW());

            top = new View(getContext());
            top.setLayoutParams(LayoutUtl.newLWW());
            top.getLayoutParams().height = LayoutUtl.dipToPixel(getContext(), 1);//1dip high
            top.setBackgroundColor(Color.rgb(17,17,17));

            addView(top);

            btm = new View(getContext());
            btm.setLayoutParams(LayoutUtl.newLWW());
            btm.getLayoutParams().height = LayoutUtl.dipToPixel(getContext(), 1);//1dip high
            btm.setBackgroundColor(Color.rgb(51,51,51));//Dark gray

            addView(btm);

        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Each side is converted from dip to pixels separately before being applied as padding.
     */
    public HorizontalLine setPaddingDip(int dipL, int dipT, int dipR, int dipB) {
        int pxL = LayoutUtl.dipToPixel(getContext(), dipL);
        int pxT = LayoutUtl.dipToPixel(getContext(), dipT);
        int pxR = LayoutUtl.dipToPixel(getContext(), dipR);
        int pxB = LayoutUtl.dipToPixel(getContext(), dipB);
        setPadding(pxL, pxT, pxR, pxB);
        return this;
    }

    public HorizontalLine setColor(String topColorString, String btmColorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example one not in #RRGGBB form.
        top.setBackgroundColor(Color.parseColor(topColorString));
        btm.setBackgroundColor(Color.parseColor(btmColorString));
        return this;
    }
}

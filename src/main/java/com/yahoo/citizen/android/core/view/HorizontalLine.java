/*
 * Draws a two-tone rule as a vertical layout of two stacked 1-dip views, a darker one on top and a
 * lighter one below. Every constructor runs init to create both views, and the padding constructor
 * then applies dip-based padding. setPaddingDip and setColor return the instance so they can be
 * chained after construction.
 */
package com.yahoo.citizen.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.BaseLinearLayoutOld;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.SLog;

public class HorizontalLine extends BaseLinearLayoutOld {
	
    /**
     * for xml based usage.
     */
    public HorizontalLine(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init();
    }

    /**
     * for programmatic usage
     */
    public HorizontalLine(Context context) {
        super(context);
        init();
    }

    public HorizontalLine(Context context, int dipPaddingLeft,
            int dipPaddingTop, int dipPaddingRight, int dipPaddingBottom) {
        super(context);
        init();
        setPaddingDip(dipPaddingLeft, dipPaddingTop, dipPaddingRight, dipPaddingBottom);
    }

    /**
     * Both views are created in init and later recolored by setColor, which depends on init having
     * finished.
     */
    private View top, btm;
    private void init() {
    	// Any exception while building the views is logged through SLog and swallowed, so
    	// construction itself never fails from here.
    	try {
    		setOrientation(LinearLayout.VERTICAL);
    		setLayoutParams(LayoutUtlOld.newLWW());
    		
    		top = new View(getContext());
    		top.setLayoutParams(LayoutUtlOld.newLWW());
    		// The height is set only after setLayoutParams, so that getLayoutParams returns the
    		// object just assigned; the 1-dip height is converted to pixels first.
    		top.getLayoutParams().height = ViewTK.dipToPixel(getContext(), 1);
    		top.setBackgroundColor(Color.rgb(17, 17, 17));
    		addView(top);
    		
    		btm = new View(getContext());
    		btm.setLayoutParams(LayoutUtlOld.newLWW());
    		btm.getLayoutParams().height = ViewTK.dipToPixel(getContext(), 1);
    		btm.setBackgroundColor(Color.rgb(51, 51, 51));
    		addView(btm);
    		
    	} catch (Exception e) {
    		SLog.e(e);
    	}
    }
    

    /**
     * Each side goes through ViewTK.dipToPixel before setPadding, which takes pixel values.
     */
    public HorizontalLine setPaddingDip(int left, int top, int right, int bottom) {
        int l = ViewTK.dipToPixel(getContext(), left);
        int t = ViewTK.dipToPixel(getContext(), top);
        int r = ViewTK.dipToPixel(getContext(), right);
        int b = ViewTK.dipToPixel(getContext(), bottom);
        setPadding(l, t, r, b);
        return this;
    }
    
    public HorizontalLine setColor(String top, String btm) {
    	// The parameters named top and btm hide the fields, so "this." is needed to reach the
    	// views. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
    	this.top.setBackgroundColor(Color.parseColor(top));
    	this.btm.setBackgroundColor(Color.parseColor(btm));
    	return this;
    }
}

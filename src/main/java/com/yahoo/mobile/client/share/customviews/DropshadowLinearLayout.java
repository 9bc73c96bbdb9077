/*
 * A LinearLayout that draws a drop shadow by handing the canvas to a ViewDropShadowProvider after
 * its children are drawn. Only the two constructors that take XML attributes create the provider
 * and initialise it from those attributes. A layout built from code alone keeps a null provider
 * and draws no shadow.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DropshadowLinearLayout extends LinearLayout 
{ 
    private ViewDropShadowProvider mDropShadowProvider;

    public DropshadowLinearLayout(Context pContext)
    { 
        super(pContext);
    }

    public DropshadowLinearLayout(Context pContext, AttributeSet pAttrs)
    { 
        super(pContext, pAttrs);
        mDropShadowProvider = new ViewDropShadowProvider(getContext());
        mDropShadowProvider.intit(pAttrs);
    }

    public DropshadowLinearLayout(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
		super(pContext, pAttrs, pDefStyle);
        mDropShadowProvider = new ViewDropShadowProvider(getContext());
        mDropShadowProvider.intit(pAttrs);
	}

    @Override protected void dispatchDraw(Canvas pCanvas)
    { 
        // The children are drawn first, so the shadow is painted on top of them.
        super.dispatchDraw(pCanvas);
        // no provider when created without attributes
        if (mDropShadowProvider != null) {
            mDropShadowProvider.dispatchDraw(pCanvas);
        }
    } 
}

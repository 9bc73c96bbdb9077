/*
 * Toggle button whose text is drawn bold while it is checked and in normal weight otherwise. The
 * weight is set again each time its drawable state changes.
 */
package com.zaldedex.android.core.picks.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class PicksToggleButton extends ToggleButton {

    public PicksToggleButton(final Context context) {
        super(context);
    }

    public PicksToggleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public PicksToggleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Super runs first so the checked state is already current. Passing a null typeface with a
     * style keeps the default family and changes only the weight.
     */
    @Override
    protected void drawableStateChanged() {
        
        super.drawableStateChanged();
        if(isChecked()) {
            setTypeface(null, Typeface.BOLD);
        }
        else {
            setTypeface(null, Typeface.NORMAL);    
        }
        
    }

}

package com.zaldedex.sportacular.view.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.citizen.android.core.BaseView;

/**
 * Sub Nav Button: one segment of a row of sub navigation buttons. The segments draw their own
 * caps and label; selection is the View's selected state.
 */
public abstract class SubNavButton extends BaseView {

    public SubNavButton(Context context) {
        super(context);
    }

    public SubNavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubNavButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setText(String text);
}

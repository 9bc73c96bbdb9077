/*
 * An action bar that, after the base background is set, adds one image button to the right
 * container. afterMerge runs inside the base constructor, so the holder is already bound when the
 * button is added.
 */
package com.yahoo.mobile.ysports.comp.yactionbar;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.comp.yactionbar.action.YActionBarBaseButton;

public class YActionBarRefresh extends YActionBar {

    public YActionBarRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void afterMerge() {
        super.afterMerge();
        YActionBarBaseButton button1 = new YActionBarBaseButton(getContext());
        button1.setImageResource(R.drawable.icn_3bars);
        addRightButton(button1);
    }
}

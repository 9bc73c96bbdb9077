/*
 * An image button for the action bar that, once attached to a window, sets its own size and
 * padding from the main menu dimension resources. This gives every such button the same box as the
 * main menu icon, whatever size and padding it had before.
 */
package com.yahoo.mobile.ysports.comp.yactionbar.action;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;

public class YActionBarBaseButton extends ImageView {

    public YActionBarBaseButton(Context context) {
        super(context);
    }

    public YActionBarBaseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizing happens here and not in the constructor because layout params are only present once
     * the view has a parent. getDimension returns pixels as a float, and the int cast truncates
     * them; for example, 48.75 becomes 48.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int moreHeight = (int) getResources().getDimension(R.dimen.yactionbar_mainmenu_height);
        int moreWidth = (int) getResources().getDimension(R.dimen.yactionbar_mainmenu_width);
        int moreLpad = (int) getResources().getDimension(R.dimen.yactionbar_mainmenu_lpadding);
        int moreRpad = (int) getResources().getDimension(R.dimen.yactionbar_mainmenu_rpadding);
        int moreTpad = (int) getResources().getDimension(R.dimen.yactionbar_mainmenu_tpadding);
        int moreBpad = (int) getResources().getDimension(R.dimen.yactionbar_mainmenu_bpadding);

        this.getLayoutParams().height = moreHeight;
        this.getLayoutParams().width = moreWidth;
        this.setPadding(moreLpad, moreTpad, moreRpad, moreBpad);
    }

}

package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;

/**
 * Action bar mode that pads extra space to the left of the title text and shows
 * neither the menu nor the back button.
 */
public class JustTextMode extends TitleModeBasic {

    public JustTextMode(final Context context) {
        super(context);
    }

    @Override
    public void onPreCreateView(FragmentActivity activity, YActionBarBase actionbar) {
        // Do nothing
    }

    @Override
    public void onPostCreateView(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
        super.onPostCreateView(activity, actionbar, frag);
        getUpperFragment().addLeftTextPadding();
    }
}

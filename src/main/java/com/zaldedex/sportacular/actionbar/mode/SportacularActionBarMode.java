package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarMode;

/**
 * Base action bar mode with empty lifecycle callbacks and no fragments.
 * Derived classes supply their own fragments and content.
 */
abstract public class SportacularActionBarMode extends YActionBarMode {

    public SportacularActionBarMode(Context context) {
    }

    @Override
    public void onPreCreateView(FragmentActivity activity, YActionBarBase actionbar) {
    }

    @Override
    public void onPostCreateView(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
    }

    @Override
    public YActionBarFrag getUpperFragment() {
        return null;
    }

    @Override
    public YActionBarFrag getLowerFragment() {
        return null;
    }
}

/*
 * Same view as SampleView480w, but it inflates the 640w sample layout through the getLayoutResId
 * override that the base constructor calls.
 */
package com.yahoo.mobile.ysports.view.example;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;

public class SampleView640w extends SampleView480w {

    public SampleView640w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_sample_sample_640w;
    }

}

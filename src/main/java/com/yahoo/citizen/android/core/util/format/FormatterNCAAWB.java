/*
 * Basketball formatter built on the shared NCAA rank logic that reports four regular periods per
 * game.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

public class FormatterNCAAWB extends FormatterNcaaBasketball {

    public FormatterNCAAWB(Context context) {
        super(context);
    }

    @Override
    protected int getNumRegularPeriods() {
        return 4;
    }
}

/*
 * Men's college basketball formatter whose only change to the shared NCAA behaviour is two regular
 * periods per game.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

public class FormatterNCAAMensBasketball extends FormatterNcaaBasketball {

    public FormatterNCAAMensBasketball(Context context) {
        super(context);
    }

    @Override
    protected int getNumRegularPeriods() {
        return 2;
    }
}

package com.zaldedex.sportacular.actionbar;

import android.content.Context;

import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;

/**
 * Abstract base for secondary actions; it adds no behaviour of its own.
 */
public abstract class SportacularSecondaryAction extends YActionBarSecondaryOption {

    public SportacularSecondaryAction(Context ctx, int iconResId) {
        super(ctx, iconResId);
    }
    
}

/*
 * Places an inner component in the middleLayout slot of the standard_module layout once, at
 * creation. Unlike GrayIslandContainer, it sets no header and does not attach the child again on
 * resume or refresh.
 */
package com.yahoo.citizen.android.ui.common;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIViewComponent2;

/**
 * A container for adding a labeled module wrapper to an existing component.
 * 
 * 
 */
public class ModuleWrapperComp extends UIViewComponent2 {

    private UIViewComponent2 innerComp;

    public ModuleWrapperComp(SportacularActivity activity, UIViewComponent2 innerComp) {
        super(activity, R.layout.standard_module);
        this.innerComp = innerComp;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.attachAndActivate(R.id.middleLayout, innerComp);

    }
}

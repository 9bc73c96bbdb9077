package com.zaldedex.sportacular.actionbar;

import com.yahoo.citizen.android.ui.yactionbar.YActionBarSpinnerItem;

/**
 * Spinner item for the action bar; adds nothing to its parent.
 */
public class SportacularActionBarContextItem extends YActionBarSpinnerItem {
    public SportacularActionBarContextItem(int idResource, String labelResource) {
        super(idResource, labelResource);
    }
}

package com.zaldedex.sportacular.actionbar;

import android.app.Activity;
import android.content.Intent;

import com.yahoo.citizen.android.ui.yactionbar.YActionBarSpinnerItem;

/**
 * Spinner item for the action bar. It may carry the intent of the screen it stands for; items
 * built from an id and label alone carry none.
 */
public class SportacularActionBarContextItem extends YActionBarSpinnerItem {
    private Intent intent;

    public SportacularActionBarContextItem(int idResource, String labelResource) {
        super(idResource, labelResource);
    }

    /**
     * Null when the item was given no intent.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onItemSelected(Activity activity) {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}

package com.yahoo.citizen.android.ui.yactionbar;

import android.content.Context;
import android.view.View;

/**
 * YActionBarBase adds whatever getView returns to the left container and wires clicks to onClick.
 */
public abstract class YActionBarLeftOption {

    private final Context context;

    public YActionBarLeftOption(Context ctx) {
        context = ctx;
    }

    public abstract View getView();

    public Context getContext() {
        return context;
    }

    public abstract void onClick();

}

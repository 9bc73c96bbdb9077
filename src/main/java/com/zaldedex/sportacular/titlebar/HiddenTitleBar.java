/*
 * Title bar built from the hidden layout that supplies no overflow view, progress bar or back
 * action: each obtain hook returns null, so the base onCreate attaches no overflow click listener.
 */
package com.zaldedex.sportacular.titlebar;

import android.view.View;
import android.widget.ProgressBar;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIActivity;

public class HiddenTitleBar extends SportacularTitleBar {
    public HiddenTitleBar(UIActivity ctx) {
        super(ctx, R.layout.titlebar_hidden);
    }

    @Override
    protected View obtainOverflowView() {
        return null;
    }

    @Override
    protected ProgressBar obtainProgressBar() {
        return null;
    }

    @Override
    protected View obtainBackAction() {
        return null;
    }
}

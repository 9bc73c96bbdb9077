/*
 * Tab content activity: reuses the parent tab activity's title bar (the parent must be a
 * SportacularTabActivity), builds only a hidden one itself, and ignores activation.
 */
package com.zaldedex.android.activities.base;

import com.zaldedex.sportacular.titlebar.HiddenTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;

public abstract class SportacularSubTabActivity extends SportacularActivity {
    @Override
    public TitleBar getTitleBar() {
        return ((SportacularTabActivity)getParent()).getTitleBar();
    }

    @Override
    protected TitleBar buildTitleBar() {
        return new HiddenTitleBar(this);
    }

    @Override
    public final void onActivate() {
        //do nothing
    }
}

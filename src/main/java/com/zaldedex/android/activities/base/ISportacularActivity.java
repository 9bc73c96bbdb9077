/*
 * Defines the contract that activities of this app implement so that SportacularActivitySupport
 * can drive them, exposing the app, saved state, content layout, menu helper, parent activity and
 * activate/passivate hooks.
 */
package com.zaldedex.android.activities.base;

import android.view.ViewGroup;

import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.utilities.MenuHelper;

public interface ISportacularActivity extends IBaseActivity<Sportacular> {
    ViewGroup getContentLayout();
    SportacularActivitySupport getSupport();
    boolean isAppValid();
    Sportacular app();
    ISportacularActivity getSParent();
    MenuHelper getMenuHelper();
    short getRootMenuId();
    void onActivate();
    void onPassivate();
    SAState state();
}

/*
 * Deprecated view component that casts the base class's activity to SportacularActivity and
 * forwards sport-specific component-factory lookups to it.
 */
package com.yahoo.citizen.android.ui;

import android.content.Context;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.CompFactory;
import com.yahoo.citizen.android.core.comp.ViewComponent;
import com.yahoo.citizen.common.Sport;

@Deprecated
public class UIViewComponent extends ViewComponent {

    public UIViewComponent(final Context context, final int rootViewGroupResId) {
        super(context, rootViewGroupResId);
    }

    public UIViewComponent(Context context, int rootViewGroupResId, String componentName) {
        super(context, rootViewGroupResId, componentName) ;
    }

    /**
     * The cast throws ClassCastException if the component sits in any other activity type, and
     * getCompFactory depends on it.
     */
    public SportacularActivity getActivity() {
        return (SportacularActivity)super.getActivity();
    }

    public CompFactory getCompFactory(Sport sport) {
        return getActivity().getCompFactory(sport);
    }
}

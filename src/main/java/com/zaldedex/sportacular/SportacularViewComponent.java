/*
 * View component tied to SportacularActivity. It narrows getActivity() to that type so that the
 * component factory for a sport comes from the hosting activity.
 */
package com.zaldedex.sportacular;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.CompFactory;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.Sport;

public class SportacularViewComponent extends UIViewComponent2 {
    public SportacularViewComponent(SportacularActivity activity, int rootViewGroupResId) {
        super(activity, rootViewGroupResId);
    }

    @Override
    public SportacularActivity getActivity() {
        return super.getActivity();
    }

    @Override
    public CompFactory getCompFactory(Sport sport) {
        // Delegates on every call, so the factory is whatever the activity returns for that sport
        // at that time.
        return getActivity().getCompFactory(sport);
    }
}

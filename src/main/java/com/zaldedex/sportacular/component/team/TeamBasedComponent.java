package com.zaldedex.sportacular.component.team;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.activities.team.TeamIdentifiable;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.data.TeamMVO;

/**
 * Just like an activity, Components should be team based too
 * 
 * 
 */
public abstract class TeamBasedComponent extends UIViewComponent2 {

    /**
     * Set in onCreate from the host activity, so it is null until super.onCreate() has run.
     */
    protected TeamMVO team;

    public TeamBasedComponent(SportacularActivity activity, int rootViewGroupResId) {
        super(activity, rootViewGroupResId);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The activity HAS to be team based too
        try {
            // The cast is the check. A host that is not TeamIdentifiable fails onCreate with a
            // clearer ClassCastException.
            TeamIdentifiable identifier = (TeamIdentifiable) getActivity();
            team = identifier.getTeam();
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity must implement TeamIdentifiable");
        }
    }
}

/*
 * Supplies subclasses with the hosting activity's team, read once in onAttach so it is set before
 * onCreateView and onStart run.
 */
package com.zaldedex.sportacular.component.team;

import android.app.Activity;

import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.sportacular.activities.team.TeamIdentifiable;
import com.zaldedex.sportacular.fragment.SportacularFragment;

/**
 * Fragment that takes its team from the hosting activity, which must implement TeamIdentifiable.
 */
public abstract class TeamBasedFragment extends SportacularFragment {

	protected Team team;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			
			TeamIdentifiable identifier = (TeamIdentifiable) activity;
			team = identifier.getTeam();
			
		} catch (ClassCastException e) {
			// Rethrown with the activity's name, so the host that lacks the interface is named in
			// the crash.
			throw new ClassCastException(activity.toString()
					+ " must implement TeamIdentifiable");
		}
	}
}

/*
 * Shows the settings view for the team taken from the activity. Each onStart builds a new
 * TeamSettingsView and replaces whatever the root layout held with it; refresh forwards to that
 * view and does nothing until the first start has built it.
 */
package com.zaldedex.sportacular.component.team;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.view.team.TeamSettingsView;
import com.yahoo.android.fuel.Lazy;

public class TeamSettingsComp extends TeamBasedComponent {

    private TeamSettingsView teamSettingsView;
	private ViewGroup layout;
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);


	public TeamSettingsComp(SportacularActivity sActivity) {
		super(sActivity, R.layout.default_linearlayout_vertical_wf);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.layout = vtk().getRootViewGroup();
		this.teamSettingsView = new TeamSettingsView(sActivity.get(), team, false);
        teamSettingsView.show();

		// Clearing first keeps repeated starts from stacking settings views.
		this.layout.removeAllViews();
		this.layout.addView(teamSettingsView.getView());
	}

	public void refresh() {
		if (this.teamSettingsView != null)
			this.teamSettingsView.refresh();
	}
}

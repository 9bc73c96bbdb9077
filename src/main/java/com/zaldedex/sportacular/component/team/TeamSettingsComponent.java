/*
 * Wraps one team's settings view in a vertical layout so it can be used as a component. Showing
 * the component also shows the inner settings view.
 */
package com.zaldedex.sportacular.component.team;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.view.team.TeamSettingsView;

public class TeamSettingsComponent extends Component
{
	private final ISportacularActivity sActivity;
	private final LinearLayout layout;
	private final Team team;
	private final TeamSettingsView teamSettingsView;

	public TeamSettingsComponent(ISportacularActivity sActivity, Team team)
	{
		super(sActivity);
		this.sActivity = sActivity;
		this.team = team;
		layout = (LinearLayout)getLayoutInflater().inflate(R.layout.default_linearlayout_vertical_ff, null);
		
		teamSettingsView = new TeamSettingsView(sActivity, team, true);
		layout.addView(teamSettingsView.getView());
	}
	

	@Override
	public void show()
	{
		super.show();
		// Passed on so the settings view runs its own show step whenever the component is shown.
		teamSettingsView.show();
	}


	@Override
	public View getView()
	{
		return layout;
	}
	
}

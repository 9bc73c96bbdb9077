/*
 * Fragment form of the team settings screen. onCreateView returns an empty vertical layout, and
 * each onStart fills it with a freshly built, shown settings view for the team.
 */
package com.zaldedex.sportacular.component.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.view.team.TeamSettingsView;

public class TeamSettingsFragment extends TeamBasedFragment
{ 
	private LinearLayout layout;
	private TeamSettingsView teamSettingsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {	
        layout = (LinearLayout)inflater.inflate(R.layout.default_linearlayout_vertical_ff, null);
        return layout;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        teamSettingsView = new TeamSettingsView(getSActivity(), team, true);
        teamSettingsView.show();
        // Removes the view from an earlier start, so repeated starts do not stack settings views.
        layout.removeAllViews();
        layout.addView(teamSettingsView.getView());
    }

}

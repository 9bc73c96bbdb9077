/*
 * Adds an inline poll rank beside each team name for its subclasses, which supply their own
 * columns.
 */
package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.LeagueTeamStandingMVO;

abstract public class NcaaTeamStandingsAdapter extends TeamStandingsAdapter {

	public NcaaTeamStandingsAdapter(Context context, Sport sport) {
		super(context, sport);
	}

	@Override
	protected void renderTeam(LeagueTeamStandingMVO team, String rank, View view) {
	    super.renderTeam(team, rank, view);
        // Looked up before the try so the catch can still hide it.
        TextView inlineTeamRank = (TextView)view.findViewById(R.id.team_standings_inline_rank_text);

        try {
        	// Both branches set visibility, so the result never depends on the view's earlier
        	// state; an empty rank hides the label, and any other value is shown as text.
        	if(StrUtl.isEmpty(team.getStandings().getPollRank())) {
        		inlineTeamRank.setVisibility(View.GONE);
        	} else {
        		inlineTeamRank.setVisibility(View.VISIBLE);
        		inlineTeamRank.setText(team.getStandings().getPollRank());
        	}
        } catch (Exception e) {
            // Any failure, such as missing standings, hides the label instead of leaving it as it
            // was.
            SLog.e(e);
            inlineTeamRank.setVisibility(View.GONE);
        }
	}
}

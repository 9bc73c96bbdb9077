package com.yahoo.citizen.android.ui.team.renderer;

import android.content.Context;
import android.view.View;

import com.yahoo.citizen.android.ui.team.TeamStandingsListComp;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamStandingsMVO;

public class IntlSoccerTeamStandingsAdapter extends TeamStandingsListComp.TeamStandingsAdapter {

	public IntlSoccerTeamStandingsAdapter(Context context, Sport sport) {
		super(context, sport);
	}

	@Override
	protected void renderDivision(String divName, View view) {
		super.renderDivision(divName, view);
		
		try {
			// Column order here is W, D, L and must match renderTeam; the last column is wider (27
			// versus 22).
			setField(view, 0, 22, "#");
			setField(view, 1, 22, "GP");
			setField(view, 2, 22, "W"); 
			setField(view, 3, 22, "D");
			setField(view, 4, 22, "L");
			setField(view, 5, 27, "Pts");
		} catch (Exception ex) {
			//This should never happen, but if the labels don't work then don't worry about it.
			log().error(ex);
		}
	}

	@Override
	protected void renderTeam(TeamStandingsMVO team, int rank, View view) {
		super.renderTeam(team, rank, view);
		
		try {
			// Values use the same column indexes as the labels; an exception leaves this and any
			// later fields unset.
			setField(view, 0, 22, fmt.rank(team.getPlace()));
			setField(view, 1, 22, fmt.gamesPlayed(team.getWins(), team.getTies(), team.getLosses()));
			setField(view, 2, 22, fmt.wins(team.getWins()));
			setField(view, 3, 22, fmt.ties(team.getTies()));
			setField(view, 4, 22, fmt.losses(team.getLosses()));
			setField(view, 5, 27, fmt.points(team.getPoints()));
		} catch (Exception ex) {
			//There are lots of things that can go wrong; we don't care. Just don't populate the view.
			log().error(ex);
		}
	}

	
}

/*
 * Fills one leaderboard row for a bracket. Text colors mark whether the viewer owns it, and a
 * numeric rank is shown with its points. When drilldown is allowed, a click hands the bracket to
 * the subclass through onClickHandler. All of this happens in onCreate, after the base class has
 * inflated the row layout.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.graphics.Color;
import android.view.View;

import com.google.inject.Inject;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

/**
 * Row in a larger list of brackets
 */
public abstract class UIBracketLeaderboardRowComp extends UIViewComponent2 {

	private final NcaabBracketGroupMVO bracket;
	/**
	 * Set once by the constructor. It picks the highlight color and makes the row clickable
	 * whatever the game state.
	 */
	private boolean isOwner;

    @Inject
    private BracketWebDao bracketWebDao;

	public UIBracketLeaderboardRowComp(
			SportacularActivity ctx, 
			NcaabBracketGroupMVO bracketObj, 
			boolean isOwner
		){
		super(ctx, R.layout.bracket_leaderboardrow);
		this.bracket = bracketObj;
		this.isOwner = isOwner;
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();

        // drilldown is available for your own brackets, or for everyone's once games have started
        if (isOwner || bracketWebDao.getHaveGamesStarted()) {
            vtk().setVisible(R.id.leaderboardDrilldown);
		
            // The listener goes on the whole row, not just the drilldown icon. When the condition
            // fails it is never attached, so tapping the row does nothing.
            vtk().getRootView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickHandler(bracket);
			}
		});
        }
		
		int darkYellow = getResources().getColor(R.color.dark_yellow);
		
		if(isOwner){
			vtk().setTextColor(R.id.leaderboardRowBracketName, darkYellow);
			vtk().setTextColor(R.id.leaderboardRowRank, darkYellow);
		}else {
			vtk().setTextColor(R.id.leaderboardRowBracketName, Color.WHITE);
			vtk().setTextColor(R.id.leaderboardRowRank, Color.WHITE);			
		}
		// String.matches needs the whole rank to be digits. "12" passes, while an empty rank or
		// one with any other character goes to the placeholder branch.
		if (bracket.getRank().matches("[0-9]+")) {

			vtk().setText(R.id.leaderboardRowRank, bracket.getRank());
			vtk().setText(R.id.leaderboardRowScore, bracket.getPoints());
			
		}else{
			// no numeric rank yet, so show a placeholder rank with no score
			vtk().setText(R.id.leaderboardRowRank, R.string.twoDash);
			vtk().setText(R.id.leaderboardRowScore, R.string.zero);
		}
		
		vtk().setText(R.id.leaderboardRowBracketName, bracket.getBracketName());		
	}

    protected abstract void onClickHandler(NcaabBracketGroupMVO bracket);
}

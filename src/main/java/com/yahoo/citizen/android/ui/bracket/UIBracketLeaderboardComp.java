package com.yahoo.citizen.android.ui.bracket;

import com.google.inject.Inject;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Leaderboard for a bracket group
 *
 */
public class UIBracketLeaderboardComp extends UIViewComponent2 {

	private String groupId;

    @Inject
	private BracketWebDao bracketWebDao;
	
	// List of bracket objects for the group in the current sort order
	private List<NcaabBracketGroupMVO> allBrackets;
	private List<NcaabBracketGroupMVO> myBrackets;
	private List<String> userBracketIds;

	private String currentDataEtag = null;
	
	public UIBracketLeaderboardComp(SportacularActivity ctx, String groupId, List<String> userBracketIds){
		super(ctx, R.layout.bracket_leaderboard);
		
		this.groupId = groupId;
		this.userBracketIds = userBracketIds;
	}
	
	@Override
	protected void onCreate() {		
		super.onCreate();
		boolean showProgress = false;
		// The first read passes 300 and may fail. If it does, nothing has been drawn yet, so the
		// background refresh below runs with progress showing.
		try {
            // get standings for group
            CacheAwareWebResponse<Collection<NcaabBracketGroupMVO>> standings = bracketWebDao.getStandings(groupId,
                    300);

            sortBrackets(standings.getPayload());
            // Kept so the background refresh can skip a redraw when the server data has not
            // changed.
            currentDataEtag = standings.getEtag();

			doRender();
		}catch(Exception e){
			showProgress = true;
		}
		
		Worker.execMaybeInProgress(getActivity()
				, new Worker.WorkerDelegate() {
					public void run() throws Exception {

                        CacheAwareWebResponse<Collection<NcaabBracketGroupMVO>> standings = bracketWebDao.getStandings(groupId);
						
						// if no new data then don't bother rendering
						if(standings.matchesEtag(currentDataEtag)){
							// Throwing makes finished() see failure. If the first read already
							// filled allBrackets, that branch still redraws the same lists.
							throw new Exception("not modified");
                        }

                        sortBrackets(standings.getPayload());
					}
		}, new Worker.FinishedDelegate() {
					public void finished(boolean success) {
						if (!success) {
							if(allBrackets == null){
								// No cached data and the network call failed.
								showResultMessage(null);
							}else{
								// No need to show a message since the user already
								// has cached data 
								doRender();
							}
						} else {
							// if we got here then there was either fresh data
							// available or we have cached data so we should render.
							doRender();
						}
					}
				}
			, showProgress
		);
	}
	
	/**
	 * Render the component with the list of brackets
	 */
	private void doRender(){
		// myBrackets is always a subset of allBrackets, so the user's own brackets appear in both
		// lists.
		boolean haveMyBrackets = myBrackets != null && !myBrackets.isEmpty();
		boolean haveAllBrackets = allBrackets != null && !allBrackets.isEmpty();
		
		// Hide any earlier message before drawing. A null message later leaves it hidden.
		vtk().setGone(R.id.text);
		if(!haveMyBrackets && !haveAllBrackets){
			showResultMessage(getResources().getText(R.string.bgroupBracketNoBrackets));
		}else{
			try {
				UIViewComponent2 myBracketComp = null;
				UIViewComponent2 otherBracketsComp = null;
				
				if(haveMyBrackets){
					String myBracketString = getResources().getString(R.string.bgroupBracketHeaderMyBracket);
					String upperCaseHeader = StrUtl.getPlural(myBracketString, myBrackets.size(), false).toUpperCase();
					myBracketComp = new BracketLeaderboardListComp(getActivity(), upperCaseHeader, myBrackets, this.userBracketIds);					
					attachAndActivate(R.id.myBracket, myBracketComp);
				}
				
				if(haveAllBrackets){
					String fullLeaderboardHeader = getResources().getString(R.string.bgroupBracketHeaderFullLeaderboard);
					otherBracketsComp = new BracketLeaderboardListComp(getActivity(), fullLeaderboardHeader, allBrackets, userBracketIds);
					attachAndActivate(R.id.otherBrackets, otherBracketsComp);
				}
				
			}catch(Exception e){
				// Any failure while building the lists is only logged. showResultMessage(null)
				// shows nothing to the user.
				log().error(e);
				showResultMessage(null);
			}
		}
	}
	
	/**
	 * Show the text box with a message to the user.  If the input is <code>null</code>,
	 * nothing is shown.
	 * @param msg
	 */
	private void showResultMessage(CharSequence msg){
		if(msg != null){
			vtk().setVisible(R.id.text);			
			vtk().setText(R.id.text, msg);
		}
	}
		
	/**
	 * Sort/segment the brackets so that we know which have your brackets and which are other people's brackets
	 */
    private synchronized void sortBrackets(Collection<NcaabBracketGroupMVO> bracketsList) {
		// New lists replace the old ones instead of being cleared, so lists already handed to a
		// render are not changed. Input order is kept, and userBracketIds must be non-null.
		allBrackets = new ArrayList<NcaabBracketGroupMVO>(bracketsList.size());
		
		myBrackets = new ArrayList<NcaabBracketGroupMVO>(userBracketIds.size());
		
        for (NcaabBracketGroupMVO bracketObj : bracketsList) {
			// This is a linear List lookup per bracket. Duplicate ids in userBracketIds still add
			// each bracket only once.
			if(userBracketIds.contains(bracketObj.getBracketId()) ){
				myBrackets.add(bracketObj);
			}
			allBrackets.add(bracketObj);
		}
	}
}

/*
 * Leaderboard row that opens the picks list for its bracket when clicked. The constructor passes
 * the bracket and the viewable flag straight to the parent row.
 */
package com.zaldedex.sportacular.component.basketball.ncaabb;

import com.zaldedex.sportacular.activities.game.ncaabb.BracketPicksListActivity;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.bracket.UIBracketLeaderboardRowComp;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

public class SportacularBracketLeaderboardRowComp extends UIBracketLeaderboardRowComp{

    public SportacularBracketLeaderboardRowComp(UIActivity context, NcaabBracketGroupMVO bracket,
            boolean viewable) {
        super(context, bracket, viewable);
    }

    @Override
    protected void onClickHandler(NcaabBracketGroupMVO bracket) {
        // The whole bracket object goes into the picks intent, not just an id.
        BracketPicksListActivity.BracketPicksListActivityIntent intent = new BracketPicksListActivity.BracketPicksListActivityIntent(bracket);
        getActivity().app().startActivity(getActivity(), intent);
    }
   
}

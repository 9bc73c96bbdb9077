/*
 * Bracket list item that opens the picks list for its bracket when clicked;
 * SportacularBracketGroupComp creates rows of this type.
 */
package com.zaldedex.sportacular.component.basketball.ncaabb;

import com.zaldedex.sportacular.activities.game.ncaabb.BracketPicksListActivity;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.bracket.UIBracketListItemComp;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;

public class SportacularBracketListItemComp extends UIBracketListItemComp{
    
    public SportacularBracketListItemComp(UIActivity activity, NcaabBracketGroupMVO bracket) {
        super(activity, bracket);
    }

    @Override
    public void onClickHandler() {
        // Uses the inherited bracket field, which the parent constructor receives.
        BracketPicksListActivity.BracketPicksListActivityIntent intent = new BracketPicksListActivity.BracketPicksListActivityIntent(bracket);
        getActivity().app().startActivity(getActivity(), intent);     
    }   
    
}

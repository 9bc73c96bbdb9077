/*
 * Bracket group component that opens the leaderboard for its group when clicked. It builds each
 * bracket row as a SportacularBracketListItemComp, so taps on those rows open a picks list.
 */
package com.zaldedex.sportacular.component.basketball.ncaabb;

import com.zaldedex.sportacular.activities.game.ncaabb.BracketLeaderboardActivity;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.bracket.UIBracketGroupComp;
import com.yahoo.citizen.android.ui.bracket.UIBracketListItemComp;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabUserGroupInformationMVO;

public class SportacularBracketGroupComp extends UIBracketGroupComp{

    public SportacularBracketGroupComp(UIActivity activity, NcaabUserGroupInformationMVO.Group group) {
        super(activity, group);
    }

    @Override
    public void onClickHandler(NcaabUserGroupInformationMVO.Group group) {
        // The leaderboard intent carries the clicked group's id, name and bracket ids.
        BracketLeaderboardActivity.BracketLeaderboardActivityIntent intent = new BracketLeaderboardActivity.BracketLeaderboardActivityIntent(group.getGroupId(), group.getName(), group.getBracketIds());
        getActivity().app().startActivity(getActivity(), intent);
    }

    @Override
    public UIBracketListItemComp getBracketPicksListComp(UIActivity activity, NcaabBracketGroupMVO bracket) {
        // Factory hook that the parent uses to build the row for a bracket; returning this
        // subclass sends row taps to the picks screen.
        return new SportacularBracketListItemComp(activity, bracket);
    }
}

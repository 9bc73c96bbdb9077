/*
 * Shows one bracket group: its name, a leaderboard button, and one list item per bracket in the
 * group. onCreate fills the layout once. The leaderboard click and the list item component for
 * each bracket are left to subclasses. Each item is activated through the activity's component
 * manager before its wrapper view is added to the list.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.android.core.view.HorizontalLine;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabUserGroupInformationMVO;

import java.util.List;

public abstract class UIBracketGroupComp extends UIViewComponent2 {
    
    private NcaabUserGroupInformationMVO.Group group;

    public UIBracketGroupComp(SportacularActivity activity, NcaabUserGroupInformationMVO.Group group) {
        super(activity, R.layout.bracket_grouplistcontainercomp);
        this.group = group;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // show the standings button
        vtk().setVisible(R.id.bgrouplistGroupStandingsBtn);

        View leaderboardButton = vtk().findViewById(R.id.leaderboardButton);
        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHandler(group);
            }
        });
        
        // The group whose id is "all" shows a localized global title instead of its own name.
        if(TextUtils.equals("all", group.getGroupId())) {
            vtk().setText(R.id.bgrouplistGroupName, getResources().getString(R.string.globalBracketGroup));
        } else {
            vtk().setText(R.id.bgrouplistGroupName, group.getName());
        }

        List<NcaabBracketGroupMVO> brackets = group.getBrackets();
        // Divider lines go only between items, so n brackets get n-1 lines, and an empty list adds
        // nothing.
        boolean firstParticipantComp = true;
        
        ViewGroup bracketsView = vtk().findViewGroupById(R.id.brackets);
        for(NcaabBracketGroupMVO bracket : brackets) {
            if(!firstParticipantComp) {
                bracketsView.addView(new HorizontalLine(getActivity()));
            }
            firstParticipantComp=false;

            UIBracketListItemComp bplic = getBracketPicksListComp(getActivity(), bracket);
            getActivity().getMgrComp().activate(bplic);
            
            bracketsView.addView(bplic.getViewWrapper());
        }
    }
    
    /**
     * Subclasses decide what the leaderboard button does for this group and which list item
     * component represents each bracket.
     */
    public abstract void onClickHandler(NcaabUserGroupInformationMVO.Group group);
    public abstract UIBracketListItemComp getBracketPicksListComp(SportacularActivity activity, NcaabBracketGroupMVO bracketGroupMVO);
   
}

/*
 * Component built on the default scroll-view layout that keeps a group's id, its name and a list
 * of bracket ids given at construction.
 */
package com.yahoo.citizen.android.ui.bracket;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;

import java.util.List;

public class BracketGroupStandingsComp extends UIViewComponent2 {
    
    /**
     * Key names for the group id, the group name and the bracket-id list.
     */
    private static final String GROUP_ID = "groupId";
    private static final String GROUP_NAME = "groupName";
    private static final String USER_BRACKETS_ID = "userBracketsId";

    private String groupId;
    private String groupName;
    private List<String> userBracketId;

    public BracketGroupStandingsComp(SportacularActivity context, String groupId, String groupName, List<String> userBracketId) {
        super(context, R.layout.default_scrollview_activity);
        this.groupId = groupId;
        this.groupName = groupName;
        this.userBracketId = userBracketId;
    }

}

/*
 * Shows the leaderboard for one bracket group. The launching intent carries the group id, the
 * group name and the user's bracket ids. The ids are flattened into a single comma-joined string,
 * because the intent stores them with putString. In onPostCreate the intent is rewrapped to read
 * those values back. The group name replaces the generic title text, and the id and list go to a
 * UIBracketLeaderboardComp attached to the container.
 */
package com.zaldedex.sportacular.activities.game.ncaabb;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.yahoo.citizen.android.ui.bracket.UIBracketLeaderboardComp;
import com.yahoo.citizen.common.Sport;

import java.util.List;

public class BracketLeaderboardActivity extends BracketActivity {
    private ViewGroup layout;

    @Override
    public short getRootMenuId() {
        return 20;
    }

    @Override
    public ViewGroup buildContentView() {
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.bracket_default_linearlayout_vertical_ff, null);
        return layout;
    }

    @Override
    protected void onPostCreate() {
        super.onPostCreate();
        BracketLeaderboardActivityIntent intent = new BracketLeaderboardActivityIntent(getIntent());
        // The cast holds because BracketActivity.buildTitleBar returns a SelectSportTitleBar.
        SelectSportTitleBar titleBar = (SelectSportTitleBar) getTitleBar();
        // Replaces the bracket label that buildTitleBar showed with the group's name.
        titleBar.showTitlebarText(intent.getGroupName());
        rootComponent.attachAndActivate(R.id.container, new UIBracketLeaderboardComp(this, intent.getGroupId(), intent.getUserBracketIds()));
    }

    public static class BracketLeaderboardActivityIntent extends SportacularIntent {
        private static final String GROUP_ID = "groupId";
        private static final String GROUP_NAME = "groupName";
        private static final String USER_BRACKET_IDS = "userBracketIds";

        /**
         * Private: only this activity wraps a received intent to read the extras back.
         */
        private BracketLeaderboardActivityIntent(Intent intent) {
            super(intent);
        }

        public BracketLeaderboardActivityIntent(String groupId, String groupName, List<String> userBracketIds) {
            super(BracketLeaderboardActivity.class, Sport.NCAABB);
            putString(GROUP_ID, groupId);
            putString(GROUP_NAME, groupName);
            // For example, ids ["12","34"] are stored as "12,34"; an id that itself contains a
            // comma would come back as two ids.
            putString(USER_BRACKET_IDS, Joiner.on(",").join(userBracketIds));
        }

        public String getGroupId() {
            // An absent group id reads as an empty string.
            return getString(GROUP_ID, "");
        }

        public String getGroupName() {
            return getString(GROUP_NAME, "could not load group name");
        }

        public List<String> getUserBracketIds() {
            // Guava's Splitter yields one empty element for "", so a missing extra or an empty
            // original list comes back as [""], not an empty list.
            return Lists.newArrayList(Splitter.on(",").split(getString(USER_BRACKET_IDS, "")));
        }
    }
}

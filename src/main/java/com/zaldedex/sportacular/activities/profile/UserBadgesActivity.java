/*
 * Badges screen that places the user_badges_activity layout inside the shared
 * default_linearlayout_activity frame and reports root menu id 8. The nested intent class builds
 * launch intents either by wrapping a received Intent or by targeting this activity for a given
 * Sport.
 */
package com.zaldedex.sportacular.activities.profile;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.common.Sport;

public class UserBadgesActivity extends SportacularActivity {

    private LinearLayout layout;

    @Override
    public ViewGroup buildContentView() {

        ViewGroup adLayout = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.default_linearlayout_activity, null);

        ViewGroup mainBody = (ViewGroup) adLayout.findViewById(R.id.mainBody);

        layout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.user_badges_activity, null);

        // The badges layout goes into the frame's mainBody, but the outer frame is what the base
        // class receives as the content view.
        mainBody.addView(layout);

        return adLayout;
    }


    @Override
    public short getRootMenuId() {
        return 8;
    }

    public static class UserBadgesActivityIntent extends SportacularIntent {
        public UserBadgesActivityIntent(Intent intent) {
            super(intent);
        }

        public UserBadgesActivityIntent(Sport sport) {
            super(UserBadgesActivity.class, sport);
        }
    }
}

/*
 * Home screen variant that shows NCAA basketball scores alongside a conference picker drawer.
 * onPostCreate sets up the drawer first, because the scores component is built with it, then
 * attaches that component to the main body. The drawer is wired to a shared picker service:
 * opening it shows the sidebar overlay, closing it hides the overlay, tapping the overlay closes
 * both picker and menu, and a chosen conference becomes the active one in the conference manager.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.SportacularHomeActivity;
import com.zaldedex.sportacular.activities.scores.ConferenceDrawer;
import com.zaldedex.sportacular.frag.home.HomeFragScores;
import com.yahoo.citizen.android.ui.scores.IConfPickerService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.mobile.client.share.sidebar.SidebarLayout;

public class BracketScoresActivity extends SportacularHomeActivity {

    @Override
    public void onPostCreate() {
        // Must run first so confDrawer is set when HomeFragScores receives it.
        initConfDrawer();

        scoresPagerNavComp = new HomeFragScores(this, Sport.NCAABB, confDrawer);
        rootComponent.attachAndActivate(R.id.mainBody, scoresPagerNavComp);
    }

    private void initConfDrawer() {
        final SidebarLayout sidebarLayout = getSidebarLayout();
        // Without a sidebar layout no drawer is inflated or attached, yet the service setup below
        // still runs with whatever confDrawer currently holds.
        if (sidebarLayout != null) {
            confDrawer = (ConferenceDrawer) getLayoutInflater().inflate(R.layout.conference_drawer, null);
            ((ViewGroup) sidebarLayout.findViewById(R.id.sidebar_content)).addView(confDrawer);

            confDrawer.initSlidingDrawer(confMgr.get(), Sport.NCAABB);

            findViewById(R.id.sidebar_overlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    confPickerService.get().doClose();
                    getSidebarLayout().closeMenu(3);
                    // The overlay hides itself here as well as in the close listener.
                    findViewById(R.id.sidebar_overlay).setVisibility(View.GONE);
                }
            });
        }

        confPickerService.get().initialize(Sport.NCAABB, confDrawer);
        // The open and close listeners keep the overlay visible exactly while the picker is open.
        confPickerService.get().addOnOpenListener(new IConfPickerService.OnConfPickerOpenListener() {
            @Override
            public void onClick() {
                findViewById(R.id.sidebar_overlay).setVisibility(View.VISIBLE);
            }
        });

        confPickerService.get().addOnCloseListener(new IConfPickerService.OnConfPickerCloseListener() {
            @Override
            public void onClick() {
                findViewById(R.id.sidebar_overlay).setVisibility(View.GONE);
            }
        });

        confPickerService.get().addOnConferenceChangedListener(new IConfPickerService.OnConferenceChangedListener() {
            @Override
            public void onClick(ConferenceMVO conferenceMVO) {
                // Stores the picked conference as the active one for NCAABB in the conference
                // manager.
                confMgr.get().setActiveConference(Sport.NCAABB, conferenceMVO);
            }
        });

    }

    //---------------------------------------------------------
    // Intent class
    //---------------------------------------------------------

    public static class BracketScoresIntent extends SportacularIntent {

        protected BracketScoresIntent(final Intent intent)
        {
            super(intent);
        }

        public BracketScoresIntent() {
            super(BracketScoresActivity.class, Sport.TOURNEY);
        }
    }
}

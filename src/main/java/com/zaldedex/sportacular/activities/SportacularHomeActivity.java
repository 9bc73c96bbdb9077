/*
 * Hosts a sport's home screen: a linear-layout content view whose main body holds a HomeFragScores
 * component, and an action bar in ContextModeBasic with an extra refresh action. For NCAA sports
 * only, it also puts a conference drawer inside the sidebar. The drawer is wired to
 * ConfPickerService, which shows a sidebar overlay while the picker is open, closes on an overlay
 * tap or a back press, and records a newly picked conference as the sport's active conference
 * through ConferenceManager. Any configuration change restarts the whole activity.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.RefreshYAction;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.ContextModeBasic;
import com.zaldedex.sportacular.activities.scores.ConfPickerService;
import com.zaldedex.sportacular.activities.scores.ConferenceDrawer;
import com.zaldedex.sportacular.frag.home.HomeFragScores;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.ui.scores.IConfPickerService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.mobile.client.share.sidebar.SidebarLayout;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;

/**
 * Overall home screen for a sport.
 */
    public class SportacularHomeActivity extends SportacularActivity {
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    /**
     * Stays null for non-NCAA sports and is passed as it is to HomeFragScores.
     */
    protected HomeFragScores scoresPagerNavComp;
    protected ConferenceDrawer confDrawer;
    protected Lazy<ConferenceManager> confMgr =  Lazy.attain(this, ConferenceManager.class);
    protected Lazy<ConfPickerService> confPickerService = Lazy.attain(this, ConfPickerService.class);
    
    public static class SportacularHomeActivityIntent extends SportacularIntent {
        public SportacularHomeActivityIntent(Intent intent) {
            super(intent);
        }

        public SportacularHomeActivityIntent(Sport sport) {
            super(SportacularHomeActivity.class, sport);
        }

        /**
         * Stored under the key "mode"; getMode reads the same key and returns None when nothing
         * was stored.
         */
        public void setMode(SportacularHomeMode mode) {
            putEnum("mode", mode);
        }

        public SportacularHomeMode getMode() {
            return getEnum("mode", SportacularHomeMode.class, SportacularHomeMode.None);
        }
    }

    public static enum SportacularHomeMode {
        None, Bracket
    }
    
    @Override
    protected void initActionBar(final SportacularActionBar actionbar) {
        final ContextModeBasic mode = new ContextModeBasic(this);
        actionbar.setActionMode(mode);
        
        actionbar.addSecondaryMenuOption(new RefreshYAction(getContext()){
            @Override
            public void onClick(){
                // Runs the action's own click handling first, then asks the object returned by
                // lch() to send a user refresh.
                super.onClick();
                SportacularHomeActivity.this.lch().sendUserRefresh();
            }
        });
    }
    
    @Override
    public ViewGroup buildContentView() {
        // Inflated without a parent, so the layout is not attached here; the returned group
        // becomes the content view.
        final ViewGroup out = (ViewGroup)getLayoutInflater().inflate(R.layout.linearlayout_ff, null);
        return out;
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.HOME;
    }

    @Override
    public void onPostCreate() {
        // confDrawer must be set up before the scores component is built, because the component
        // receives the drawer in its constructor.
        if (getSport().isNCAA()) {
            initConfDrawer();
        }

        scoresPagerNavComp = new HomeFragScores(this, getSport(), confDrawer);
        rootComponent.attachAndActivate(R.id.mainBody, scoresPagerNavComp);
    }

    private void initConfDrawer() {
        final SidebarLayout sidebarLayout = getSidebarLayout();
        if(sidebarLayout != null) {
            confDrawer = (ConferenceDrawer)getLayoutInflater().inflate(R.layout.conference_drawer, null);
            ((ViewGroup) sidebarLayout.findViewById(R.id.sidebar_content)).addView(confDrawer);
            confDrawer.initSlidingDrawer(confMgr.get(), getSport());

            // Tapping the overlay closes both the conference picker and the sidebar menu, then
            // hides the overlay again.
            findViewById(R.id.sidebar_overlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    confPickerService.get().doClose();
                    getSidebarLayout().closeMenu(3);
                    findViewById(R.id.sidebar_overlay).setVisibility(View.GONE);
                }
            });
        }
        // The service is set up with whatever confDrawer holds at this point. The listeners added
        // below keep the overlay's visibility in step with the drawer and save each newly chosen
        // conference.
        confPickerService.get().initialize(getSport(), confDrawer);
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
            public void onClick(ConferenceMVO conf) {
                confMgr.get().setActiveConference(getSport(), conf);
            }
        });
    }

    @Override
    public boolean onBackPressed(final Object data) {
        boolean yes;
        // For NCAA sports, an open conference picker consumes the back press by closing; otherwise
        // the parent class decides.
        if (getSport().isNCAA() && confPickerService.get().isOpen()) {
            confPickerService.get().doClose();
            yes = true;
        }
        else {
            yes = super.onBackPressed(data);
        }
        return yes;
    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the parent handles the change, the app restarts this activity rather than adapting
        // the current views.
        app.get().restartActivity(this);
    }
}

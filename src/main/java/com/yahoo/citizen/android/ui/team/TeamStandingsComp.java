/*
 * Hosts a navigation area and a standings list area, and at construction chooses which navigation
 * and list to attach based on the sport. NCAA sports get a conference spinner whose selection
 * updates sport and conference, saves the conference as active when it differs, and pushes the new
 * context into the current list. Sports with a playoff race or playoff view get a spinner whose
 * item id picks the list mode. Soccer goes straight to mode 3, and all remaining sports hide the
 * navigation and use mode 0. loadStandingsComp replaces the current list and attaches it, and the
 * click listener passed in is set only on lists built on TeamStandingsListBaseComp.
 */
package com.yahoo.citizen.android.ui.team;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.nav.ConferenceSpinner;
import com.yahoo.citizen.android.ui.nav.SpinnerItem;
import com.yahoo.citizen.android.ui.nav.TeamStandingsSpinner;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

/**
 * Provides a league specific view of team standings.
 */
public class TeamStandingsComp extends UIViewComponent2 {
    private final Lazy<ConferenceManager> confMgr       = Lazy.attain(this, ConferenceManager.class);
    private final Lazy<ConfigsDao>        configsDao    = Lazy.attain(this, ConfigsDao.class);
    private Sport                         sport;
    private ConferenceMVO                 conf;
    /**
     * Holds the list that is attached now; each loadStandingsComp call replaces it.
     */
    private UIViewComponent2              comp;
    private final TeamStandingsListBaseComp.TeamStandingsItemClickListener listener;

    public TeamStandingsComp(SportacularActivity activity, Sport sport, TeamStandingsListBaseComp.TeamStandingsItemClickListener listener) {
        super(activity, R.layout.teamstandings_layout);
        this.sport = sport;
        this.listener = listener;
        init();
    }

    /**
     * Runs from the constructor, after field initializers, so confMgr and configsDao already exist
     * here.
     */
    protected void init() {
        try {
            if (sport.isNCAA()) {
                this.conf = confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.STANDINGS);
                // The id is captured once to preselect the conference in the spinner.
                final Long selectedConference = conf == null ? null : conf.getConferenceId();
                // The list is created before the spinner so that onContextChanged has a list to
                // update when the spinner reports a selection.
                loadStandingsComp(0);
                final ConferenceSpinner confSpinner = new ConferenceSpinner(getActivity(), sport, ConferenceMVO.ConferenceContext.STANDINGS, selectedConference, false) {
                    @Override
                    protected void onMainViewContextChange(int spinnerNumber, Sport sport, ConferenceMVO conf) {
                        if (sport != null && conf != null) {
                            try {
                                TeamStandingsComp.this.sport = sport;
                                TeamStandingsComp.this.conf = conf;
                                // The selection is saved as active only when the active
                                // conference's id differs from the newly selected one.
                                final Long activeId = confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.STANDINGS).getConferenceId();
                                final Long pickedId = conf.getConferenceId();
                                // Null-safe id comparison: for example, active 5 and picked 7
                                // saves 7; when both are null nothing is saved.
                                if (activeId == null ? pickedId != null : !activeId.equals(pickedId)) {
                                    confMgr.get().setActiveConference(sport, conf);
                                }
                                onContextChanged();
                            }
                            catch (Exception e) {
                                SLog.e(e);
                            }
                        }
                    }
                };
                attachAndActivate(R.id.teamstandings_nav, confSpinner);
            }
            else if (sport.hasPlayoffsRace() || sport.hasPlayoffsView()) {
                // Starts on item 2 when the sport has a playoff view and the configs report
                // playoffs active, and on item 0 otherwise. This branch loads no list itself;
                // loading happens in onMainViewContextChange.
                final Integer selectedItem = sport.hasPlayoffsView() && configsDao.get().isSportPlayoffsActive(sport) ? 2 : 0;
                final TeamStandingsSpinner spinner = new TeamStandingsSpinner(getActivity(), sport, selectedItem, false) {
                    @Override
                    protected void onMainViewContextChange(int spinnerNumber, Sport sport, SpinnerItem item) {
                        if (sport != null && item != null) {
                            try {
                                TeamStandingsComp.this.sport = sport;
                                // The spinner item's id is used directly as the mode; for example,
                                // id 1 loads PlayoffRaceComp.
                                loadStandingsComp(item.getId());
                            }
                            catch (Exception e) {
                                SLog.e(e);
                            }
                        }
                    }
                };
                attachAndActivate(R.id.teamstandings_nav, spinner);
            }
            else {
                if (sport.isSoccer()) {
                    loadStandingsComp(3);
                }
                else {
                    // These sports have one fixed list, so the navigation area is hidden.
                    vtk().setGone(R.id.teamstandings_nav);
                    loadStandingsComp(0);
                }
            }
        }
        catch (Exception e) {
            // Any failure during setup is only logged, so the component can be left without a
            // list.
            SLog.e(e, "Exception initializing TeamStandingsComp for Sport %s", sport);
        }
    }

    /**
     * Pushes the current sport and conference to the standings list and refreshes it
     */
    protected void onContextChanged() {
        try {
            // Only TeamStandingsListComp accepts a conference, so the other list types ignore a
            // context change.
            if (comp instanceof TeamStandingsListComp) {
                ((TeamStandingsListComp) comp).setConference(conf);
                ((TeamStandingsListComp) comp).updateContext(sport);
                comp.fireRefreshEvent();
            }
        }
        catch (Exception e) {
            CoreExceptionHandler.handleError(getActivity(), e);
        }
    }

    /**
     * Modes: 0 is the conference-aware list, 1 the playoff race, 2 the factory's playoff
     * standings, and 3 the soccer list. Any other value changes nothing and leaves the previous
     * list in place.
     */
    protected void loadStandingsComp(int mode) {
        switch (mode) {
            case 0:
                comp = new TeamStandingsListComp(getActivity());
                setListener();
                ((TeamStandingsListComp) comp).setConference(conf);
                ((TeamStandingsListComp) comp).updateContext(sport);
                attachAndActivate(R.id.teamstandings_list, comp);
                break;
            case 1:
                comp = new PlayoffRaceComp(getActivity(), sport);
                setListener();
                attachAndActivate(R.id.teamstandings_list, comp);
                break;
            case 2:
                // The click listener is not set in this mode.
                comp = getCompFactory(sport).getPlayoffStandingsComponent(getActivity());
                attachAndActivate(R.id.teamstandings_list, comp);
                break;
            case 3:
                // World Cup needs fast scrollbar
                if (sport.equals(Sport.Y_FB_WCUP)) {
                    comp = new SoccerStandingsListComp(getActivity(), sport,R.layout.listview_fast_scrollbar_text_mw);
                } else {
                    comp = new SoccerStandingsListComp(getActivity(), sport);
                }
                setListener();
                attachAndActivate(R.id.teamstandings_list, comp);
                break;
        }
    }
    
    private void setListener() {
        // The listener may be null, in which case the list ignores team taps.
        if(comp instanceof TeamStandingsListBaseComp) {
            ((TeamStandingsListBaseComp)comp).setListener(listener);
        }
    }
}

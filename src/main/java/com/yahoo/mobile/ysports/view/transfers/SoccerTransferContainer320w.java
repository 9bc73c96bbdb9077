/*
 * Hosts a soccer-transfers drill-down navigator in the nav frame and a
 * SoccerTransfersSlidingTabsView in the content frame. The navigator starts on the user's first
 * favorite sport that offers transfers. Whenever its chosen sport or team changes, the container
 * stores both and passes them to the tabs view, so the tabs always follow the navigator's latest
 * selection.
 */
package com.yahoo.mobile.ysports.view.transfers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.FavoritesSportsDao;
import com.yahoo.citizen.android.ui.nav.SoccerTransfersDrillDown;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;

import java.util.Collection;

public class SoccerTransferContainer320w extends BaseDataLinearLayout {
    Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    Lazy<FavoritesSportsDao> faveSportsDao = Lazy.attain(this, FavoritesSportsDao.class);
    private SoccerTransfersSlidingTabsView transfersView;
    private Sport sport;
    private TeamMVO team;


    public SoccerTransferContainer320w(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The merge layout is inflated straight into this view, so the nav and content frames must
        // be looked up here before initNav and initContent add children to them.
        LayoutInflater.from(context).inflate(R.layout.merge_soccer_transfercentral, this, true);

        nav =
                (FrameLayout) findViewById(R.id.soccer_transfercentral_nav);
        content =
                (FrameLayout) findViewById(R.id.soccer_transfercentral_content);

        // initNav runs before initContent, so a context change raised while the navigator is being
        // set up would reach onContextChanged while transfersView is still null; the null check
        // there covers that case.
        initNav();
        initContent();
    }

    /**
     *  initialize navigation
     */
    private void initNav() {
        Sport startWithSport = getFirstFaveSport();
        // The anonymous subclass overrides the context-change hook so every sport or team
        // selection in the navigator is copied into this container.
        SoccerTransfersDrillDown sportDrill = new SoccerTransfersDrillDown(sActivity.get(), startWithSport) {
            @Override
            protected void onMainViewContextChange(int level, Sport newSport, TeamMVO newTeam) {

                // Sport.UNK is stored as null, so the tabs view gets no sport rather than the
                // unknown placeholder; a null newSport is stored as null too.
                if (newSport != null && newSport.equals(Sport.UNK)) {
                    SoccerTransferContainer320w.this.sport = null;
                } else {
                    SoccerTransferContainer320w.this.sport = newSport;
                }
                SoccerTransferContainer320w.this.team = newTeam;

                SoccerTransferContainer320w.this.onContextChanged();
            }
        };

        // The drill-down is activated through the activity's manager component before its view
        // wrapper is added to the nav frame.
        sActivity.get().getMgrComp().activate(sportDrill);
        nav.addView(sportDrill.getViewWrapper());
    }

    /**
    * getFirstFaveSport finds first Sport user has added as favorite that also offers a transfers endpoint.
    */
    private Sport getFirstFaveSport(){
        // Sport.UNK is returned when no favorite offers transfers, when the list is empty, or when
        // reading favorites throws, since the exception is logged and the loop simply ends.
        Sport faveSport = Sport.UNK;
        try {
            Collection<Sport> faveSportList = faveSportsDao.get().getFavoriteSports();

            for (Sport sportFromList : faveSportList){
                if (sportFromList.hasTransfers()) {
                    faveSport = sportFromList;
                    return faveSport;
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return faveSport;
    }

    /**
     * initContent adds the transfers view
     */

    private void initContent() {
        transfersView = new SoccerTransfersSlidingTabsView(getContext(), null, true);
        content.addView(transfersView);
    }

    /**
     * onContextChanged wrapper for ContextChange -> needs to pass new data to transfersView
     */
    protected void onContextChanged() {

        // The container only forwards the stored pair; a null sport or team is passed through
        // unchanged.
        if (transfersView != null) {
            transfersView.setSportAndTeam(sport, team);
        }
    }




    private final FrameLayout nav;
    private final FrameLayout content;


}

/*
 * Shows a bracket's picks one region at a time: a BracketRegionalTabBar in the top body picks the
 * region, and the matching BracketRoundsPagerComp is swapped into the main body. Pagers are built
 * lazily per region and cached in tabContentMap, so returning to a region reattaches the same
 * instance. All non-final pagers read and write one shared regionPicks field while the finals
 * pager uses finalPicks, so picks stored by one regional pager are what the next regional pager
 * sees.
 */
package com.yahoo.citizen.android.ui.bracket;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;

import java.util.Map;

/**
 * Handles Viewing of Bracket Games for Each Region. Currently Handles the following views:
 * 
 *  - EAST / SOUTH / MIDWEST / WEST / FINAL
 *  
 *  Handles selection
 */
public class BracketPicksListComp extends UIViewComponent2 {

    /**
     * Shared by every non-final pager through getPicks and setPicks; null until a pager stores
     * picks.
     */
    private NcaabTournamentUserInputMVO regionPicks;

    // Finals keep their picks separate from the regions
    private NcaabTournamentUserInputMVO finalPicks; 

    private String bracketId;    
    /**
     * One pager per region, added on first selection and never removed while this component lives.
     */
    private final Map<BracketRegion, BracketRoundsPagerComp> tabContentMap;
    /**
     * The pager now attached to mainBody; null before the first selection.
     */
    private BracketRoundsPagerComp prevComp;
   
    @Inject private BracketWebDao bracketWebDao;
    
    public BracketPicksListComp(SportacularActivity context, String bracketId) {
        super(context, R.layout.bracket_default_linearlayout_activity_nopad);
        this.bracketId = bracketId;
        this.tabContentMap = Maps.newHashMap();
        this.prevComp = null;
        log().debug("ATHBPICK: BracketPicksListComp constructor(%s)", bracketId);
        // Appending the bracket id gives each bracket's instance a distinct component name.
        setComponentName(getComponentName() + " " + bracketId);
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        
        log().debug("ATHBPICK: BracketPicksListComp onCreate -- new BracketRegionalTabBar");
        BracketRegion startRegion;
        // Past round 4 the tab bar opens on finals, otherwise on the east region; for example
        // round 5 starts at FINALS and round 4 at EAST.
        if (bracketWebDao.getCurrentRound() > 4){
            startRegion = BracketRegion.FINALS;
        } else {
            startRegion = BracketRegion.EAST;
        }
        BracketRegionalTabBar tabBar = new BracketRegionalTabBar(getActivity(), startRegion) {
            @Override
            public void onRegionChange(BracketRegion region) {
                // Errors from a tab change are logged and sent to the activity's error results,
                // while errors on the first selection below are only logged.
                try {
                    selectPagerRegion(region);
                } catch (Exception e) {
                    log().error(e);
                    getActivity().lch().sendErrorResults(e);
                }
            }
        };
        log().debug("ATHBPICK: BracketPicksListComp onCreate -- new BracketRegionalTabBar -- attach");
        attachAndActivate(R.id.topBody, tabBar);
        try {
            log().debug("ATHBPICK: BracketPicksListComp onCreate -- new BracketRegionalTabBar -- attach -- getRegion");
            // Shows the tab bar's starting region at once so the main body is filled before any
            // tab is touched.
            selectPagerRegion(tabBar.getRegion());
        } catch (Exception e) {
            log().error(e);
        }
    }

    private void selectPagerRegion(BracketRegion region) throws Exception {       
        log().debug("ATHBPICK: selectPagerRegion( %s )", region);
        BracketRoundsPagerComp compToSwapIn = tabContentMap.get(region);
        // First visit to a region builds its pager and caches it.
        if (compToSwapIn == null) {
            log().debug("ATHBPICK: selectPagerRegion( %s ) -- cache miss", region);
            compToSwapIn = createNewRoundPagerComp(region);
            tabContentMap.put(region, compToSwapIn);
        }
        // Re-selecting the shown region returns early, so its pager is not detached and attached
        // again.
        if (prevComp == compToSwapIn) {
            log().debug("ATHBPICK: selectPagerRegion( %s ) -- prev == curr -- no op", region);
            return;
        }
        // The previous pager is detached and paused, not destroyed, so the cached instance keeps
        // its state for a later return.
        if (prevComp != null) {
            log().debug("ATHBPICK: selectPagerRegion( %s ) -- detach and pause %s", region, prevComp);
            detachAndPause(prevComp);
        }
        attachAndActivate(R.id.mainBody, compToSwapIn);
        prevComp = compToSwapIn;
    }

    /**
     * Non-final regions all get pagers backed by regionPicks; only FINALS gets separate storage,
     * and the two kinds report different component names.
     */
    private BracketRoundsPagerComp createNewRoundPagerComp(BracketRegion region) {
        log().debug("ATHBPICK: vcn tabbar createNewRoundPagerComp selectPagerRegion for %s", region);
        if (region != BracketRegion.FINALS){
            return new BracketRoundsPagerComp(getActivity(), region, bracketId) {
                @Override
                protected NcaabTournamentUserInputMVO getPicks() {
                    return regionPicks;
                }
    
                @Override
                protected void setPicks(NcaabTournamentUserInputMVO picks) {
                    regionPicks = picks;
                }

                @Override
                public String getComponentName() {
                    return "BracketRoundsPagerCompNonFinal";
                }
            };   
        } else {
            return new BracketRoundsPagerComp(getActivity(), region, bracketId) {  // special casing finals.
                @Override
                protected NcaabTournamentUserInputMVO getPicks() {
                    return finalPicks;
                }
    
                @Override
                protected void setPicks(NcaabTournamentUserInputMVO picks) {
                    finalPicks = picks;
                }

                @Override
                public String getComponentName() {
                    return "BracketRoundsPagerCompFinal";
                }
            };   
        }
    }

}

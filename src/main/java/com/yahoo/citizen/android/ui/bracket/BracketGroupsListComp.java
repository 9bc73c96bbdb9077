/*
 * Shows the signed-in user's bracket groups, one UIBracketGroupComp per group, or a text message
 * when there are none or loading fails. On resume and on refresh it reloads through a
 * LoadFromCacheThenGetFreshData loader whose stale and fresh reads both call
 * BracketWebDao.getGroups; without Yahoo auth it clears the list instead. Child group components
 * live under one MgrComponent, which is abandoned and destroyed before every re-render so earlier
 * children do not stay active.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.view.ViewGroup;

import com.google.inject.Inject;
import com.yahoo.android.comp.MgrComponent;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.web2.NoValidCachedDataException;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.common.LoadFromCacheThenGetFreshData;
import com.yahoo.citizen.android.ui.login.UIYahooAuthProvider;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabUserGroupInformationMVO;

import java.util.List;

public class BracketGroupsListComp extends UIViewComponent2 {
    
    /**
     * Owner of the currently rendered group components; null until the first renderGroups call.
     */
    private MgrComponent mgrComp;

    @Inject private BracketWebDao bracketWebDao;
    private LoadFromCacheThenGetFreshData<NcaabUserGroupInformationMVO> loader;
    @Inject private UIYahooAuthProvider yauth;
    
    public BracketGroupsListComp(SportacularActivity context) {
        super(context, R.layout.bracket_groupslistcomp);
    }

        
    @Override
    protected void onCreate() {
        super.onCreate();
        // forceRefresh dereferences loader, so onResume and onRefresh rely on onCreate having run
        // first.
        this.loader = new StaleLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        forceRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        log().debug("cma refresh");
        forceRefresh();
    }

    private void forceRefresh() {
        // Without Yahoo auth the loader is cleared and the list emptied, so a signed-out user does
        // not see groups loaded earlier.
        if( yauth.isYahooAuthPresent() ) {
            log().debug("cma force refresh yauth");
            loader.run(getContext());
        }else {
            loader.clear();
            renderNoAuth();
        }
    }
        
    private void clearAllGroups(){
        // Only a previous render leaves a manager to tear down; it is abandoned by this component
        // before being destroyed, and both views are hidden.
        if(mgrComp != null){
            abandon(mgrComp);
            mgrComp.destroy();
            vtk().setGone(R.id.text);
            vtk().setGone(R.id.groups);
        }
        // Runs on every call, so child views are removed even when no manager exists yet.
        ViewGroup groupsView = vtk().findViewGroupById(R.id.groups);
        groupsView.removeAllViews();
    }
    

    private void renderGroups(List<NcaabUserGroupInformationMVO.Group> content) {
        log().debug("cma render groups");
        // clearAllGroups can hide the groups view, so it must run before setVisible or the new
        // list would stay hidden.
        clearAllGroups();
        vtk().setVisible(R.id.groups);  
        vtk().setGone(R.id.text);
        mgrComp = new MgrComponent(getActivity());
        activate(mgrComp);
        ViewGroup groupsView = vtk().findViewGroupById(R.id.groups);
        for( NcaabUserGroupInformationMVO.Group p : content ){
            UIBracketGroupComp c = getCompFactory(Sport.NCAABB).getBracketGroupComp(getActivity(), p);
            mgrComp.activate(c);
            groupsView.addView(c.getViewWrapper());
            // A 10.0 spacer follows every group, the last one included.
            groupsView.addView(vtk().newSpacer(10.0));
        }
    }  

    private void renderText(String msg) {
        clearAllGroups();        
        vtk().setVisible(R.id.text);
        vtk().setText(R.id.text, msg);
    }
    
    private void renderNoAuth() {
        clearAllGroups();
    }
    
    private final class StaleLoader extends LoadFromCacheThenGetFreshData<NcaabUserGroupInformationMVO> {


        @Override
        public void render(NcaabUserGroupInformationMVO d) {
            // Null data, a null group list and an empty list all give the same no-groups message.
            if (d == null || d.getGroups() == null || d.getGroups().size()==0) {
                renderText("You have no groups");
            } else {
                renderGroups(d.getGroups());
            }
        }

        @Override
        public CacheAwareWebResponse<NcaabUserGroupInformationMVO> loadStaleData()
                throws NoValidCachedDataException, Exception {
            // The stale read passes 300 to getGroups, while the fresh read calls it with no
            // argument.
            return bracketWebDao.getGroups(300);
        }

        @Override
        public CacheAwareWebResponse<NcaabUserGroupInformationMVO> loadFreshData()
                throws Exception {
            return bracketWebDao.getGroups();
        }

        @Override
        public void showFailureMessage(String msg) {
            // A failure message replaces any groups on screen, since renderText clears them first.
            renderText(msg);
        }
        
    }
}

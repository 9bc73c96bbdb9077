/*
 * Fills the action bar for a sport screen. It reads the activity's sport and that sport's active
 * scores conference, lists the sport's context menu items with one of them marked as selected, and
 * picks between the menu button and the back button. onPreCreateView and onRefresh both store
 * sport and conf in fields before calling showContextMenu, which reads them, so those fields must
 * be refreshed first. The activity passed in must be a SportacularActivity, because both entry
 * points cast it.
 */
package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.config.SportFactory;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.Collection;

/**
 * Action bar mode that sets up the context up for the proper sport.
 */
public class ContextModeBasic extends SportacularActionBarMode {
    /**
     * Active conference for the sport in the scores context; passed to getSportContextItems to
     * build the item list.
     */
    private ConferenceMVO conf;
    private Sport sport;
    private Lazy<SportFactory> sportConfigFactory = Lazy.attain(FuelInjector.getApp(), SportFactory.class);
    private Lazy<ConferenceManager> confMgr = Lazy.attain(FuelInjector.getApp(), ConferenceManager.class);

    public ContextModeBasic(final Context context){
        super(context);
    }

    @Override
    public void onPreCreateView(final FragmentActivity fragActivity, final YActionBarBase actionbar) {
        SportacularActivity activity = ((SportacularActivity)fragActivity);
        sport = activity.getSport();
        conf = confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES);

        // Both helpers read the sport field, so they must run after it is set above.
        showContextMenu(fragActivity, actionbar);
        showSidebarOrBack(fragActivity, actionbar);
    }

    // On the sport's root activity show the sidebar menu button, otherwise the back button.
    private void showSidebarOrBack(FragmentActivity fragActivity, YActionBarBase actionbar){
        final SportConfig config = sportConfigFactory.get().getConfig(sport);
        if(config.isRootActivity(fragActivity)){
            actionbar.showMenuButton();
        }else{
            actionbar.showBackButton();
        }
    }

    private void showContextMenu(FragmentActivity fragActivity, YActionBarBase actionbar){
        final SportConfig config = sportConfigFactory.get().getConfig(sport);
        // Fallback selection, used when no item's intent points at the current activity.
        int selectedMenuId = config.getSportEntryPageContext().getId();
        final String className = fragActivity.getClass().getCanonicalName();

        final Collection<SportacularActionBarContextItem> items = config.getSportContextItems(conf);
        for(SportacularActionBarContextItem item : items){
            actionbar.addContextMenuItem(item);
            // An item matches when its intent action equals the activity's canonical class name.
            // If several items match, the last one wins: items with ids 1 and 2 that both match
            // leave 2 selected.
            if(item.getIntent() != null && className.equals(item.getIntent().getAction())){
                selectedMenuId = item.getId();
            }
        }
        actionbar.setSelectedContextMenuItemById(selectedMenuId);
    }
    
    @Override
    protected void onRefresh(final FragmentActivity fragActivity, final YActionBarBase actionbar){
        SportacularActivity activity = ((SportacularActivity)fragActivity);
        sport = activity.getSport();
        conf = confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES);

        // showContextMenu only adds items, so without clearing first each refresh would append a
        // duplicate set.
        actionbar.removeAllContextMenuItems();
        showContextMenu(activity, actionbar);
    }
    
}

/*
 * Builds a navigation drill down that shows one team standings spinner and hides the rest.
 * onCreate registers spinner 1 with a prefab definition built from the sport, default selection
 * and blank flag, hides spinners 2 to 4, and then runs the base setup. Each selection change
 * reaches subclasses through the abstract callback, with the stored sport and spinner 1's selected
 * item.
 */
package com.yahoo.citizen.android.ui.nav;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.common.CustomDrillDown;
import com.yahoo.citizen.common.Sport;

import java.util.List;

/**
 * A drill down showing only a single team standings spinner; the other spinners are hidden.
 */
public abstract class TeamStandingsSpinner extends CustomDrillDown implements CustomDrillDown.SpinnerDataProvider {

    private Sport sport;
    private Integer selected;
    private Integer defSelected;
    private final boolean hasBlank;

    public TeamStandingsSpinner(SportacularActivity activity, Sport sport, Integer defSelected, boolean hasBlank) {
        super(activity);
        this.sport = sport;
        this.defSelected = defSelected;
        this.hasBlank = hasBlank;
    }

    @Override
    public boolean hideSecondaryUnselectedDrills() {
        return true;
    }
    
    @Override
    public void onCreate() {
        // Spinner 1 is the only one registered, and this provider passes itself to the definition.
        addSpinner(1, new PrefabSpinnerDefs.TeamStandingsSpinnerDef(this, sport, defSelected, hasBlank));
        vtk().setGone(R.id.spinner2);
        vtk().setGone(R.id.spinner3);
        vtk().setGone(R.id.spinner4);

        super.onCreate();
    }

    /**
     * Provides no data; the spinner def supplies its own items.
     */
    @Override
    public Object getSpinnerData(int spinnerNumber) {
        return null;
    }

    @Override
    protected void onMainViewContextChange(int spinnerNumber, List<Object> selectedItems) {
        // Whichever spinner fired, the item passed on is spinner 1's current selection cast to
        // SpinnerItem; the selectedItems list is ignored.
        SpinnerItem spinnerItem = (SpinnerItem) getSelected(1);
        onMainViewContextChange(spinnerNumber, sport, spinnerItem);
    }

    protected abstract void onMainViewContextChange(int spinnerNumber, Sport sport, SpinnerItem spinnerItem);
}

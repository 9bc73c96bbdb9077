/*
 * Builds a one-spinner conference picker. onCreate puts a ConferenceSpinnerDef in slot 1 and hides
 * spinner views 2 to 4 before handing over to the base onCreate. Each selection change becomes a
 * typed callback that carries the fixed sport and the chosen conference.
 */
package com.yahoo.citizen.android.ui.nav;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.common.CustomDrillDown;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.List;

public abstract class ConferenceSpinner extends CustomDrillDown implements CustomDrillDown.SpinnerDataProvider{

    private final Sport sport;
    private final ConferenceMVO.ConferenceContext confContext;
    private final boolean hasBlank;
    private final Long defSelected;
    
    public ConferenceSpinner(SportacularActivity activity, Sport sport, ConferenceMVO.ConferenceContext confContext, Long defSelected, boolean hasBlank) {
        super(activity);
        this.sport = sport;
        this.confContext = confContext;
        this.defSelected = defSelected;
        this.hasBlank = hasBlank;
    }

    @Override
    public boolean hideSecondaryUnselectedDrills() {
        return true;
    }

    @Override
    public void onCreate() {
        addSpinner(1, new PrefabSpinnerDefs.ConferenceSpinnerDef(this, sport, confContext, defSelected, hasBlank));
        vtk().setGone(R.id.spinner2);
        vtk().setGone(R.id.spinner3);
        vtk().setGone(R.id.spinner4);
        super.onCreate();
    }

    @Override
    public Object getSpinnerData(int spinnerNumber) {
        // Returns null because ConferenceSpinnerDef builds its list from ConferenceManager and
        // never asks its provider for input.
        return null;
    }

    @Override
    protected void onMainViewContextChange(int spinnerNumber, List<Object> selectedItems) {
        // The def renders a null item as its blank entry, so conf may be null when hasBlank is
        // true.
        ConferenceMVO conf = (ConferenceMVO) getSelected(1);
        onMainViewContextChange(spinnerNumber, sport, conf);
    }

    /**
     * league receives the sport given to the constructor, not a value read from a spinner.
     */
    protected abstract void onMainViewContextChange(int spinnerNumber, Sport league, ConferenceMVO conf);

}

/*
 * Shows a single spinner of player stat types for one sport and hides spinner views 2 to 4. Each
 * selection is passed on as a typed stat together with the fixed sport.
 */
package com.yahoo.citizen.android.ui.nav;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.common.CustomDrillDown;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.PlayerStatType;

import java.util.List;

public abstract class StatDrillDown extends CustomDrillDown implements CustomDrillDown.SpinnerDataProvider{
    private Sport sport;

    public StatDrillDown(SportacularActivity activity, Sport sport){
        super(activity);
        this.sport = sport;
    }

    @Override
    public void onCreate() {
        addSpinner(1, new PrefabSpinnerDefs.PlayerStatTypeSpinnerDef(this, sport));
        vtk().setGone(R.id.spinner2);
        vtk().setGone(R.id.spinner3);
        vtk().setGone(R.id.spinner4);
        super.onCreate();
    }

    @Override
    protected void onMainViewContextChange(int spinnerNumber, List<Object> selectedItems) {
        // A null stat would only come from the blank entry, which PlayerStatTypeSpinnerDef never
        // offers.
        PlayerStatType stat = (PlayerStatType) getSelected(1);
        onMainViewContextChange(spinnerNumber, sport, stat);
    }

    protected abstract void onMainViewContextChange(int spinnerNumber, Sport sport, PlayerStatType stat);

    @Override
    public Object getSpinnerData(int spinnerNumber) {
        // PlayerStatTypeSpinnerDef lists stat types from the sport alone and never asks its
        // provider for input.
        return null;
    }
    
}

/*
 * Sets up a two-spinner drill-down for one sport. Slot 1 lists conferences for NCAA sports and
 * leagues otherwise, and slot 2 lists teams fed by slot 1's selection through getSpinnerData. Each
 * change is split into typed values, with the branch not used for the sport left null, and passed
 * to the abstract callback.
 */
package com.yahoo.citizen.android.ui.nav;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.common.CustomDrillDown;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.TeamGroupMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;

import java.util.List;

/**
 * creates a "preset" sport drill down
 * shows 2 spinners: league or conf, and teams by league or conf
 *
 */
public abstract class SportDrillDown extends CustomDrillDown implements CustomDrillDown.SpinnerDataProvider{

    private final Sport sport;
    private final ConferenceMVO.ConferenceContext confContext;


    public SportDrillDown(SportacularActivity activity, Sport sport, ConferenceMVO.ConferenceContext confContext) {
        super(activity);
        this.sport = sport;
        this.confContext = confContext;
    }

    @Override
    public boolean hideSecondaryUnselectedDrills() {
        return true;
    }

    @Override
    public void onCreate() {
        // The same isNCAA test decides the slot 1 def here, which type the callback casts below,
        // and which branch TeamSpinnerDef takes. These three must stay in agreement.
        if (sport.isNCAA()){
            addSpinner(1, new PrefabSpinnerDefs.ConferenceSpinnerDef(this, sport, confContext));
        } else{
            addSpinner(1, new PrefabSpinnerDefs.LeagueSpinnerDef(this, sport));
        }
        addSpinner(2, new PrefabSpinnerDefs.TeamSpinnerDef(this, sport));
        vtk().setGone(R.id.spinner3);
        vtk().setGone(R.id.spinner4);
        super.onCreate();
    }

    @Override
    public Object getSpinnerData(int spinnerNumber) {
        //team spinner needs a league as input
        if (spinnerNumber == 2){
            // Hands spinner 1's selection to the team def: a ConferenceMVO for NCAA or a
            // TeamGroupMVO otherwise, which are the types its getSpinnerItems casts to.
            return getSelected(spinnerNumber-1);
        }
        return null;
    }

    @Override
    protected void onMainViewContextChange(int spinnerNumber, List<Object> selectedItems) {
        // At most one of conf and league is non-null, and both are null when the blank entry is
        // chosen in spinner 1.
        ConferenceMVO conf = sport.isNCAA() ? (ConferenceMVO) getSelected(1) : null;
        TeamGroupMVO league = sport.isNCAA() ? null : (TeamGroupMVO) getSelected(1);
        TeamMVO team = (TeamMVO) getSelected(2);
        onMainViewContextChange(spinnerNumber, sport, conf, league, team);
    }

    protected abstract void onMainViewContextChange(int spinnerNumber, Sport sport, ConferenceMVO conf, TeamGroupMVO league, TeamMVO team);
}

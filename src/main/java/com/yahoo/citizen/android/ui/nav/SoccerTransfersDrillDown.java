package com.yahoo.citizen.android.ui.nav;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.common.CustomDrillDown;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;

import java.util.List;

/**
 * creates a "preset" soccer transfers drilldown
 * shows 2 spinners: leagues and teams by league
 *
 */
public abstract class SoccerTransfersDrillDown extends CustomDrillDown implements CustomDrillDown.SpinnerDataProvider{
    //indices of spinners
    private static final int INDEX_SPINNER_SPORT_SELECTOR = 1;
    /**
     * Spinner 2's items depend on the league selected in spinner 1, through getSpinnerData.
     */
    private static final int INDEX_SPINNER_TEAM_SELECTOR = 2;
    private final Sport firstFaveSport;

    public SoccerTransfersDrillDown(SportacularActivity activity, Sport firstFaveSport){
        super(activity);
        this.firstFaveSport = firstFaveSport;
    }

    @Override
    public boolean hideSecondaryUnselectedDrills(){
        return true;
    }

    @Override
    public void onCreate(){
        try{
            //hide all 4 spinners until the favorite sport is preselected
            vtk().setGone(R.id.spinner1);
            vtk().setGone(R.id.spinner2);
            vtk().setGone(R.id.spinner3);
            vtk().setGone(R.id.spinner4);

            //league spinner
            addSpinner(INDEX_SPINNER_SPORT_SELECTOR, new PrefabSpinnerDefs.SoccerTransfersLeagueSpinnerDef(this));
            //teams by league spinner
            addSpinner(INDEX_SPINNER_TEAM_SELECTOR, new PrefabSpinnerDefs.TeamSpinnerDef(this, Sport.Y_FB_GB)); //initial sport, changed in async task
            super.onCreate();
            // The favourite's index is looked up in doInBackground. Setting the selection and
            // showing the spinners waits for onPostExecute, so the spinners appear only with the
            // favourite already selected.
            new SimpleProgressTask(getContext()){
                int indexOfFaveSport;
                @Override
                protected void doInBackground() throws Exception{
                    indexOfFaveSport = getIndexOfFaveSport(firstFaveSport);
                }
                
                @Override
                protected void onPostExecute(Exception exception){
                    super.onPostExecute(exception);
                    //sets the spinner selection, causing onMainViewContextChanged to be called, which will try to render the main view
                    getSpinner(INDEX_SPINNER_SPORT_SELECTOR).setSelection(indexOfFaveSport);
                    //make spinners visible, so that they only show once we've preselected a favorite sport
                    vtk().setVisible(R.id.spinner1);
                    vtk().setVisible(R.id.spinner2);
                }
            }.execute();
        } catch (Exception e){
            SLog.e(e);
        }
    }

    private int getIndexOfFaveSport(Sport fave) throws Exception{
        // The index must line up with the sport spinner's item order, because it is passed
        // straight to setSelection.
        Object[] objs = getSpinnerItems(INDEX_SPINNER_SPORT_SELECTOR, fave).toArray();
        for (int i=0;i<objs.length;i++){
            try {
                Sport sport = (Sport)objs[i];
                if (sport.equals(fave)){
                    return i;
                }
            } catch(Exception e){
                SLog.e(e);
            }
        }
        // Returned when the favourite is not among the listed leagues.
        return -1;
    }

    @Override
    public Object getSpinnerData(int spinnerNumber){
        //team spinner needs a league as input
        if (spinnerNumber == INDEX_SPINNER_TEAM_SELECTOR){
            return getSelected(INDEX_SPINNER_SPORT_SELECTOR);
        }
        return null;
    }

    @Override
    protected void onMainViewContextChange(int spinnerNumber, List<Object> selectedItems){
        Sport sport = (Sport) getSelected(INDEX_SPINNER_SPORT_SELECTOR);
        TeamMVO team = (TeamMVO) getSelected(INDEX_SPINNER_TEAM_SELECTOR);
        onMainViewContextChange(spinnerNumber, sport, team);
    }

    protected abstract void onMainViewContextChange(int spinnerNumber, Sport sport, TeamMVO team);
}

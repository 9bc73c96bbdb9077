/*
 * Creates a bracket through the bracket DAO on a SimpleProgressTask, which shows a creating
 * message while doInBackground runs. onPostExecute then either reports the error or opens the
 * bracket home screen for the new bracket.
 */
package com.yahoo.mobile.ysports.bracket.util;

import android.app.Activity;
import android.content.Intent;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketTeamMVO;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;

@ContextSingleton
public class BracketCreateService extends BaseObject {

    /**
     * Taken once when the service is constructed, unlike the DAO, which is read through Lazy when
     * the task runs.
     */
    private Activity activity = FuelInjector.getActivity();
    private CSApplicationBase app = (CSApplicationBase) FuelInjector.getApp();
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);

    public void createBracketWithDefaultName(){
        createBracket("");
    }
    
    public void createBracket(final String bracketName){
        new SimpleProgressTask(activity, activity.getResources().getString(R.string.create_bracket_creating), true) {
            private NcaabBracketTeamMVO newBracket;
            
            @Override
            protected void doInBackground() throws Exception {
                // Kept in a field of the task so that onPostExecute, which runs afterwards, can
                // read it.
                newBracket = bracketDao.get().createBracket(bracketName, true, true);
            }
            
            @Override
            protected void onPostExecute(Exception e){
                // A non-null exception means doInBackground threw; handleError adds the
                // create-failed text to it.
                if (e != null) {
                    BracketUtil.handleError(e, activity.getResources().getString(R.string.bracket_create_failed), activity);
                } else {
                    // The name comes from the DAO's result, not from bracketName.
                    BracketHomeActivity.BracketHomeActivityIntent intent = new BracketHomeActivity.BracketHomeActivityIntent(newBracket.getName());
                    // SINGLE_TOP reuses a home activity already on top instead of stacking a
                    // second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    app.startActivityFinish(activity, intent);
                }
            }
            
        }.execute();
    }
}

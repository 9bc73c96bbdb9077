/*
 * Loads brackets from BracketWebDao off the main thread and hands the result to the list view
 * found in the inflated layout. buildContentView inflates the screen and keeps the list view.
 * onPostCreate then starts a SimpleTask whose background step fetches the brackets and whose
 * completion step either fills the list or passes the error to BracketUtil.handleError.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.comp.SimpleTask;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketUserBracketsList320w;

// This is view of several groups the user has joined
public class BracketGroupsActivity extends BracketLoginActivity {
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    /**
     * The Activity obtained here is only used as the context for error handling.
     */
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private BracketUserBracketsList320w bracketGroupsList;


    // ---------------------------
    // Intent
    // ---------------------------
    public static class BracketGroupsActivityIntent extends SportacularIntent{

        protected BracketGroupsActivityIntent(Intent unsafeIntent) {
            super(unsafeIntent);
        }

        public BracketGroupsActivityIntent() {
            super(BracketGroupsActivity.class, Sport.TOURNEY);
        }
    }


    @Override
    public ViewGroup buildContentView() {
        ViewGroup bracketGroupsScreen = (ViewGroup)getLayoutInflater().inflate(R.layout.screen_bracket_groups, null);
        bracketGroupsList = (BracketUserBracketsList320w) bracketGroupsScreen.findViewById(R.id.bracket_groups_list);
        return bracketGroupsScreen;
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        // The fetch is started from onPostCreate, so it runs once each time the activity is
        // created rather than on every resume.
        new SimpleTask(){
            // Carries the payload from the background step to onPostExecute.
            TourneyGameMvo gameInfo;

            @Override
            protected void doInBackground() throws Exception {
                CacheAwareWebResponse<TourneyGameMvo> bracketsCaw = bracketDao.get().getBrackets();
                gameInfo = bracketsCaw.getPayload();
                SLog.d("vcn brackets are: %s", gameInfo);
            }

            @Override
            protected void onPostExecute(Exception e) {
                // A non-null exception means the fetch or the payload read threw, so gameInfo may
                // be unset and setData is skipped.
                if(e != null){
                    BracketUtil.handleError(e, null, activity.get());
                } else {
                    bracketGroupsList.setData(gameInfo);
                }
            }
        }.execute();

    }


}

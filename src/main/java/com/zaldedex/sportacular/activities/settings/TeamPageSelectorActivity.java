/*
 * Reuses the team settings selector to pick a team and open its team page instead of its settings.
 * On startup it hides the favorites list and its divider, chooses per sport whether the league
 * list comes first, and overrides the selection callback. That callback launches TeamActivity with
 * the chosen team's sport, id and name.
 */
package com.zaldedex.sportacular.activities.settings;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.activities.team.TeamActivity;

public class TeamPageSelectorActivity extends TeamSettingsSelectorActivity implements AdapterView.OnItemClickListener {

   /**
    * The nested intent targets this activity and attaches a new SAState copy made from its own
    * state copy.
    */
   public static class TeamPageSelectorActivityIntent extends YCSIntent { public TeamPageSelectorActivityIntent() { 
      super(TeamPageSelectorActivity.class);
      setState(SAState.newCopy(getStateCopy()));
   }}
   
   
//  ------------------------------------------------------------------------------------------------
//  onStartup
//  ------------------------------------------------------------------------------------------------
  
  @Override
  public void onStartup(Message msg) {
     super.onStartup(msg);
     // Hiding runs after super.onStartup so the base class has already set up the favorites list
     // and divider before they are removed from view.
     getFavListView().setVisibility(View.GONE);
     getDivider().setVisibility(View.GONE);
  }
  
  // Specific leagues skip the league list; every other sport starts with it
  @Override
  protected boolean startWithLeagues() {
     // The sport is read from the current state each time; for example NBA returns false, while a
     // sport missing from the list returns true.
     switch (state().getSport()) {
        case MLB:
        case NHL:
        case NFL:
        case NCAAFB:
        case NBA:
        case NCAABB:
        case PGA:
        case LPGA:
        case PGAChamp:
        case PGANationwide:
        case PGAEurope:
        case SPRINT:
        case NWD:
        case ATP:
        case WTA:
        case MLS:
        case EPL:
        case ESP:
        case ITA:
        case GER:
        case ChampionsLeague:
        case WCUP:
        case Euro:
           return false;
        default:
           return true;
     }
  }

@Override
protected void callActionHandler(AdapterView<?> parent, View view, int position, long id, Team t) {
   try {
       // Failure while building the intent or starting TeamActivity is logged and reported through
       // lch().sendErrorResults().
       TeamActivity.TeamActivityIntent teamActivityIntent= new TeamActivity.TeamActivityIntent(t.getSport(), t.getCsnId(), t.getName());
       TeamActivity.startActivity(this, teamActivityIntent, state());
   } catch (Exception e) {
      log().error(e);
      lch().sendErrorResults();
   }
  
}

@Override    public short getRootMenuId() { return 13; }

}

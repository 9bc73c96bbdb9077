/*
 * Onboarding screen for selecting teams. It inflates the onboarding search layout, titles the
 * action bar from a string resource, and reports itself as part of onboarding.
 */
package com.zaldedex.sportacular.activities;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;

public class OnboardSearchActivity extends SportacularActivity
{

  @Override
  protected ViewGroup buildContentView()
  {
    return ( ViewGroup ) getLayoutInflater().inflate( R.layout.screen_onboarding_search, null );
  }

  @Override
  protected void initActionBar( SportacularActionBar bar )
  {
    String title = getString( R.string.onboard_select_teams );
    bar.setActionMode( new TitleModeBasic( this ).setTitle( title ) );
  }

  @Override
  protected boolean isPartOfOnboarding()
  {
    // Always true, so the base class's onboarding checks treat this screen as part of onboarding.
    return true;
  }

  public static class OnboardSearchActivityIntent extends SportacularIntent
  {
    public OnboardSearchActivityIntent()
    {
      // Sport.UNK is used because team selection is not tied to a single sport.
      super( OnboardSearchActivity.class, Sport.UNK );
    }
  }

}

/*
 * Shows a fixed, titled list of text lines. buildContentView inflates a scrolling layout, keeps it
 * in a field, then appends each line as its own TextView in call order.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.common.Sport;

public class LunchMenuActivity extends SportacularActivity
{

  /**
   * Set by buildContentView before any addText call; addText relies on it being non-null.
   */
  private ViewGroup layout = null;

  @Override
  protected void initActionBar( SportacularActionBar actionbar )
  {
    actionbar.setActionMode( new TitleModeBasic( this ).setTitle( "Lunch Menu" ) );
  }

  @Override
  public ViewGroup buildContentView()
  {
    // Must run before the addText calls, since each one looks up mainBody inside this layout.
    layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_scrollview_activity, null);
    addText( "Note: This menu is outdated" );
    addText( "Tuesday 11-6" );
    addText( "Pepper Crusted Sirloin" );
    addText( "w/Mushroom Gorgonzola" );
    addText( "Creamy Polenta" );
    addText( "Saut\ufffded Green Beans" );
    addText( "Mixed Green Salad" );
    addText( "Eggplant Stack(V)" );
    // Single-space entries act as blank spacer lines between days.
    addText( " " );
    addText( "Wednesday 11-7" );
    addText( "Mustard Sage Crusted" );
    addText( "Sliced Turkey Breast" );
    addText( "Wild Rice Pilaf" );
    addText( "Buttered Corn" );
    addText( "Spinach Salad" );
    addText( "Apple Bean Cake(V)" );
    addText( " " );
    addText( "Thurs 11-8" );
    addText( "Chicken L'Orange" );
    addText( "Olive Oil Mashed Potato" );
    addText( "Braised Red Cabbage" );
    addText( "Citrus Almond Salad" );
    addText( "Tofu L'Orange(V)" );
    addText( " " );
    addText( "Friday 11-9" );
    addText( "Jerk Pork" );
    addText( "Coconut Black Eye Pea Rice" );
    addText( "Curried Vegetable Salad" );
    addText( "Spiced Coleslaw" );
    addText( "Jerk Tofu (V)" );
    return layout;
  }

  @Override
  public void onCreateSuccess( Bundle savedInstanceState )
  {
    super.onCreateSuccess( savedInstanceState );

  }

  public void addText( String text )
  {
    // The container is looked up again on every call rather than cached.
    ViewGroup main = (ViewGroup) ViewFinder.find( layout, R.id.mainBody );

    TextView textView = new TextView( this );
    textView.setText( text );
    main.addView( textView );
  }

  public static class LunchMenuActivityIntent extends SportacularIntent
  {

    protected LunchMenuActivityIntent( Intent intent )
    {
      super( intent );
    }

    public LunchMenuActivityIntent()
    {
      // Sport.UNK is used because this screen is not tied to any sport.
      super( LunchMenuActivity.class, Sport.UNK );
    }

  }

}

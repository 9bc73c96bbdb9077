/*
 * Shows an error screen whose retry area restarts the whole app through the Sportacular singleton.
 */
package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;

public class ErrorActivity extends Activity
{
  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.erroractivity );
    // Clicks go through the protected onRetryClick, so a subclass can change what retry does
    // without touching the listener.
    findViewById( R.id.erroractivity_retrygroup ).setOnClickListener( new View.OnClickListener()
      { public void onClick( View v )
        {
          onRetryClick( v );
        }
      } );
  }

  protected void onRetryClick( View v )
  {
    Sportacular.getInstance().restartApp();
  }
}

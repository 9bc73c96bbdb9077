/*
 * On start, calls SqlPrefs.trueEvery twice with a 0 ms interval. It then sleeps 3.5 seconds and
 * calls it twice more with a 3000 ms interval, logging each result at verbose level. The content
 * view is an empty LinearLayout.
 */
package com.zaldedex.sportacular.activities;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.SLog;

public class JUnitActivity extends SportacularActivity
{

  private final Lazy<SqlPrefs> prefsDao = Lazy.attain( this, SqlPrefs.class );

  @Override
  public ViewGroup buildContentView()
  {
    return new LinearLayout(this);
  }

  @Override
  public void onStartInit()
  {
    super.onStartInit();
    try
    {
      // The timestamp suffix gives each run a fresh key, so stored state from earlier runs cannot
      // affect the results.
      String key = "testKey" + System.currentTimeMillis();
      if ( prefsDao.get().trueEvery(key, 0L, true) )
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #1 returned true" );
      }
      else
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #1 returned false" );
      }
      if ( prefsDao.get().trueEvery(key, 0L, true) )
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #2 returned true" );
      }
      else
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #2 returned false" );
      }
      // 3500 ms is longer than the 3000 ms interval used in the next two calls.
      Thread.sleep( 3500, 0 );
      if ( prefsDao.get().trueEvery(key, 3000L, true) )
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #1 returned true" );
      }
      else
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #1 returned false" );
      }
      if ( prefsDao.get().trueEvery(key, 3000L, true) )
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #2 returned true" );
      }
      else
      {
        SLog.v( "trueEvery( 'testKey', 0, true ) #2 returned false" );
      }
    }
    catch ( Exception e )
    {
      // Any failure, including an interrupted sleep, is only logged.
      SLog.e( e );
    }
  }

}

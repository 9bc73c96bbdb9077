/*
 * Turns user actions into tracking key strings and writes them to the debug log through SLog.
 * Services come from fuel Lazy handles: the current Activity supplies view and click keys,
 * Sportacular supplies the app version, and SqlPrefs decides which events fire only once.
 * sendDoAppInitEvent goes through sendAppData into sendOnce, which builds a GATRACK_ key and
 * branches on SqlPrefs.trueOnce to log either a send or a skip. sendActivityViewedEvent catches
 * and logs its own exceptions, while sendClick lets a failure reach its caller.
 */
package com.yahoo.mobile.ysports.extern.google;

import android.app.Activity;
import android.os.Build;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;

/**
 * Tracking hooks; the tracked events are currently only logged.
 */
@ContextSingleton
public class GenericTracker extends BaseObject
{
    private static final String    TrackingID          = "UA-00000000-0" ;

    // General Usage
    public static final String     CLICK_TEAM          = "TeamClick";
    public static final String     CLICK_GAME          = "GameClick";
    public static final String     GAME_PICK           = "GamePick";

    // App data vars
    private static final String    APP_DATA            = "AppData" ;
    private static final String    APP_VERSION         = "AppVer";

    // Phone data vars
    private static final String    PHONE_DATA          = "PhoneData" ;
    private static final String    MANUFACTURER        = "Mfg" ;
    private static final String    MODEL               = "Model" ;
    private static final String    OS_VERSION          = "OsVer" ;
    private static final String    ANDROID_SDK         = "AndroidSDK" ;

    // User data vars
    private static final String    USER_DATA           = "UserData";
    private static final String    USERID              = "UserId";
    private static final String    USERS               = "Users" ;
    private static final String    SIGNEDIN            = "SIGNED_IN" ;

    // Sport Changing data vars
    private static final String    SPORT_CHANGE        = "SportChange";
    private static final String    SPORT               = "Sport";

    private static final String    EVENT_CLICK    = "ClickEvent";
    private static final String    EVENT_AGGCLICK = "AggClickEvent";

    private static final int dispatchPeriodInSeconds = 30;

    // Services
    //----------------------------------------------------------------------------------------------------------------

    private final Lazy<Activity>           activity = Lazy.attain(this, Activity.class);
    private final Lazy<Sportacular>        app      = Lazy.attain(this, Sportacular.class);
    private final Lazy<GenericAuthService> auth     = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<SqlPrefs>           prefs    = Lazy.attain(this, SqlPrefs.class);

    // Initializations
    //----------------------------------------------------------------------------------------------------------------

    private void init()
    {
    }

    //----------------------------------------------------------------------------------------------------------------

    public static void sendGenericEvent(Activity activity, String clickName, String clickedOn, String clickType, long value) {}

    public void forceDispatch() {}

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Basic send********

    /**
     * Send an Exception
     * @param th : the Throwable to send
     */
    public void sendException(Throwable th){}

    /**
     * Send a fatal Exception
     * @param th : the Throwable to send
     */
    public void sendFatalException(Throwable th){}


    private void sendGenericEvent( String key, String action, String value, long utec )
    {
    }



    /**
     * Log a view of the current activity, keyed by its sport
     */
    public void sendActivityViewedEvent()
    {
        // Any exception while building the key is logged through SLog.e and not rethrown,
        // including a null sport making sport.name() fail.
        try {
            // An activity that is not a SportacularActivity, or a null activity, produces no log
            // line, because there is no sport to put in the key.
            if( activity.get() instanceof SportacularActivity )
            {
                final SportacularActivity sActiv = (SportacularActivity)activity.get();
                final Sport sport = sActiv.getSport();
                // replace removes every occurrence of Activity, not just a suffix. A class named
                // ScoresActivity yields Scores, and with a sport constant named NFL the key
                // becomes NFL Scores View.
                final String trackName = activity.get().getClass().getSimpleName().replace( "Activity", "" ).trim();
                final String trackKey = sport.name() + " " + trackName + " View";
                SLog.d( "TRACK: sendView( %s )", trackKey );
            }
        }
        catch( Exception ex ) { SLog.e( ex ); }
    }

    /**
     * The once-only check happens in sendOnce, reached through sendAppData and keyed on the
     * current app version string.
     */
    public void sendDoAppInitEvent()
    {
        // once per install/register
        sendAppData();
    }


    // Basic send********
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    private void sendOnce( final String key, final String action, final String value, final long utec )
    {
        // Key, action and value all go into the key, so AppData, AppVer and a version of 2.1 give
        // GATRACK_AppData_AppVer_2.1. A new app version therefore forms a different key, and utec
        // plays no part in it.
        final String trackKey = "GATRACK_" + key + "_" + action + "_" + value;
        SLog.d( "TRACK: sendOnce: %s", trackKey );
        // trueOnce is asked about the full composed key. A true result logs the sending line and a
        // false result logs the skipped line.
        if( prefs.get().trueOnce( trackKey ) ) {
            SLog.d( "TRACK: sendOnce: %s -- sending", trackKey );
        } else {
            SLog.d( "TRACK: sendOnce: %s -- skipped", trackKey );
        }
    }


    private void sendAppData()
    {
        // once per install
        SLog.d( "TRACK: sendAppData" );
        // The count argument is fixed at 1, so only the version string varies from one call to the
        // next.
        sendOnce( APP_DATA, APP_VERSION, app.get().getAppVersion(), 1 );
    }


    private void sendPhoneData()
    {
        // once per install
        sendOnce( PHONE_DATA, MODEL, Build.MODEL, 1 );
        sendOnce( PHONE_DATA, OS_VERSION, Build.VERSION.RELEASE, 1 );
        sendOnce( PHONE_DATA, ANDROID_SDK, String.valueOf( Build.VERSION.SDK_INT ), 1 );
    }


    private void sendUserData()
    {
        // once per user
        sendOnce( USER_DATA, USERID, auth.get().getUserId(), 1 );
        sendOnce( USERS, SIGNEDIN, String.valueOf( auth.get().isLoggedIn() ), 1 );
    }


    public void sendClick( final String click )
    {
        // The logged key is the activity's simple class name plus the click label, for example
        // ScoresActivity TeamClick for CLICK_TEAM. There is no try/catch here, so a failure
        // reading the activity propagates to the caller.
        final String activityName = activity.get().getClass().getSimpleName();
        SLog.d( "TRACK: sendClick( %s )", activityName + " " + click );
    }


    public void sendSportChanged( final Sport sport )
    {
        // A null sport is dropped without any log line.
        if( sport != null )
            SLog.d( "TRACK: sendSportChanged( %s )", sport.name() );
    }
}

/*
 * Landing screen that runs once-per-launch startup work on top of SportsLandingActivity: it
 * records an app launch with Appirater, and may run an update check. A flag saved in
 * onSaveInstanceState tells a fresh launch apart from a re-creation, such as after rotation.
 * onCreateInit sets showHockey, and onStartInit reads and clears it. TimerService.toggle calls
 * come in matched pairs with the same label around each timed section.
 */
package com.zaldedex.sportacular.activities;

import android.os.Bundle;

import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.android.libs.hockey.YahooCheckUpdateTaskAdaptor;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.extern.appirater.Appirater;

public class StartupActivity extends SportsLandingActivity {
    /**
     * Bundle key for the saved flag; it is only ever written as false.
     */
    private static final String WAS_LAUNCHED = "wasLaunch";
    /**
     * Set in onCreateInit and cleared by the first onStartInit that runs the update check, so
     * later starts of the same instance skip it.
     */
    private boolean showHockey = false;
    
    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
    	TimerService.toggle("StartupActivity.onCreateInit");
    	TimerService.toggle("StartupActivity.onCreateInit A");
        super.onCreateInit(savedInstanceState);
        TimerService.toggle("StartupActivity.onCreateInit A");
        
        try {
        	TimerService.toggle("StartupActivity.onCreateInit B");
        	// Example: on a first launch the bundle is null, so the else branch runs. After a
        	// save, the key holds false, so this branch runs and nothing is recorded. A bundle
        	// without the key reads as true through the default and counts as a fresh launch.
        	if ((savedInstanceState!=null) && (!savedInstanceState.getBoolean(WAS_LAUNCHED, true))) {
        		showHockey = false;
        	}
        	else {
        		TimerService.toggle("StartupActivity.onCreateInit C");
        		showHockey = true;
        		Appirater.appLaunched(this);
        		TimerService.toggle("StartupActivity.onCreateInit C");
        	}
    		TimerService.toggle("StartupActivity.onCreateInit B");
        }
        catch(Exception e) {
            SLog.e(e);
        }
        TimerService.toggle("StartupActivity.onCreateInit");
    }
    
    @Override
    public void onStartInit() {
    	TimerService.toggle("StartupActivity.onStartInit");
        super.onStartInit();
        
        try {
            // Both the ENABLE_HOCKEY config and the launch flag must be true; the flag is cleared
            // before the check, so the check does not repeat even if checkForUpdates throws.
            if(ApplicationBase.getBooleanConfig("ENABLE_HOCKEY") && showHockey) {
            	showHockey = false;
                YahooCheckUpdateTaskAdaptor.checkForUpdates(this, false);
            }
        }
        catch(Exception e) {
            SLog.e(e);
        }
        TimerService.toggle("StartupActivity.onStartInit");
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
        	// Marks any later re-creation from this bundle as not a fresh launch, which suppresses
        	// Appirater and the update check.
        	outState.putBoolean(WAS_LAUNCHED, false);
        }
        catch(Exception e) {
            SLog.e(e);
        }
    }
}

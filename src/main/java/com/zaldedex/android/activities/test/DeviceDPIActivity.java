/*
 * Debug screen that shows device screen details. buildContentView supplies a vertical linear
 * layout, and onCreateSuccess creates a DeviceScreenDebug component and attaches and activates it
 * under the R.id.container view of the root component.
 */
package com.zaldedex.android.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.android.ui.test.DeviceScreenDebug;
import com.yahoo.citizen.common.Sport;

public class DeviceDPIActivity extends SportacularActivity {
	
    private ViewGroup layout;
    private DeviceScreenDebug dsd;
    
    /**
     * Intent for opening this screen; its public constructor targets DeviceDPIActivity with
     * Sport.UNK as the sport.
     */
    public static class DeviceDPIActivityIntent extends SportacularIntent {
        protected DeviceDPIActivityIntent(Intent intent) {
            super(intent);
        }
        public DeviceDPIActivityIntent() {
            super(DeviceDPIActivity.class, Sport.UNK);
        }
    }
    
    @Override
    public ViewGroup buildContentView() {
    	
    	layout = (ViewGroup)getLayoutInflater().inflate(R.layout.default_linearlayout_vertical_wf, null);
 
    	return layout;
    }
    
    @Override
    public void onCreateSuccess(Bundle savedInstanceState) {

		dsd = new DeviceScreenDebug(this);
		getRootComponent().attachAndActivate(R.id.container, dsd);
    	
    }
}

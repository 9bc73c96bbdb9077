/*
 * Per-context GenericActionsService whose sport-selector and sport-change callbacks have empty
 * bodies.
 */
package com.zaldedex.sportacular.service;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.service.GenericActionsService;
import com.yahoo.citizen.common.Sport;

import roboguice.inject.ContextSingleton;

/**
 * Generic actions service whose actions do nothing.
 */
@ContextSingleton
public class SportacularGenericActionsService extends GenericActionsService {
	
	@Inject private SportacularActivity activity;
	
	
	@Override
	public void onSportSelectorClicked() {
		
	}
	

	@Override
	public void onSportChanged(Sport newSport) {
	    
	}


    @Override
    public boolean onBackPress() {
        // Always reports false for every back press.
        return false;
    }
}

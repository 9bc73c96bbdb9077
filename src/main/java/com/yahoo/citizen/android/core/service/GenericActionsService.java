package com.yahoo.citizen.android.core.service;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;

/**
 * Base with no-op defaults; subclasses override only the callbacks they need.
 */
public class GenericActionsService extends BaseObject {

	/**
	 * Callback for backbuttonpress
	 * 
	 * @return TRUE if backbuttonpress consumed
	 */
	public boolean onBackPress() {
		// False means the back press was not consumed, so default handling continues.
		return false;
	}
	
	/**
	 * Sport change callback
	 */
	public void onSportChanged(Sport sport) {
		
	}
	
	/**
	 * Sport selector click callback
	 */
	public void onSportSelectorClicked() {
		
	}

}

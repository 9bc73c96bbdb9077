/*
 * Action-bar option whose tap only fires a conference-selector event through the screen event
 * manager, leaving the response to that event's listeners.
 */
package com.zaldedex.sportacular.actionbar;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

public class ConferencePickerYAction extends SportacularSecondaryAction {
    
    private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);
    
    public ConferencePickerYAction(Context ctx) {
        super(ctx, R.drawable.icn_confpicker);
    }

    @Override
    public void onClick() {
        screenEvents.get().fireConferenceSelectorClicked();
    }
}
